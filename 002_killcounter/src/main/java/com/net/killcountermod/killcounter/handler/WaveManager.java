package com.net.killcountermod.killcounter.handler;

import com.net.killcountermod.killcounter.config.ZombieSpawnConfig;
import com.net.killcountermod.killcounter.network.ModNetwork;
import com.net.killcountermod.killcounter.network.WaveInfoPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.PacketDistributor;

/**
 * WAVE SYSTEM:
 *
 *  • Waves begin on day index 39 (shown to players as Day 40).
 *  • Every dawn from then on, the wave count for the coming night is rolled and announced; after
 *    a night whose waves run into the morning, once they have all struck.
 *  • The first wave strikes at 10 PM (tick-of-day 16000); later waves follow after a cooldown.
 *  • Number of waves this night, by day index:
 *      below 50  →  1–5
 *      below 60  →  3–8
 *      below 70  →  5–12
 *      below 80  →  8–16
 *      80+       → 12–20
 *  • Cooldown decreases by 100 ticks per wave, down to a minimum of 400 ticks.
 *  • A boss-bar shows live wave progress to all players.
 */
public class WaveManager {

    // ── Timing constants (tick-of-day, 0 = 6 AM) ─────────────────────────────
    /** 16000 ticks = 10:00 PM in Minecraft (waves begin). */
    private static final long WAVE_START_TICK  = 16000L;
    /** End of the night window in which waves may start. */
    private static final long NIGHT_END_TICK   = 23800L;

    /** Base cooldown after a wave (60 seconds). */
    private static final long COOLDOWN_FIRST   = 1200L;
    /** Minimum 20 seconds between any two consecutive waves. */
    private static final long COOLDOWN_MIN     = 400L;
    /** Decrease cooldown by this much each wave. */
    private static final long COOLDOWN_STEP    = 100L;

    /** Spawn 5 mobs per burst. */
    private static final int  BURST_SIZE       = 5;
    /** Ticks between each burst within a wave (~2 seconds). */
    private static final long BURST_INTERVAL   = 40L;

    /** The first day waves can occur. */
    public static final long WAVE_START_DAY    = 39L;

    /** Entity tag used to mark wave-spawned mobs. */
    private static final String WAVE_MOB_TAG   = "WaveMob";

    /** Banner duration sent with the morning wave report. */
    private static final int  MORNING_BANNER_TICKS = 300;

    /** Ticks between scans for dead wave mobs. */
    private static final int ALIVE_SCAN_INTERVAL = 20;

    // ── Boss-bar ──────────────────────────────────────────────────────────────
    private static ServerBossEvent bossBar = null;

    private static final Random RANDOM = new Random();

    // ─────────────────────────────────────────────────────────────────────────
    //  Main tick
    // ─────────────────────────────────────────────────────────────────────────
    public static void tick(ServerLevel level) {
        // Absolute world time; modulo 24000 gives tick-of-day and division gives the day index, so
        // day 39 starts at 936000.
        long rawDayTime = level.m_46468_();        // 0 = 6 AM
        long dayTime    = rawDayTime % 24000L;
        long currentDay = rawDayTime / 24000L;
        long gameTime   = level.m_46467_();

        // Don't process anything before wave-start day
        if (currentDay < WAVE_START_DAY) return;

        // Always resolves to the overworld's saved data, so every dimension's tick shares one wave
        // state.
        WaveSavedData data = WaveSavedData.get(level);

        // Dawn reset (Day-based handling: trigger from 6 AM until 8 PM)
        boolean isDaytime = dayTime >= 0 && dayTime < 14000;
        // A night whose waves are not all launched keeps them through the morning window (until
        // tick-of-day 5000); the reset then runs on a later daytime tick.
        boolean nightUnfinished = dayTime < 5000L && (data.isWaveInProgress()
                || (data.getWavesCompleted() > 0 && data.getWavesCompleted() < data.getScheduledWaves()));
        // Runs once per day index: lastHandledDay advances here, so later daytime ticks of the
        // same day skip the reset.
        if (isDaytime && !nightUnfinished && data.getLastHandledDay() < currentDay) {
            // First tick of new day handling:
            data.setLastHandledDay(currentDay);
            data.setWavesCompleted(0);
            data.setWaveInProgress(false);
            data.setMobsRemainingThisWave(0);
            data.setNextWaveTick(-1L);
            data.setNextBurstTick(-1L);

            // Roll today's wave count
            int rolled = rollWaveCount(currentDay);
            data.setScheduledWaves(rolled);
            // Mobs still tracked from last night no longer count toward the boss bar or the
            // early-cooldown check.
            data.getActiveWaveMobUUIDs().clear();
            data.m_77762_();

            // Day-40 special intro
            if (!data.isDayAnnounced()) {
                // Set before broadcasting so the intro shows only once per save; the flag is never
                // cleared here.
                data.setDayAnnounced(true);
                broadcastDay40Warning(level, rolled);
            }

            // Daily horde morning banner
            // Note: rolled is for the CURRENT day.
            long displayDay = currentDay + 1L;
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                player.m_213846_(Component.m_237113_(
                        "§6§l⚔ WAVE REPORT §r§e— Day §b" + displayDay + "§e: Tonight at §c10 PM§e, "
                        + "§c" + rolled + " wave" + (rolled > 1 ? "s" : "")
                        + " §ewill attack! §7Prepare your defenses."));

                // The three-argument packet carries a banner duration; wave number 0 marks a
                // pre-night report rather than a live wave.
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new WaveInfoPacket(rolled, 0, MORNING_BANNER_TICKS));
            }

