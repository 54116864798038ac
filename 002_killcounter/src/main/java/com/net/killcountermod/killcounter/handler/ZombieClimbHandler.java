package com.net.killcountermod.killcounter.handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Wave-time siege behaviour for wave zombies and skeletons: placing blocks to climb toward high
 * players, and throwing creepers after long stretches without reaching one.
 */
public class ZombieClimbHandler {

    private static final String WAVE_MOB_TAG = "WaveMob";
    private static final String CLIMBER_TAG = "WaveClimber";
    private static final String BOMBER_TAG = "WaveBomber";

    /** Maximum number of climb blocks a single mob may place */
    private static final int MAX_CLIMB_BLOCKS = 3;
    /** Only climb if the player is at least this many blocks above the mob */
    private static final int CLIMB_Y_THRESHOLD = 3;
    /** Ticks without getting close to a player before a mob throws a creeper */
    private static final int BOMBER_TRIGGER_TICKS = 600; // 30 seconds
    /** How often (in ticks) to scan for climbing/bombing at all — every 2 seconds */
    private static final int CHECK_INTERVAL = 40;
    /** Horizontal detection radius around each player */
    private static final int SCAN_RADIUS = 60;

    // mobId -> tick when last within reach of a player
    private static final Map<Integer, Long> lastTouchTick = new HashMap<>();
    // mobId -> number of climb blocks placed so far
    private static final Map<Integer, Integer> climbBlocksPlaced = new HashMap<>();

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per level tick, at the END phase only, and returns early on the other side.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_()) return;

        ServerLevel level = (ServerLevel) event.level;
        long gameTime = level.m_46467_();

        // Does the scan once every 40 ticks. For example, time 80 scans and 81 to 119 skip.
        if (gameTime % CHECK_INTERVAL != 0) return;

        // Only active on day 40+
        long day = level.m_46468_() / 24000L;
        // For example, day time 936000 / 24000 = 39, so the first day that passes is index 39.
        if (day < WaveManager.WAVE_START_DAY) return;

        // Only active during active waves
        if (!WaveManager.isWaveActive(level)) {
            // Clearing both maps between waves stops counts and timers keyed by old entity ids
            // from carrying into the next wave.
            lastTouchTick.clear();
            climbBlocksPlaced.clear();
            return;
        }

        // Only players in this level count; a player in another dimension is not near these mobs.
        List<ServerPlayer> players = level.m_7654_().m_6846_().m_11314_().stream()
                .filter(p -> p.m_9236_() == level && !p.m_7500_() && !p.m_5833_())
                .toList();

        if (players.isEmpty()) return;

        for (ServerPlayer player : players) {
            // Scans 60 blocks horizontally and 30 vertically on each side of the player.
            AABB area = new AABB(player.m_20183_()).m_82377_(SCAN_RADIUS, SCAN_RADIUS / 2.0, SCAN_RADIUS);

            List<Mob> waveMobs = level.m_6443_(Mob.class, area, mob ->
                    mob.m_19880_().contains(WAVE_MOB_TAG) &&
                    (mob instanceof Zombie || mob instanceof Skeleton));

            for (Mob mob : waveMobs) {
                // Both maps key on this id. A mob inside two players' boxes is handled once per
                // player in the same check.
                int id = mob.m_19879_();

                // Track touch-ticks
                double distToPlayer = mob.m_20270_(player);
                if (distToPlayer < 3.0) {
                    lastTouchTick.put(id, gameTime);
                }
                // A mob seen for the first time starts its timer now, so it does not count as
                // untouched since time zero.
                if (!lastTouchTick.containsKey(id)) {
                    lastTouchTick.put(id, gameTime);
                }

                // --- Climbing mechanic ---
                tryClimb(mob, player, level, id);

                // --- Siege bomber ---
                long ticksSinceTouch = gameTime - lastTouchTick.getOrDefault(id, gameTime);
                // 600 ticks at one check per 40 ticks is 15 checks without coming within 3 blocks
                // of a player.
                if (ticksSinceTouch >= BOMBER_TRIGGER_TICKS) {
                    trySiegeBomber(mob, player, level, id, gameTime);
                }
            }
        }
    }

    private void tryClimb(Mob mob, ServerPlayer player, ServerLevel level, int id) {
        // Only climb to higher ground (player must be at least CLIMB_Y_THRESHOLD above mob)
        double dyToPlayer = player.m_20186_() - mob.m_20186_();
        // For example, a player 2.9 blocks higher is skipped, and 3.0 or more is climbed toward.
        if (dyToPlayer < CLIMB_Y_THRESHOLD) return;

        // Limit total climb blocks
        int placed = climbBlocksPlaced.getOrDefault(id, 0);
        // The per-mob cap of 3 lasts until the maps are cleared when the wave ends.
        if (placed >= MAX_CLIMB_BLOCKS) return;

        BlockPos mobPos = mob.m_20183_();
        BlockPos below = mobPos.m_7495_();

        // Only extend a surface that is actually solid
        if (!level.m_8055_(below).m_280296_()) return;

        // Dirt climb block placed at the mob's feet
        BlockState blockState = Blocks.f_50493_.m_49966_();
        boolean placedOk = level.m_7731_(
                mobPos,
                blockState,
                3);

        if (placedOk) {
            climbBlocksPlaced.put(id, placed + 1);
            // Lifts the mob by one so it stands on the block just placed at its feet instead of
            // inside it.
            mob.m_6034_(mob.m_20185_(), mob.m_20186_() + 1.0, mob.m_20189_());
            mob.m_20049_(CLIMBER_TAG);
        }
    }

    /** Launch a freshly spawned creeper from the thrower toward the player. */
    private void trySiegeBomber(Mob thrower, ServerPlayer player, ServerLevel level, int throwerId, long gameTime) {
        // Reset so the throw doesn't fire again on the next check.
        lastTouchTick.put(throwerId, gameTime);

        Creeper creeper = EntityType.f_20558_.m_20615_(level);
        // If no creeper is made, nothing is thrown. The thrower's timer has already been reset
        // anyway.
        if (creeper == null) return;

        Vec3 startPos = thrower.m_20182_().m_82520_(0.0, 0.5, 0.0);
        creeper.m_6034_(startPos.f_82479_, startPos.f_82480_, startPos.f_82481_);
        creeper.m_20049_(WAVE_MOB_TAG);
        creeper.m_20049_("ModSpawnedMob");
        creeper.m_21530_();
        level.m_7967_(creeper);

        Vec3 playerPos = player.m_20182_().m_82520_(0.0, 1.0, 0.0);
        Vec3 delta = playerPos.m_82546_(startPos);
        double horizontalDist = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);

        double speed = 0.8;
        // The upward speed grows with distance. For example, 20 blocks away gives 0.5 + 20 * 0.04
        // = 1.3.
        double velY = 0.5 + horizontalDist * 0.04;

        // At zero horizontal distance there is no direction to divide by, so the creeper is sent
        // straight up.
        double velX = horizontalDist > 0.0 ? delta.f_82479_ / horizontalDist * speed : 0.0;
        double velZ = horizontalDist > 0.0 ? delta.f_82481_ / horizontalDist * speed : 0.0;

        creeper.m_20334_(velX, velY, velZ);

        thrower.m_20049_(BOMBER_TAG);
    }
}
