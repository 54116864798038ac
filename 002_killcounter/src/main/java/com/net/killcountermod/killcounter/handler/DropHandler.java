/*
 * Adds extra loot to zombies killed by a player. onLivingDrops drops out early for any other
 * death, works out the world day from the day time, and calls tryDrop once per item with a chance
 * that rises from day 15 or day 50. Each roll is independent, so one kill can drop several items
 * or none.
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
    public void onLivingDrops(LivingDropsEvent event) {
        // Only handle Zombie deaths
        if (!(event.getEntity() instanceof Zombie) || event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        // Only handle kills by a player
        if (!(event.getSource().m_7639_() instanceof Player)) {
            return;
        }

        Level level = event.getEntity().m_9236_();
        // Integer division by the 24000-tick day, so a day time of 372000 gives day 15 and the
        // higher day-15 chances apply.
        long day = level.m_46468_() / 24000L;

        // Roll for each item

        // 2% base, 5% after Day 15
        tryDrop(event, day >= 15 ? 0.05f : 0.02f, Items.f_42415_);

        // 20%
        tryDrop(event, 0.20f, Items.f_42410_);

        // 8%
        tryDrop(event, 0.08f, Items.f_42417_);

        // 5%
        tryDrop(event, 0.05f, Items.f_42584_);

        // 3%
        tryDrop(event, 0.03f, Items.f_42593_);

        // 1%
        tryDrop(event, 0.01f, Items.f_42585_);

        // 5%
        tryDrop(event, 0.05f, Items.f_42525_);

        // 0.5% base, 1% after Day 50
        tryDrop(event, day >= 50 ? 0.01f : 0.005f, Items.f_265918_);

        // 0.5% base, 1% after Day 50
        tryDrop(event, day >= 50 ? 0.01f : 0.005f, Items.f_42419_);

        // 6%
        tryDrop(event, 0.06f, Items.f_42692_);

        // 2%
        tryDrop(event, 0.02f, Items.f_42588_);

        // 1% base, 5% after Day 15
        tryDrop(event, day >= 15 ? 0.05f : 0.01f, Items.f_42586_);

        // 1% base, 5% after Day 15
        tryDrop(event, day >= 15 ? 0.05f : 0.01f, Items.f_220224_);

        // 0.5% base, 5% after Day 15
        tryDrop(event, day >= 15 ? 0.05f : 0.005f, Items.f_42679_);

        // 0.5% base, 2% after Day 15
        tryDrop(event, day >= 15 ? 0.02f : 0.005f, Items.f_42686_);
    }

    // Helper to roll chance
    private void tryDrop(LivingDropsEvent event, float chance, Item item) {
        // Draws one float per item from the level's random source; with chance 0.05 only draws
        // below 0.05 succeed.
        if (event.getEntity().m_9236_().f_46441_.m_188501_() < chance) {
            double x = event.getEntity().m_20185_();
            double y = event.getEntity().m_20186_();
            double z = event.getEntity().m_20189_();
            // One-item stack at the zombie's position, added to the event's drop list so it drops
            // along with the normal loot.
            event.getDrops().add(new ItemEntity(event.getEntity().m_9236_(), x, y, z, new ItemStack(item)));
        }
    }
}