            // Clears any boss bar left from the previous night so it does not linger through the
            // day.
            hideBossBar(level);
        }

        // Covers saves loaded before the first dawn roll, where scheduledWaves is still 0.
        if (data.getScheduledWaves() <= 0) return; // handled invalid state just in case
        // wavesCompleted is incremented when a wave launches, so this stops processing once the
        // last wave's bursts are spawned, while its mobs are still alive.
        if (!data.isWaveInProgress() && data.getWavesCompleted() >= data.getScheduledWaves()) return; // all done

        // ── Active wave burst spawning ────────────────────────────────────────
        if (data.isWaveInProgress() && data.getMobsRemainingThisWave() > 0) {
            // nextBurstTick is set to the launch tick, so the first burst spawns on the same tick
            // the wave starts.
            if (gameTime >= data.getNextBurstTick()) {
                // Caps the final burst at what is left, e.g. 12 remaining gives bursts of 5, 5 and
                // 2.
                int thisCount = Math.min(BURST_SIZE, data.getMobsRemainingThisWave());
                spawnBurst(level, currentDay, thisCount, data);
                data.setMobsRemainingThisWave(data.getMobsRemainingThisWave() - thisCount);
                data.setNextBurstTick(gameTime + BURST_INTERVAL);
            }

            // Re-check if burst is finished
            if (data.getMobsRemainingThisWave() <= 0) {
                data.setWaveInProgress(false);
                // Cooldown is counted from when the last burst spawned, not from when the mobs
                // die.
                data.setNextWaveTick(gameTime + computeCooldown(data.getWavesCompleted()));
            }
        }

        // Periodically drop dead wave mobs and refresh the boss bar
        if (WaveManager.bossBar != null && gameTime % ALIVE_SCAN_INTERVAL == 0) {
            List<UUID> toRemove = new ArrayList<>();
            // Dead mobs are collected first and removed afterwards so the list is not changed
            // during iteration.
            for (UUID uuid : data.getActiveWaveMobUUIDs()) {
                Entity e = level.m_8791_(uuid);
                // Entities not found (null) stay tracked, so mobs in unloaded chunks still count
                // as alive.
                if (e != null && !e.m_6084_()) {
                    toRemove.add(uuid);
                }
            }
            if (!toRemove.isEmpty()) {
                for (UUID uuid : toRemove) data.removeActiveWaveMob(uuid);
            }

            int alive = data.getActiveWaveMobUUIDs().size();
            updateBossBarAlive(data.getWavesCompleted(), data.getScheduledWaves(), alive, data.getTotalMobsThisWave());

            // Reduced cooldown if all mobs killed manually
            if (!data.isWaveInProgress() && alive == 0 && data.getWavesCompleted() < data.getScheduledWaves()) {
                // Only shortens the wait: a next-wave tick already within 400 ticks stays as it
                // is.
                if (data.getNextWaveTick() > gameTime + COOLDOWN_MIN) {
                    data.setNextWaveTick(gameTime + COOLDOWN_MIN);
                }
            }
        }

        // ── Start next wave window ────────────────────────────────────────────
        if (data.isWaveInProgress()) return;

        boolean shouldStartNextWave = false;
        // A negative nextWaveTick, as set at dawn, means no wave has launched tonight yet.
        if (data.getNextWaveTick() < 0) {
            // First wave of the night: strike exactly when window opens
            if (dayTime >= WAVE_START_TICK && dayTime < NIGHT_END_TICK) {
                shouldStartNextWave = true;
                // Marks the first wave as started so later waves take the cooldown branch.
                data.setNextWaveTick(gameTime);
            }
        } else {
            if (gameTime >= data.getNextWaveTick()) {
                // After the first wave, later waves may start into the next morning until
                // tick-of-day 5000, but not between 23800 and midnight.
                boolean isNightWindow = (dayTime >= WAVE_START_TICK && dayTime < NIGHT_END_TICK) || (dayTime < 5000L);
                if (isNightWindow) {
                    shouldStartNextWave = true;
                }
            }
        }

        if (shouldStartNextWave) {
            // Increments before launch so waveNum is 1-based; the counter means waves
            // launched, not waves cleared.
            data.setWavesCompleted(data.getWavesCompleted() + 1);
            launchWave(level, currentDay, data.getWavesCompleted(), data.getScheduledWaves(), gameTime, data);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Launch a wave — set up counters and start first burst
    // ─────────────────────────────────────────────────────────────────────────
    private static void launchWave(ServerLevel level, long day, int waveNum, int totalWaves, long gameTime, WaveSavedData data) {
        // Each wave adds 25% of the base, rounded: base 20 gives 20, 25, 30 for waves 1 to 3.
        int baseMobs = computeBaseMobCount(day);
        // Escalate within the night (+25% of the base per wave after the first)
        int scaledMobs = (int) Math.round(baseMobs * (1.0 + (waveNum - 1) * 0.25));
        // Hard cap: zombie cap + 30
        scaledMobs = Math.min(scaledMobs, ZombieSpawnConfig.MAX_ZOMBIES.get() + 30);

        // The total is kept for the boss-bar ratio, while the remaining count is decremented per
        // burst.
        data.setTotalMobsThisWave(scaledMobs);
        data.setMobsRemainingThisWave(scaledMobs);
        data.setWaveInProgress(true);
        data.setNextBurstTick(gameTime); // spawn first burst instantly

        // ── Broadcast wave start ─────────────────────────────────────────────
        String msg = String.format(
                "§4⚔ §cWAVE %d §7/ §c%d §4⚔  §7— §e%d enemies incoming!",
                waveNum, totalWaves, scaledMobs);
        level.m_7654_().m_6846_().m_240416_(
                Component.m_237113_(msg), false);

        // The two-argument packet is the live-wave form, sent to every connected player.
        ModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(),
                new WaveInfoPacket(totalWaves, waveNum));

        // Show bossbar
        showBossBar(level, waveNum, totalWaves, scaledMobs);

        // Warning sound for all players
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            // Played at each player's position so everyone hears it regardless of distance.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12355_.m_203334_(), SoundSource.HOSTILE, 4.0F, 1.0F);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Spawn a burst of mobs around the players
    // ─────────────────────────────────────────────────────────────────────────
    private static void spawnBurst(ServerLevel level, long day, int count, WaveSavedData data) {
        // Creative and spectator players, and those in another dimension, are skipped, so they
        // neither receive mobs nor act as spawn anchors.
        List<ServerPlayer> players = level.m_7654_().m_6846_().m_11314_().stream()
                .filter(p -> p.m_9236_() == level && !p.m_7500_() && !p.m_5833_())
                .toList();

        // The caller still subtracts the whole burst, so mobs skipped here are never spawned
        // later.
        if (players.isEmpty()) {
            // No eligible players: nothing is spawned for this burst.
            return;
        }

        for (int i = 0; i < count; i++) {
            // Spreads the burst round-robin across eligible players.
            ServerPlayer target = players.get(i % players.size());
            BlockPos pos = findWaveSpawnPosition(target, level);
            // When no spot is found after 25 tries, that mob is dropped and not retried.
            if (pos == null) continue;

            EntityType<?> type = MobSpawnHandler.pickMonster(day);
            Entity entity = type.m_20615_(level);
            // Non-Mob entity types are created but never added to the level or tracked.
            if (entity instanceof Mob mob) {
                mob.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                mob.m_20049_(WAVE_MOB_TAG);
                mob.m_20049_("ModSpawnedMob");
                // Marked persistent so wave mobs do not despawn while they are far from players.
                mob.m_21530_();
                // Duration 999999 ticks keeps the effect for the whole night; ambient and
                // particles are off.
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 999999, 0, false, false));
                MobSpawnHandler.applyBuff(mob, day);
                level.m_7967_(mob);
                // Tracking starts only after the mob is added, so only mobs that actually spawned
                // count toward the boss bar.
                data.addActiveWaveMob(mob.m_20148_());
            }
        }
    }

    /** Called when a wave mob dies to update immediate progress. */
    public static void onWaveMobDeath(ServerLevel level, WaveSavedData data) {
        // Reads the tracked count as is; removing the dead mob's UUID first is up to the caller.
        int alive = data.getActiveWaveMobUUIDs().size();
        updateBossBarAlive(data.getWavesCompleted(), data.getScheduledWaves(), alive, data.getTotalMobsThisWave());

        if (!data.isWaveInProgress() && alive == 0 && data.getWavesCompleted() < data.getScheduledWaves()) {
            long gameTime = level.m_46467_();
            if (data.getNextWaveTick() > gameTime + COOLDOWN_MIN) {
                data.setNextWaveTick(gameTime + COOLDOWN_MIN);
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Mob-count formula
    // ─────────────────────────────────────────────────────────────────────────
    private static int computeBaseMobCount(long day) {
        // Baseline: one third of the zombie cap
        int base = ZombieSpawnConfig.MAX_ZOMBIES.get() / 3;
        // +1 mob every 5 days beyond Day 40, max +25
        int bonus = (int) Math.min((day - WAVE_START_DAY) / 5, 25);
        // Example: cap 60 on day 54 gives 20 + 3 = 23; the bonus reaches its +25 limit at day 164.
        return base + bonus;
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Cooldown between waves: decreases as more get completed
    // ─────────────────────────────────────────────────────────────────────────
    private static long computeCooldown(int waveJustCompleted) {
        // Example: after wave 3 the cooldown is 1200 - 300 = 900; from wave 8 on it stays at 400.
        long cd = COOLDOWN_FIRST - waveJustCompleted * COOLDOWN_STEP;
        return Math.max(COOLDOWN_MIN, cd);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Wave-count roll (pre-rolled at dawn, range scales with absolute day #)
    // ─────────────────────────────────────────────────────────────────────────
    private static int rollWaveCount(long day) {
        if (day < 50)  return randBetween(1, 5);
        if (day < 60)  return randBetween(3, 8);
        if (day < 70)  return randBetween(5, 12);
        if (day < 80)  return randBetween(8, 16);
        return                 randBetween(12, 20);
    }

    private static int randBetween(int min, int max) {
        // Both ends are inclusive: randBetween(1, 5) yields 1 through 5.
        return min + RANDOM.nextInt(max - min + 1);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Boss-bar helpers
    // ─────────────────────────────────────────────────────────────────────────
    private static void showBossBar(ServerLevel level, int waveNum, int totalWaves, int totalMobs) {
        // Only one bar exists at a time; the old one loses all its players before it is replaced.
        hideBossBar(level);
        String label = String.format("⚔ WAVE %d / %d  —  %d enemies remaining",
                waveNum, totalWaves, totalMobs);
        bossBar = new ServerBossEvent(
                Component.m_237113_(label),
                BossEvent.BossBarColor.RED,
                BossEvent.BossBarOverlay.NOTCHED_10);
        // Starts full and drains as tracked mobs die.
        bossBar.m_142711_(1.0F);
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            bossBar.m_6543_(player);
        }
    }

    private static void updateBossBarAlive(int waveNum, int totalWaves, int alive, int totalMobs) {
        if (bossBar == null) return;
        // Guards against division by zero when no total is recorded, and the clamp keeps the value
        // in 0 to 1.
        float progress = totalMobs > 0 ? (float) alive / totalMobs : 0.0F;
        bossBar.m_142711_(Math.max(0.0F, Math.min(1.0F, progress)));

        String label = String.format("⚔ WAVE %d / %d  —  %d enemies remaining",
                waveNum, totalWaves, alive);
        bossBar.m_6456_(Component.m_237113_(label));
    }

    private static void hideBossBar(ServerLevel level) {
        if (bossBar != null) {
            // Removes all players, so the bar disappears from their screens before the reference
            // is dropped.
            bossBar.m_7706_();
            bossBar = null;
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Player joins — add to boss bar & give them the daily morning banner
    // ─────────────────────────────────────────────────────────────────────────
    public static void onPlayerJoin(ServerPlayer player) {
        // Late joiners see the bar of the running wave, which only the players online at launch
        // received.
        if (bossBar != null) bossBar.m_6543_(player);

        // Give morning banner so they know what's coming tonight
        ServerLevel level  = (ServerLevel) player.m_9236_();
        long rawDayTime = level.m_46468_();
        long currentDay = rawDayTime / 24000L;

        if (currentDay >= WAVE_START_DAY) {
            WaveSavedData data = WaveSavedData.get(level);
            int scheduled = data.getScheduledWaves();
            int completed = data.getWavesCompleted();

            // Tick calculation for current day
            long dayTime = rawDayTime % 24000L;
            // The dawn reset treats time before 14000 as day, so this matches the banner window.
            boolean isDaytime = dayTime < 14000;

            if (isDaytime) {
                // Show warning for the upcoming night (calculated in dawn tick)
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WaveInfoPacket(scheduled, 0, MORNING_BANNER_TICKS));
            } else {
                // Night time sync
                ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WaveInfoPacket(scheduled, completed));
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Utility: find a valid spawn position near a player
    // ─────────────────────────────────────────────────────────────────────────
    private static BlockPos findWaveSpawnPosition(ServerPlayer player, ServerLevel level) {
        BlockPos playerPos = player.m_20183_();
        int minDist = ZombieSpawnConfig.MIN_SPAWN_DISTANCE.get();
        int maxDist = ZombieSpawnConfig.MAX_SPAWN_DISTANCE.get();

        for (int attempt = 0; attempt < 25; attempt++) {
            // r stays in [min, max) and the max(1, …) keeps nextInt valid when both distances are
            // equal.
            int r     = minDist + RANDOM.nextInt(Math.max(1, maxDist - minDist));
            double angle = RANDOM.nextDouble() * 2.0 * Math.PI;
            int x = playerPos.m_123341_() + (int)(r * Math.cos(angle));
            int z = playerPos.m_123343_() + (int)(r * Math.sin(angle));

            // Uses the highest motion-blocking block column, skipping leaves, so mobs land on the
            // surface and not under canopies.
            BlockPos groundPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, 0, z));

            // Needs two air blocks to fit a mob two blocks tall.
            if (level.m_46859_(groundPos) &&
                    level.m_46859_(groundPos.m_7494_())) {
                return groundPos;
            }
        }
        return null;
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Utility: collect all wave-managed mobs in range
    // ─────────────────────────────────────────────────────────────────────────
    /**
     * Returns all entities near the player considered wave mobs.
     * Specifically checks for the original wave tag OR the general mod tag.
     */
    public static List<Mob> getWaveMobsInRange(ServerPlayer player, ServerLevel level) {
        AABB area = new AABB(player.m_20183_())
                .m_82377_(ZombieSpawnConfig.SCAN_RANGE_HORIZONTAL.get(),
                         ZombieSpawnConfig.SCAN_RANGE_VERTICAL.get(),
                         ZombieSpawnConfig.SCAN_RANGE_HORIZONTAL.get());
        // Also matches mobs that carry only the general mod tag, not just wave mobs.
        return level.m_6443_(Mob.class, area,
                mob -> mob.m_19880_().contains(WAVE_MOB_TAG)
                    || mob.m_19880_().contains("ModSpawnedMob"));
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Public accessors
    // ─────────────────────────────────────────────────────────────────────────
    public static boolean isWaveActive(ServerLevel level) {
        WaveSavedData data = WaveSavedData.get(level);
        // Active while a wave is spawning, or while tonight's waves have started but not all were launched
        return data.isWaveInProgress() || (data.getWavesCompleted() > 0 && data.getWavesCompleted() < data.getScheduledWaves());
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Day-40 cosmetic warning
    // ─────────────────────────────────────────────────────────────────────────
    private static void broadcastDay40Warning(ServerLevel level, int wavesTonight) {
        String waveCountStr = "§c" + wavesTonight + " wave" + (wavesTonight > 1 ? "s" : "");

        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            player.m_213846_(Component.m_237113_(
                    "§4§l━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━"));
            player.m_213846_(Component.m_237113_(
                    "§c§l    ⚠  THE NIGHT CHANGES — DAY 40  ⚠")
                    .m_130948_(Style.f_131099_.m_131136_(true)));
            player.m_213846_(Component.m_237113_(
                    "§7    Enemies now coordinate their assaults."));
            player.m_213846_(Component.m_237113_(
                    "§7    Random raids cease. §eWaves strike at §c10 PM§e each night."));
            player.m_213846_(Component.m_237113_(
                    "§e    Tonight: " + waveCountStr + " §ewill attack!"));
            player.m_213846_(Component.m_237113_(
                    "§7    Use the daylight to §arepair, restock, and prepare§7."));
            player.m_213846_(Component.m_237113_(
                    "§4§l━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━"));
        }

    }

    // ─────────────────────────────────────────────────────────────────────────
    //  Accessors for Commands
    // ─────────────────────────────────────────────────────────────────────────
    public static int getScheduledWaves(ServerLevel level) { return WaveSavedData.get(level).getScheduledWaves(); }
    public static int getWavesCompleted(ServerLevel level) { return WaveSavedData.get(level).getWavesCompleted(); }
    public static boolean isDayAnnounced(ServerLevel level) { return WaveSavedData.get(level).isDayAnnounced(); }
    public static String getWaveMobTag() { return WAVE_MOB_TAG; }
}
