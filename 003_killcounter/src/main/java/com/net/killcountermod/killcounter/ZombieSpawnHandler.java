/*
 * Spawns extra tagged zombies around each player on a tick schedule, keeps their number near each
 * player under a cap, stops zombies from burning, and draws the in-game clock on the client HUD.
 * onLevelTick drives the server side: it derives the day number, refreshes the shared
 * spawnInLitAreas flag, then at SPAWN_TICK_INTERVAL calls spawnZombies and at SCAN_TICK_INTERVAL
 * calls updateZombieCount for each player in that level. spawnZombies rolls against getSpawnRate,
 * picks a column through getRandomSpawnPos and getValidSpawnPos, and tags each zombie so
 * getZombiesInRange counts only these. totalSpawnedZombies is static state shared by the spawn and
 * scan paths and read only by log output.
 */
package com.net.killcountermod.killcounter;

import com.net.killcountermod.killcounter.AYNA_Config.ZombieSpawnConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "killcounter")
public class ZombieSpawnHandler {
    private static final Random RANDOM = new Random();
    private static final Logger LOGGER = LogManager.getLogger(ZombieSpawnHandler.class);
    /**
     * Overwritten by each updateZombieCount call and raised by each spawn, so it holds the count
     * for the player scanned most recently plus later spawns, not a world total.
     */
    private static int totalSpawnedZombies = 0;

    private static String getInGameTime(Level level) {
        // Reduces the time value to a position in a 24000-tick cycle; 1000 ticks make one clock
        // hour and tick 0 is shown as 06:00.
        long timeOfDay = level.m_46468_() % 24000;
        int hours = (int) (timeOfDay / 1000) + 6;
        // Wraps past midnight, e.g. 19000 gives 19 + 6 = 25, shown as 01.
        if (hours >= 24) hours -= 24;
        // The remainder within the hour is scaled to 0..59, e.g. 13500 gives hour 13 + 6 = 19 and
        // 500 * 60 / 1000 = 30 minutes, so "19:30".
        int minutes = (int) ((timeOfDay % 1000) * 60 / 1000);
        return String.format("%02d:%02d", hours, minutes);
    }

    /**
     * Picks a base chance from the clock band, adds a per-day increase, and caps it at
     * MAX_SPAWN_RATE; spawnZombies compares the result with a uniform value in [0, 1).
     */
    private static double getSpawnRate(ServerLevel level, long day) {
        long timeOfDay = level.m_46468_() % 24000;

        double baseSpawnRate;
        String timePeriod;

        // Xác định thời gian trong ngày và tốc độ spawn tương ứng
        if (timeOfDay >= 18000) { // Đêm (00:00-06:00)
            baseSpawnRate = ZombieSpawnConfig.EVENING_RATE.get();
            timePeriod = "ĐÊM";
        } else if (timeOfDay >= 12000) { // Tối (18:00-24:00)
            baseSpawnRate = ZombieSpawnConfig.EVENING_RATE.get();
            timePeriod = "TỐI";
        } else if (timeOfDay >= 6000) { // Chiều (12:00-18:00)
            baseSpawnRate = ZombieSpawnConfig.DAY_RATE.get();
            timePeriod = "CHIỀU";
        } else { // Sáng (06:00-12:00)
            baseSpawnRate = ZombieSpawnConfig.MORNING_RATE.get();
            timePeriod = "SÁNG";
        }

        // Tăng tốc độ spawn dựa trên số ngày
        double adjustedSpawnRate = Math.min(
                baseSpawnRate + (day * ZombieSpawnConfig.RATE_INCREASE_PER_DAY.get()),
                ZombieSpawnConfig.MAX_SPAWN_RATE.get()
        );

        LOGGER.info("[{}] Giờ ingame: {}, Day {}, BaseRate: {}, FinalRate: {}",
                timePeriod,
                getInGameTime(level),
                day,
                baseSpawnRate,
                adjustedSpawnRate
        );
        return adjustedSpawnRate;
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Matches every Zombie instance, tagged or not, on each of its living ticks, so no zombie
        // keeps burning.
        if (event.getEntity() instanceof Zombie zombie && !zombie.m_9236_().m_5776_()) {
            zombie.m_20254_(0); // Đặt thời gian cháy về 0
            zombie.m_20095_();             // Xóa hiệu ứng cháy
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_() || !(event.level instanceof ServerLevel level)) return;

        // Integer division turns the time value into a whole day count starting at 0, which raises
        // the spawn rate and decides the lit-area override.
        long day = level.m_46468_() / 24000;
        long gameTime = level.m_46467_();

        // Recomputed every tick into a static field that getValidSpawnPos reads; from
        // LIT_AREAS_DAY onward lit spots are allowed whatever the config says.
        if (day >= ZombieSpawnConfig.LIT_AREAS_DAY.get()) {
            ZombieSpawnConfig.spawnInLitAreas = true; // Bỏ qua giá trị trong config
        } else {
            ZombieSpawnConfig.spawnInLitAreas = ZombieSpawnConfig.SPAWN_IN_LIT_AREAS.get(); // Sử dụng giá trị từ config
        }

        // Checks gameTime rather than the day-time value used for day, so the banner marks a
        // multiple of 24000 game ticks.
        if (gameTime % 24000 == 0) {
            LOGGER.info("===== ĐÃ SANG NGÀY MỚI: {} =====", day);
        }

        // Both intervals are used with %, so a zero interval would throw ArithmeticException. Each
        // spawn or scan happens once per matching tick, repeated for every player in this level.
        if (gameTime % ZombieSpawnConfig.SPAWN_TICK_INTERVAL.get() == 0) {
            // The server's player list spans all levels, so the identity check keeps each player
            // handled only by the level they are in.
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                if (player.m_9236_() == level) spawnZombies(player, level, day);
            }
        }

