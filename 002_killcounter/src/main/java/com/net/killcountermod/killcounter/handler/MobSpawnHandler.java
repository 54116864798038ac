package com.net.killcountermod.killcounter.handler;

import com.net.killcountermod.killcounter.config.ZombieSpawnConfig;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Spawns extra monsters near players on a tick interval, tags them so only they get counted and
 * kept from burning, and makes them stronger as days pass.
 */
public class MobSpawnHandler {
    private static final Random RANDOM = new Random();
    /**
     * Used both to mark spawned mobs and to find them again for the burn rule and the per-player
     * cap, so the two must stay in step.
     */
    private static final String MOD_SPAWNED_TAG = "ModSpawnedMob";

    /**
     * Handle mob tick events - keep mod-spawned mobs from burning in daylight
     */
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Mob mob)) return;
        if (mob.m_9236_().m_5776_()) return;

        // Only manage Mod spawned mobs
        if (mob.m_19880_().contains(MOD_SPAWNED_TAG)) {
            // During the day, extinguish the mob unless it is in water or rain
            if (mob.m_9236_().m_46461_() && !mob.m_20071_()) {
                // Clearing fire each tick in daylight, not only once, stops tagged mobs burning
                // while the sun stays up.
                mob.m_20254_(0);
                mob.m_20095_();
            }
        }
    }

    // Server tick event is called once per tick per level
    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per level per tick, at END and on the server only; the cast below relies on
        // this server check.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;

        ServerLevel level = (ServerLevel) event.level;
        long gameTime = level.m_46467_();

        // Check config for tick interval
        if (gameTime % ZombieSpawnConfig.SPAWN_TICK_INTERVAL.get() != 0) return;

        // Get all players in the server, skipping those in other levels
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            // Only players in this level, in neither creative nor spectator mode, get spawns; each
            // one is checked on its own.
            if (player.m_9236_() == level && !player.m_7500_() && !player.m_5833_()) {
                spawnMonstersNearPlayer(player, level);
            }
        }
    }

    /**
     * Spawn monsters near the player based on cycle
     */
    private void spawnMonstersNearPlayer(ServerPlayer player, ServerLevel level) {
        // Time of day is the remainder of the same clock: 18500 gives day 0 at time 18500.
        long day = level.m_46468_() / 24000L;
        long timeOfDay = level.m_46468_() % 24000L;

        // Day 39+ rule: single spawns outside the wave night window
        if (day >= 39) {
            // From day 39 no spawns happen from 16000 through the wrap to 999; the rest of the
            // cycle allows at most one mob per check.
            boolean isWaveNight = timeOfDay >= 16000 || timeOfDay < 1000;
            if (isWaveNight) return;

            // Spawn Chance: Scales with day
            double daySpawnChance = getSpawnRate(level, day) * 0.1;
            if (RANDOM.nextDouble() >= daySpawnChance) return;

            // The cap counts only tagged mobs within scan range of this player, so two players
            // close together share the same count.
            if (getSpawnedMobsInRange(player, level).size() >= ZombieSpawnConfig.MAX_ZOMBIES.get()) return;

            BlockPos spawnPos = findValidSpawnPosition(player, level);
            if (spawnPos != null) {
                EntityType<?> type = pickMonster(day);
                Entity entity = type.m_20615_(level);
                if (entity instanceof Mob mob) {
                    mob.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                    mob.m_20049_(MOD_SPAWNED_TAG);
                    // Marked persistent so the mob does not despawn, which means only the cap
                    // limits how many build up.
                    mob.m_21530_();
                    applyBuff(mob, day);
                    // Tag, gear and effects go on before the mob joins the level, so it never
                    // appears without them.
                    level.m_7967_(mob);
                }
            }
            return;
        }

        // Over other days (Base config)
        // Check mob count limit
        List<Mob> mobsInRange = getSpawnedMobsInRange(player, level);
        // Checks the cap before rolling, so a full area does not use a random draw.
        if (mobsInRange.size() >= ZombieSpawnConfig.MAX_ZOMBIES.get()) {
            return;
        }

        // Get spawn rate for current time of day
        double spawnChance = getSpawnRate(level, day);

        // Check spawn chance
        if (RANDOM.nextDouble() < spawnChance) {
            // Determine how many mobs to spawn
            int bonusCount = (int) (day / 50);
            // One extra mob per 50 days, at most 5: day 120 gives the config count + 2.
            int toSpawn = ZombieSpawnConfig.ZOMBIES_PER_SPAWN.get() + Math.min(bonusCount, 5);

            for (int i = 0; i < toSpawn; i++) {
                // Re-check limit before each spawn
                if (getSpawnedMobsInRange(player, level).size() >= ZombieSpawnConfig.MAX_ZOMBIES.get()) {
                    break;
                }

                BlockPos spawnPos = findValidSpawnPosition(player, level);
                if (spawnPos != null) {
                    EntityType<?> type = pickMonster(day);

                    Entity entity = type.m_20615_(level);
                    if (entity instanceof Mob mob) {
                        mob.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                        mob.m_20049_(MOD_SPAWNED_TAG);

                        // Keep the mob from despawning
                        mob.m_21530_();

                        // Apply escalation based on day
                        applyBuff(mob, day);

                        level.m_7967_(mob);
                    }
                }
            }
        }
    }

    /**
     * Pick a monster type based on day.
     */
    public static EntityType<?> pickMonster(long day) {
        // One roll serves all the day checks, so the later pools only get what the earlier pools
        // left: on day 80, below 0.005 is the first type, 0.005 to 0.015 the second, and up to
        // 0.15 the elite pool.
        double roll = RANDOM.nextDouble();

        // Day 80+: 0.5%
        if (day >= 80 && roll < 0.005) {
            return EntityType.f_20496_;
        }

        // Day 65+: 1.5%
        if (day >= 65 && roll < 0.015) {
            return EntityType.f_217015_;
        }

        // Day 40+: Elite Monsters
        if (day >= 40) {
            if (roll < 0.15) {
                double subRoll = RANDOM.nextDouble();
                if (subRoll < 0.4)
                    return EntityType.f_20493_;
                if (subRoll < 0.7)
                    return EntityType.f_20518_;
                return EntityType.f_20568_;
            }
        }

        // Day 15+: Variety
        if (day >= 15) {
            // From day 40 the elite pool already takes rolls below 0.15, so this pool gets only
            // 0.15 to 0.30.
            if (roll < 0.30) {
                double subRoll = RANDOM.nextDouble();
                if (subRoll < 0.3)
                    return EntityType.f_20495_;
                if (subRoll < 0.6)
                    return EntityType.f_20566_;
                if (subRoll < 0.8)
                    return EntityType.f_20481_;
                return EntityType.f_20458_;
            }
        }

        // Default pool
        double basicRoll = RANDOM.nextDouble();
        if (basicRoll < 0.50)
            return EntityType.f_20501_;
        if (basicRoll < 0.80)
            return EntityType.f_20524_;
        if (basicRoll < 0.95)
            return EntityType.f_20558_;
        return EntityType.f_20479_;
    }

    /**
     * Apply equipment and effects based on day.
     */
    public static void applyBuff(Mob mob, long day) {
        // The gear chance and tiers are set in equipArmorAndWeapon.
        if (mob instanceof Zombie || mob instanceof AbstractSkeleton
                || mob instanceof Vindicator
                || mob instanceof Piglin) {
            // Scale gear chance with day: 10% at day 0, 90% at day 80
            // Formula: min(0.1 + day * 0.01, 1.0)
            equipArmorAndWeapon(mob, day);
        }

        // Effects
        if (day > 20) {
            // The amplifier is 0-based: day 120 gives 2, shown in game as level III.
            int amplifier = (int) (day / 50); // Level increases every 50 days
            // Each effect rolls on its own, and 999999 ticks is long enough to last for
            // practically the whole life of the mob.
            if (RANDOM.nextDouble() < 0.3) // 30% chance
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 999999, Math.min(amplifier, 2))); // Cap at lvl 3

            if (day > 50 && RANDOM.nextDouble() < 0.3)
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 999999, Math.min(amplifier, 1))); // Cap at lvl 2

            if (day > 70 && RANDOM.nextDouble() < 0.3)
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 999999, Math.min(amplifier, 2))); // Cap at lvl 3
        }
    }

    private static void equipArmorAndWeapon(Mob mob, long day) {
        // Base chance of getting equipment increases with day
        // Start at 10% (day 0) and reach 100% by day 90
        double chance = Math.min(0.1 + (day * 0.01), 1.0);

        if (RANDOM.nextDouble() > chance) {
            return; // No equipment
        }

        // Select gear tier based on day
        // Day 0-9: tier 0
        // Day 10-29: tier 0 or 1
        // Day 30-49: tier 1 or 2
        // Day 50-79: tier 2 or 3
        // Day 80+: tier 3 or 4
        int tier = 0;

        // Tier only goes up with day and stays in 0 to 4, so the default case is never reached.
        if (day < 10)
            tier = 0;
        else if (day < 30)
            tier = RANDOM.nextInt(2);
        else if (day < 50)
            tier = RANDOM.nextInt(2) + 1;
        else if (day < 80)
            tier = RANDOM.nextInt(2) + 2;
        else
            tier = RANDOM.nextInt(2) + 3;

        // Slots a tier does not fill stay empty; setting them below clears any gear the mob
        // spawned with.
        ItemStack helmet = ItemStack.f_41583_;
        ItemStack chest = ItemStack.f_41583_;
        ItemStack legs = ItemStack.f_41583_;
        ItemStack boots = ItemStack.f_41583_;
        ItemStack weapon = ItemStack.f_41583_;

        switch (tier) {
            case 0: // Helmet, chestplate and weapon only
                helmet = new ItemStack(Items.f_42407_);
                chest = new ItemStack(Items.f_42408_);
                weapon = new ItemStack(Items.f_42420_);
                break;
            case 1: // Helmet, chestplate and weapon only
                helmet = new ItemStack(Items.f_42476_);
                chest = new ItemStack(Items.f_42477_);
                weapon = new ItemStack(Items.f_42430_);
                break;
            case 2: // Full set
                helmet = new ItemStack(Items.f_42468_);
                chest = new ItemStack(Items.f_42469_);
                legs = new ItemStack(Items.f_42470_);
                boots = new ItemStack(Items.f_42471_);
                weapon = new ItemStack(Items.f_42383_);
                break;
            case 3: // Full set
                helmet = new ItemStack(Items.f_42472_);
                chest = new ItemStack(Items.f_42473_);
                legs = new ItemStack(Items.f_42474_);
                boots = new ItemStack(Items.f_42475_);
                weapon = new ItemStack(Items.f_42388_);
                break;
            case 4: // Full set
                helmet = new ItemStack(Items.f_42480_);
                chest = new ItemStack(Items.f_42481_);
                legs = new ItemStack(Items.f_42482_);
                boots = new ItemStack(Items.f_42483_);
                weapon = new ItemStack(Items.f_42396_);
                break;
            default:
                break;
        }

        // Apply enchantments if Day > 40
        if (day > 40) {
            enchantItem(weapon, day);
            enchantItem(helmet, day);
            enchantItem(chest, day);
        }

        mob.m_8061_(EquipmentSlot.HEAD, helmet);
        mob.m_8061_(EquipmentSlot.CHEST, chest);
        mob.m_8061_(EquipmentSlot.LEGS, legs);
        mob.m_8061_(EquipmentSlot.FEET, boots);
        mob.m_8061_(EquipmentSlot.MAINHAND, weapon);

        // Drop chance for equipment
        mob.m_21409_(EquipmentSlot.HEAD, 0.05f);
        mob.m_21409_(EquipmentSlot.CHEST, 0.05f);
        mob.m_21409_(EquipmentSlot.LEGS, 0.05f);
        mob.m_21409_(EquipmentSlot.FEET, 0.05f);
        mob.m_21409_(EquipmentSlot.MAINHAND, 0.05f);
    }

    private static void enchantItem(ItemStack stack, long day) {
        if (stack.m_41619_())
            return;
        // Enchanting-table level rises with the day: half the day, at most 30.
        EnchantmentHelper.enchantItem(RandomSource.create(), stack, (int) Math.min(day / 2, 30), false);
    }

    /**
     * Tries up to 20 random points on a ring around the player and returns null if none fit, so
     * callers must check for null.
     */
    private BlockPos findValidSpawnPosition(ServerPlayer player, ServerLevel level) {
        BlockPos playerPos = player.m_20183_();

        for (int i = 0; i < 20; i++) { // Try 20 times
            // Random distance within config range
            int r = ZombieSpawnConfig.MIN_SPAWN_DISTANCE.get() +
                    RANDOM.nextInt(ZombieSpawnConfig.MAX_SPAWN_DISTANCE.get()
                            - ZombieSpawnConfig.MIN_SPAWN_DISTANCE.get() + 1);

            double angle = RANDOM.nextDouble() * 2 * Math.PI;

            // The cast rounds toward zero, so a point may land up to one block closer than r.
            int x = playerPos.m_123341_() + (int) (r * Math.cos(angle));
            int z = playerPos.m_123343_() + (int) (r * Math.sin(angle));

            // Find ground Y
            BlockPos groundPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, 0, z));

            // Valid spot check: Air block + 1 block up, and condition for light
            if (level.m_46859_(groundPos) && level.m_46859_(groundPos.m_7494_())) {

                // LIGHT RULE: Allow bright spawns from the configured day on or if config allows
                boolean forceLit = (level.m_46468_() / 24000L) >= ZombieSpawnConfig.LIT_AREAS_DAY.get();
                // Without the day rule or the config setting, the block light at the spot must be
                // 7 or less.
                if (forceLit || ZombieSpawnConfig.SPAWN_IN_LIT_AREAS.get() || level.m_45517_(LightLayer.BLOCK, groundPos) <= 7)
                {
                    return groundPos;
                }
            }
        }
        return null;
    }

    /**
     * Get spawn rate based on time of day
     */
    private double getSpawnRate(ServerLevel level, long day) {
        long timeOfDay = level.m_46468_() % 24000L;
        double baseRate;

        // Day time 0 is 6:00, so each 6000-tick quarter matches the hours of its configured rate.
        if (timeOfDay < 6000) { // Morning (6:00-11:59)
            baseRate = ZombieSpawnConfig.MORNING_RATE.get();
        } else if (timeOfDay < 12000) { // Day (12:00-17:59)
            baseRate = ZombieSpawnConfig.DAY_RATE.get();
        } else if (timeOfDay < 18000) { // Evening (18:00-23:59)
            baseRate = ZombieSpawnConfig.EVENING_RATE.get();
        } else { // Night (0:00-5:59)
            baseRate = ZombieSpawnConfig.NIGHT_RATE.get();
        }

        // Increase rate with day
        double additionalRate = day * ZombieSpawnConfig.RATE_INCREASE_PER_DAY.get();

        // The rate rises with day but is capped: with base 0.1, 0.01 per day and a cap of 0.5, day
        // 30 gives 0.4 and day 60 gives 0.5.
        return Math.min(baseRate + additionalRate, ZombieSpawnConfig.MAX_SPAWN_RATE.get());
    }

    /**
     * Get mod-spawned mobs in range
     */
    private List<Mob> getSpawnedMobsInRange(ServerPlayer player, ServerLevel level) {
        // A box centred on the player's block, as wide as the scan ranges on each side.
        AABB area = new AABB(player.m_20183_())
                .m_82377_(ZombieSpawnConfig.SCAN_RANGE_HORIZONTAL.get(), ZombieSpawnConfig.SCAN_RANGE_VERTICAL.get(),
                        ZombieSpawnConfig.SCAN_RANGE_HORIZONTAL.get());

        return level.m_6443_(Mob.class, area,
                mob -> mob.m_19880_().contains(MOD_SPAWNED_TAG));
    }
}
