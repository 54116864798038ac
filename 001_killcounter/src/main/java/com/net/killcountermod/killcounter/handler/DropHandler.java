/*
 * Adds extra item drops to zombies killed by a player, on the side where m_5776_() is false. Each
 * candidate item gets its own independent roll through tryDrop, so one death can add several items
 * or none, and several chances rise once the day reaches 15 or 50.
 */
package com.net.killcountermod.killcounter.handler;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DropHandler {
    @SubscribeEvent
    public void onLivingDrops(LivingDropsEvent e) {
        // Обробка тільки для зомбі на серверному боці
        if (!(e.getEntity() instanceof Zombie) || e.getEntity().m_9236_().m_5776_()) return;

        // Перевірка, чи вбивця - гравець
        if (!(e.getSource().m_7639_() instanceof Player)) return;

        // Отримання поточного дня з рівня
        Level level = e.getEntity().m_9236_();
        // The day here comes from m_46468_(), not from the m_46467_() that the tick handler uses,
        // at 24000 ticks per day: 360000 gives day 15.
        long day = level.m_46468_() / 24000;

        // Логіка випадіння предметів з різними шансами
        tryDrop(e, day >= 15 ? 0.05f : 0.02f, Items.f_42415_);
        tryDrop(e, 0.2f, Items.f_42410_);
        tryDrop(e, 0.08f, Items.f_42417_);
        tryDrop(e, 0.05f, Items.f_42584_);
        tryDrop(e, 0.03f, Items.f_42593_);
        tryDrop(e, 0.01f, Items.f_42585_);
        tryDrop(e, 0.05f, Items.f_42525_);
        // These two items have a 0.5 percent chance each before day 50 and 1 percent from day 50
        // onward.
        tryDrop(e, day >= 50 ? 0.01f : 0.005f, Items.f_265918_);
        tryDrop(e, day >= 50 ? 0.01f : 0.005f, Items.f_42419_);
        tryDrop(e, 0.06f, Items.f_42692_);
        tryDrop(e, 0.02f, Items.f_42588_);
        tryDrop(e, day >= 15 ? 0.05f : 0.01f, Items.f_42586_);
        tryDrop(e, day >= 15 ? 0.05f : 0.01f, Items.f_220224_);

        // From day 15, these two chances rise from 0.5 percent to 5 and 2 percent.
        tryDrop(e, day >= 15 ? 0.05f : 0.005f, Items.f_42679_);
        tryDrop(e, day >= 15 ? 0.02f : 0.005f, Items.f_42686_);
    }

    private void tryDrop(LivingDropsEvent e, float chance, Item item) {
        // The level's random draw is compared with chance, so a larger chance drops the item more
        // often.
        if (e.getEntity().m_9236_().f_46441_.m_188501_() < chance) {
            double x = e.getEntity().m_20185_();
            double y = e.getEntity().m_20186_();
            double z = e.getEntity().m_20189_();
            // The stack spawns at the zombie's position and is appended to the event's drop list
            // with the other drops.
            e.getDrops().add(new ItemEntity(
                    e.getEntity().m_9236_(),
                    x, y, z,
                    new ItemStack(item)
            ));
        }
    }
}
