/*
 * Adds extra random item drops when a Zombie dies, skipping levels whose f_46443_ flag is set and
 * kills whose source's m_7639_ entity is not a Player. Fifteen items are each rolled independently
 * against their own chance, using one float from the level's random per item. A single kill can
 * therefore yield several items or none, each as a one-item ItemEntity at the zombie's position. A
 * whole-day count taken from the level's time raises some chances from day 15 and day 50 onward.
 */
package com.net.killcountermod.killcounter;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "killcounter")
public class DropHandler {

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Other mobs return here, so their drop lists are left untouched.
        if (!(event.getEntity() instanceof Zombie)) return;

        Level level = event.getEntity().m_9236_();
        if (level.f_46443_) return;

        if (!(event.getSource().m_7639_() instanceof Player)) return;

        double x = event.getEntity().m_20185_();
        double y = event.getEntity().m_20186_();
        double z = event.getEntity().m_20189_();

        // Integer division floors the time to whole days: 360000 / 24000 = 15, the first value
        // that enables the day-15 chances.
        long day = level.m_46468_() / 24000L;

        // Chances are fractions of one. Summed, a kill adds about 0.56 items on average before day
        // 15, and 0.73 from day 15 when the diamond, ghast tear, echo, wither skull and nether
        // star chances rise. It reaches 0.74 from day 50, when the upgrade and netherscrap chances
        // double from 0.005.
        float diamondChance = day >= 15 ? 0.05f : 0.02f;
        float appleChance = 0.20f;
        float goldChance = 0.08f;
        float enderpearlChance = 0.05f;
        float blazepowderChance = 0.03f;
        float blazerodChance = 0.01f;
        float glowstonedustChance = 0.05f;
        float upgradeChance = day >= 50 ? 0.01f : 0.005f;
        float netherscrapChance = day >= 50 ? 0.01f : 0.005f;
        float netherquartzChance = 0.06f;
        float netherwartChance = 0.02f;
        float ghasttearChance = day >= 15 ? 0.05f : 0.01f;
        float echoChance = day >= 15 ? 0.05f : 0.01f;
        float witherskullChance = day >= 15 ? 0.05f : 0.005f;
        float netherstarChance = day >= 15 ? 0.02f : 0.005f;

        // Each check draws a fresh value and succeeds when that value falls below the chance, so
        // 0.05 hits about one draw in twenty. The fixed order of the fifteen draws decides which
        // random value each item consumes.
        if (level.f_46441_.m_188501_() < diamondChance) {
            ItemStack diamonds = new ItemStack(Items.f_42415_, 1);
            // Drops are appended to the event's list, so they sit alongside the zombie's normal
            // loot rather than replacing it.
            event.getDrops().add(new ItemEntity(level, x, y, z, diamonds));
        }

        if (level.f_46441_.m_188501_() < netherwartChance) {
            ItemStack netherwart = new ItemStack(Items.f_42588_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, netherwart));
        }

        if (level.f_46441_.m_188501_() < upgradeChance) {
            ItemStack upgradeTemplate = new ItemStack(Items.f_265918_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, upgradeTemplate));
        }

        if (level.f_46441_.m_188501_() < netherquartzChance) {
            ItemStack netherquartz = new ItemStack(Items.f_42692_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, netherquartz));
        }

        if (level.f_46441_.m_188501_() < netherscrapChance) {
            ItemStack netherscrap = new ItemStack(Items.f_42419_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, netherscrap));
        }

        if (level.f_46441_.m_188501_() < enderpearlChance) {
            ItemStack ender = new ItemStack(Items.f_42584_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, ender));
        }

        if (level.f_46441_.m_188501_() < blazepowderChance) {
            ItemStack blazepowder = new ItemStack(Items.f_42593_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, blazepowder));
        }

        if (level.f_46441_.m_188501_() < blazerodChance) {
            ItemStack blazerod = new ItemStack(Items.f_42585_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, blazerod));
        }

        if (level.f_46441_.m_188501_() < glowstonedustChance) {
            ItemStack glowstone = new ItemStack(Items.f_42525_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, glowstone));
        }

        if (level.f_46441_.m_188501_() < appleChance) {
            ItemStack apple = new ItemStack(Items.f_42410_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, apple));
        }

        if (level.f_46441_.m_188501_() < goldChance) {
            ItemStack gold = new ItemStack(Items.f_42417_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, gold));
        }

        if (level.f_46441_.m_188501_() < ghasttearChance) {
            ItemStack ghasttear = new ItemStack(Items.f_42586_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, ghasttear));
        }

        if (level.f_46441_.m_188501_() < echoChance) {
            ItemStack echo = new ItemStack(Items.f_220224_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, echo));
        }

        if (level.f_46441_.m_188501_() < witherskullChance) {
            ItemStack witherskull = new ItemStack(Items.f_42679_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, witherskull));
        }

        if (level.f_46441_.m_188501_() < netherstarChance) {
            ItemStack netherstar = new ItemStack(Items.f_42686_, 1);
            event.getDrops().add(new ItemEntity(level, x, y, z, netherstar));
        }
    }
}
