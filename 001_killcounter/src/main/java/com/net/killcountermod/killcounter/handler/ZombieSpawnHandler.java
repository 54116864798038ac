package com.net.killcountermod.killcounter.handler;

import com.net.killcountermod.killcounter.config.ZombieSpawnConfig;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Spawns tagged zombies near each eligible player on a fixed tick interval and keeps those zombies
 * from burning in daylight.
 */
public class ZombieSpawnHandler {
    private static final Random RANDOM = new Random();
    private static final String MOD_SPAWNED_TAG = "ModSpawnedZombie";

    // Runs every tick for each living entity; only the server side is handled
    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Zombie zombie)) return;
        if (zombie.m_9236_().m_5776_()) return;

        // Only care about our custom-spawned zombies
        if (!zombie.m_19880_().contains(MOD_SPAWNED_TAG)) return;

        // Set the burn time to 0 every tick to prevent sun burning
        zombie.m_20254_(0);
        // Also, ensure it's not briefly on fire if it was ignited
        zombie.m_20095_();
    }

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;

        ServerLevel level = (ServerLevel) event.level;

        // Check spawn interval
        if (level.m_46467_() % ZombieSpawnConfig.SPAWN_TICK_INTERVAL.get() != 0) return;

        // Each player in this level is handled separately, so overlapping players can each add
        // zombies up to the cap in their own scan box.
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (player.m_9236_() != level || player.m_7500_() || player.m_5833_()) continue;
            spawnZombiesNearPlayer(player, level);
        }
    }

    private void spawnZombiesNearPlayer(ServerPlayer player, ServerLevel level) {
        // A day is 24000 ticks, so 48000 ticks gives day 2.
        long day = level.m_46468_() / 24000L;
        List<Zombie> zombiesInRange = getZombiesInRange(player, level);

        // The cap counts only tagged zombies inside the scan box, not vanilla zombies.
        if (zombiesInRange.size() >= ZombieSpawnConfig.MAX_ZOMBIES.get()) return;

        double spawnChance = getSpawnRate(level, day);
        if (RANDOM.nextDouble() < spawnChance) {
            int toSpawn = ZombieSpawnConfig.ZOMBIES_PER_SPAWN.get();
            // The count is rescanned before each spawn so one batch never pushes the box past the
            // cap.
            for (int i = 0; i < toSpawn && getZombiesInRange(player, level).size() < ZombieSpawnConfig.MAX_ZOMBIES.get(); i++) {
                BlockPos spawnPos = findValidSpawnPosition(player, level);
                if (spawnPos != null) {
                    Zombie zombie = EntityType.f_20501_.m_20615_(level);
                    if (zombie != null) {
                        zombie.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                        // The tag is what the tick handler and the range scan use to recognise
                        // these zombies; without it they would burn and go uncounted.
                        zombie.m_20049_(MOD_SPAWNED_TAG);
                        // Keep the zombie from despawning
                        zombie.m_21530_();
                        level.m_7967_(zombie);
                    }
                }
            }
        }
    }

    /**
     * Tries up to 20 random points in the ring between the minimum and maximum distance and
     * returns null if none passes.
     */
    private BlockPos findValidSpawnPosition(ServerPlayer player, ServerLevel level) {
        BlockPos playerPos = player.m_20183_();

        for (int i = 0; i < 20; i++) {
            // Generate random position within spawn distance range
            int r = ZombieSpawnConfig.MIN_SPAWN_DISTANCE.get() +
                    RANDOM.nextInt(ZombieSpawnConfig.MAX_SPAWN_DISTANCE.get() -
                            ZombieSpawnConfig.MIN_SPAWN_DISTANCE.get() + 1);
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            // The cast truncates toward zero, so offsets can fall slightly short of the radius.
            int x = playerPos.m_123341_() + (int) (r * Math.cos(angle));
            int z = playerPos.m_123343_() + (int) (r * Math.sin(angle));

            // Get surface level
            BlockPos groundPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, 0, z));

            // Need two empty blocks for the zombie
            if (!level.m_46859_(groundPos) ||
                    !level.m_46859_(groundPos.m_7494_())) continue;

            // Light check is skipped once the configured day is reached or lit spawning is enabled
            boolean skipLightCheck = level.m_46468_() / 24000L >= ZombieSpawnConfig.LIT_AREAS_DAY.get();
            // The light test needs block light 7 or lower unless the day threshold or the lit-areas
            // option lifts it; sky light does not count.
            if (skipLightCheck || ZombieSpawnConfig.SPAWN_IN_LIT_AREAS.get() ||
                    level.m_45517_(LightLayer.BLOCK, groundPos) <= 7) {
                return groundPos;
            }
        }

        return null;
    }

    /**
     * Splits the 24000-tick day into four 6000-tick quarters, each with its own base rate.
     */
    private double getSpawnRate(ServerLevel level, long day) {
        long timeOfDay = level.m_46468_() % 24000L;
        double baseRate;

        // Day time 0 is 6:00: morning, day, evening, then night.
        if (timeOfDay < 6000) {
            baseRate = ZombieSpawnConfig.MORNING_RATE.get();
        } else if (timeOfDay < 12000) {
            baseRate = ZombieSpawnConfig.DAY_RATE.get();
        } else if (timeOfDay < 18000) {
            baseRate = ZombieSpawnConfig.EVENING_RATE.get();
        } else {
            baseRate = ZombieSpawnConfig.NIGHT_RATE.get();
        }

        // The rate grows linearly with the day count and is capped; for example 0.1 base plus 5
        // days at 0.02 gives 0.2, below a 0.5 cap.
        return Math.min(baseRate + (day * ZombieSpawnConfig.RATE_INCREASE_PER_DAY.get()),
                ZombieSpawnConfig.MAX_SPAWN_RATE.get());
    }

    /**
     * The box is centred on the player's block and grown by the horizontal and vertical scan
     * ranges on each side.
     */
    private List<Zombie> getZombiesInRange(ServerPlayer player, ServerLevel level) {
        AABB area = new AABB(player.m_20183_())
                .m_82377_(ZombieSpawnConfig.SCAN_RANGE_HORIZONTAL.get(),
                        ZombieSpawnConfig.SCAN_RANGE_VERTICAL.get(),
                        ZombieSpawnConfig.SCAN_RANGE_HORIZONTAL.get());

        return level.m_6443_(Zombie.class, area,
                zombie -> zombie.m_19880_().contains(MOD_SPAWNED_TAG));
    }
}