        if (gameTime % ZombieSpawnConfig.SCAN_TICK_INTERVAL.get() == 0) {
            for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                if (player.m_9236_() == level) updateZombieCount(player, level);
            }
        }
    }

    // Đăng ký sự kiện RenderGuiOverlayEvent để vẽ HUD
    // A client-only subscriber, so a dedicated server never loads the client classes it uses.
    @Mod.EventBusSubscriber(modid = "killcounter", value = Dist.CLIENT)
    @OnlyIn(Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
            // Post fires after each vanilla overlay; the clock is drawn once, after the hotbar.
            if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
            Minecraft mc = Minecraft.m_91087_();
            // Drawing is skipped until both client fields are set, since getInGameTime needs the
            // client's level.
            if (mc.f_91073_ == null || mc.f_91074_ == null) return;

            // Lấy giờ ingame
            String time = getInGameTime(mc.f_91073_);

            // Vẽ lên màn hình (góc trên bên phải)
            Font font = mc.f_91062_;
            int screenWidth = mc.m_91268_().m_85445_();
            // Right-aligns the text with a 5-pixel margin, e.g. width 320 and text width 30 give x
            // = 285.
            int x = screenWidth - font.m_92895_(time) - 5;
            int y = 5;
            event.getGuiGraphics().m_280056_(font, time, x, y, 0xFFFFFF, true);
        }
    }

    /**
     * Flow: rate, current tagged count, cap check, random roll, then one spawn spot shared by the
     * whole batch.
     */
    private static void spawnZombies(ServerPlayer player, ServerLevel level, long day) {
        BlockPos playerPos = player.m_20183_();
        double spawnChance = getSpawnRate(level, day);

        List<Zombie> zombiesInRange = getZombiesInRange(player, level);
        int zombieCount = zombiesInRange.size();

        // At or above the cap nothing spawns, which also skips the random roll and the position
        // search.
        if (zombieCount >= ZombieSpawnConfig.MAX_ZOMBIES.get()) {
            LOGGER.info("Max zombies ({}) reached for player {}", ZombieSpawnConfig.MAX_ZOMBIES.get(), player.m_7755_().getString());
            return;
        }

        if (RANDOM.nextDouble() < spawnChance) {
            BlockPos spawnPos = getRandomSpawnPos(level, playerPos);
            if (spawnPos != null) {
                // Clamps the batch to the room left under the cap, e.g. MAX_ZOMBIES 20, 18 present
                // and ZOMBIES_PER_SPAWN 5 give 2.
                int zombiesToSpawn = Math.min(ZombieSpawnConfig.ZOMBIES_PER_SPAWN.get(), ZombieSpawnConfig.MAX_ZOMBIES.get() - zombieCount);
                for (int i = 0; i < zombiesToSpawn; i++) {
                    Zombie zombie = new Zombie(EntityType.f_20501_, level);
                    // Each zombie lands in [x + 0.25, x + 0.75) on both axes around the block
                    // centre, so a batch does not stack on one exact point.
                    zombie.m_6034_(
                            spawnPos.m_123341_() + 0.5 + (RANDOM.nextDouble() * 0.5) - 0.25,
                            spawnPos.m_123342_(),
                            spawnPos.m_123343_() + 0.5 + (RANDOM.nextDouble() * 0.5) - 0.25
                    );
                    // This tag is the only thing getZombiesInRange filters on, so only zombies
                    // made here count toward MAX_ZOMBIES or get removed.
                    zombie.m_20049_("ModSpawnedZombie"); // Thêm tag

                    zombie.m_21530_();
                    level.m_7967_(zombie);
                    totalSpawnedZombies++;
                }
                LOGGER.info("Spawned {} zombies for player {} at {}. Spawn chance: {}. Total: {}",
                        zombiesToSpawn, player.m_7755_().getString(), getInGameTime(level), spawnChance, totalSpawnedZombies);
            } else {
                LOGGER.warn("No valid spawn position found for player {}", player.m_7755_().getString());
            }
        }
    }

    /**
     * Trims tagged zombies near one player back to MAX_ZOMBIES, choosing victims at random.
     */
    private static void updateZombieCount(ServerPlayer player, ServerLevel level) {
        // Đếm zombie có tag ModSpawnedZombie trong phạm vi SCAN_RANGE
        List<Zombie> zombiesInRange = getZombiesInRange(player, level);

        int zombieCount = zombiesInRange.size();
        totalSpawnedZombies = zombieCount; // Cập nhật tổng toàn cục

        // Xóa zombie vượt quá MAX_ZOMBIES
        int removedZombies = 0;
        if (zombieCount > ZombieSpawnConfig.MAX_ZOMBIES.get()) {
            // Removals happen on a copy so the random index always ranges over the zombies not yet
            // picked.
            List<Zombie> modZombies = new ArrayList<>(zombiesInRange); // Sao chép danh sách zombie
            // Example: 23 tagged zombies and MAX_ZOMBIES 20 give 3 random discards.
            int excess = zombieCount - ZombieSpawnConfig.MAX_ZOMBIES.get();

            // Xóa zombie ngẫu nhiên
            for (int i = 0; i < excess && !modZombies.isEmpty(); i++) {
                Zombie zombie = modZombies.remove(RANDOM.nextInt(modZombies.size())); // Xóa ngẫu nhiên
                zombie.m_142687_(Entity.RemovalReason.DISCARDED);
                removedZombies++;
                totalSpawnedZombies--; // Giảm tổng nếu xóa
            }
        }

        LOGGER.info("Player {} at {}. Total mod-spawned zombies: {}, removed: {}",
                player.m_7755_().getString(), getInGameTime(level), totalSpawnedZombies, removedZombies);
    }

    // Phương thức hỗ trợ để lấy danh sách zombie trong phạm vi
    private static List<Zombie> getZombiesInRange(ServerPlayer player, ServerLevel level) {
        // Chỉ lấy zombie có tag ModSpawnedZombie trong phạm vi
        AABB boundingBox = new AABB(
                player.m_20185_() - ZombieSpawnConfig.SCAN_RANGE_HORIZONTAL.get(), player.m_20186_() - ZombieSpawnConfig.SCAN_RANGE_VERTICAL.get(),
                player.m_20189_() - ZombieSpawnConfig.SCAN_RANGE_HORIZONTAL.get(), player.m_20185_() + ZombieSpawnConfig.SCAN_RANGE_HORIZONTAL.get(),
                player.m_20186_() + ZombieSpawnConfig.SCAN_RANGE_VERTICAL.get(), player.m_20189_() + ZombieSpawnConfig.SCAN_RANGE_HORIZONTAL.get()
        );

        // The box is centred on the player, extending SCAN_RANGE_HORIZONTAL along x and z and
        // SCAN_RANGE_VERTICAL up and down.
        return level.m_6443_(Zombie.class, boundingBox, zombie -> zombie.m_19880_().contains("ModSpawnedZombie"));
    }

    private static BlockPos getRandomSpawnPos(ServerLevel level, BlockPos playerPos) {
        // Tries up to 50 random columns and returns null if none passes both the ring test and
        // getValidSpawnPos.
        for (int i = 0; i < 50; i++) {
            // With MAX_SPAWN_DISTANCE 24, nextInt(49) yields 0..48, so the offset is -24..24 on
            // each axis.
            int x = playerPos.m_123341_() + RANDOM.nextInt(ZombieSpawnConfig.MAX_SPAWN_DISTANCE.get() * 2 + 1) - ZombieSpawnConfig.MAX_SPAWN_DISTANCE.get();
            int z = playerPos.m_123343_() + RANDOM.nextInt(ZombieSpawnConfig.MAX_SPAWN_DISTANCE.get() * 2 + 1) - ZombieSpawnConfig.MAX_SPAWN_DISTANCE.get();
            double dx = x - playerPos.m_123341_();
            double dz = z - playerPos.m_123343_();
            double distanceSq = dx * dx + dz * dz;

            // Keeps only points whose horizontal distance lies between MIN_SPAWN_DISTANCE and
            // MAX_SPAWN_DISTANCE inclusive, dropping the square's corners and the area near the
            // player.
            if (!(distanceSq < ZombieSpawnConfig.MIN_SPAWN_DISTANCE.get() * ZombieSpawnConfig.MIN_SPAWN_DISTANCE.get())
                    && !(distanceSq > ZombieSpawnConfig.MAX_SPAWN_DISTANCE.get() * ZombieSpawnConfig.MAX_SPAWN_DISTANCE.get())) {
                BlockPos pos = new BlockPos(x, playerPos.m_123342_(), z); // Giữ Y cao của player
                BlockPos spawnPos = getValidSpawnPos(level, pos); // Kiểm tra điều kiện spawn
                if (spawnPos != null) {
                    return spawnPos;
                }
            }
        }
        return null;
    }

    private static BlockPos getValidSpawnPos(ServerLevel level, BlockPos pos) {
        BlockPos.MutableBlockPos mutablePos = pos.m_122032_();
        int maxY = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos).m_123342_();
        // If the heightmap top is below this floor the loop never runs and the column yields null.
        int minY = Math.max(level.m_141937_(), pos.m_123342_() - 8); // Giới hạn xuống 8 block dưới Y của player

        // Scans downward from the heightmap top, so the highest matching spot in the column wins.
        for (int y = maxY; y >= minY; y--) {
            mutablePos.m_142448_(y);
            BlockPos spawnPos = mutablePos.m_7494_();
            boolean isAir = level.m_8055_(spawnPos).m_60795_();
            boolean canStandOnBlock = !level.m_8055_(spawnPos.m_7495_()).m_60795_();
            boolean isLoaded = level.m_46749_(spawnPos);
            int blockLight = level.m_45517_(LightLayer.BLOCK, spawnPos);

            // A candidate needs air there, a non-air block on the side the code reads as support,
            // and a loaded position.
            if (isAir && canStandOnBlock && isLoaded) {
                // Kiểm tra ánh sáng và flag spawnInLitAreas
                if (!ZombieSpawnConfig.spawnInLitAreas && blockLight > 7) {
                    return null;
                }
                return spawnPos.m_7949_();
            }
        }
        return null;
    }
}
