/*
 * Keeps per-player kill and survival counters in a capability from KillCounterProvider and shows
 * them on the HUD. The server side counts kills, carries counters over when a player is cloned,
 * and on each level tick decays kill streaks and advances day counters. After each of these
 * changes it sends that player a SyncCounterPacket holding kills, days, total days and streak.
 * Level ticks in the f_46428_ dimension also run day-based world events and send a
 * ShowCreditPacket once on day 101. Travel to two dimensions is cancelled, and the nested client
 * class draws the counters.
 */
package com.net.killcountermod.killcounter;

import com.mojang.blaze3d.vertex.PoseStack;
import com.net.killcountermod.killcounter.capability.KillCounterProvider;
import com.net.killcountermod.killcounter.network.ModNetwork;
import com.net.killcountermod.killcounter.network.ShowCreditPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;

@Mod.EventBusSubscriber(modid = "killcounter")
public class EventHandler {

    private static long lastDay = -1;
    /**
     * Static and held only in memory, so the credits go out at most once per game process, shared
     * by every level ticked in it.
     */
    private static boolean hasShownCredits = false;

    /**
     * All four flags are true, so every HUD line below is drawn.
     */
    private static final boolean SHOW_KILLS = true;

    private static final boolean SHOW_DAYS = true;

    private static final boolean SHOW_TOTAL_DAYS = true;

    private static final boolean SHOW_KILL_STREAK = true;

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Any death whose source's m_7639_ entity is a Player counts, not only zombie deaths.
        if (event.getSource().m_7639_() instanceof Player player) {
            player.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(counter -> {
                counter.addKill();
                // The kill time comes from the dying entity's level m_46467_ value; the tick
                // handler measures streak decay against that same value.
                counter.setLastKillTime(event.getEntity().m_9236_().m_46467_());
                if (player instanceof ServerPlayer serverPlayer) {
                    ModNetwork.CHANNEL.sendTo(
                            new SyncCounterPacket(counter.getKills(), counter.getDays(), counter.getTotalSurvivalDays(), counter.getKillStreak()),
                            serverPlayer.f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                    );
                }
            });
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player newPlayer = event.getEntity();
        Player oldPlayer = event.getOriginal();

        // The original's capabilities have to be revived before they can be read here, and they
        // are invalidated again after the copy.
        oldPlayer.reviveCaps();
        oldPlayer.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(oldCounter -> {
            newPlayer.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(newCounter -> {
                // Kills and total survival days carry over, while the day streak and kill streak
                // restart at 0. A last kill time of −1 keeps the decay check, which needs a
                // positive time, off until the next kill.
                newCounter.setKills(oldCounter.getKills());
                newCounter.setDays(0);
                newCounter.setTotalSurvivalDays(oldCounter.getTotalSurvivalDays());
                newCounter.setKillStreak(0);
                newCounter.setLastKillTime(-1L);
                if (newPlayer instanceof ServerPlayer serverPlayer) {
                    ModNetwork.CHANNEL.sendTo(
                            new SyncCounterPacket(newCounter.getKills(), newCounter.getDays(), newCounter.getTotalSurvivalDays(), newCounter.getKillStreak()),
                            serverPlayer.f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                    );
                }
            });
        });
        oldPlayer.invalidateCaps();
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per tick for each ServerLevel, at the END phase only, and skips levels whose
        // m_5776_ is true.
        if (event.phase != TickEvent.Phase.END || event.level.m_5776_() || !(event.level instanceof ServerLevel level)) {
            return;
        }

        long day = level.m_46468_() / 24000L;
        long gameTime = level.m_46467_();
        if (day != lastDay) {
            lastDay = day;
        }

        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            player.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(counter -> {

                // A streak decays only after more than 100 time units pass with no kill.
                if (counter.getKillStreak() > 0 && counter.getLastKillTime() > 0 && gameTime - counter.getLastKillTime() > 100) {
                    int streak = counter.getKillStreak();
                    // The streak is rounded down to a multiple of 10, or lowered by a further 10
                    // if it already is one: 27 → 20, then 20 → 10, then 10 → 0, while 5 → 0.
                    // Setting the last kill time to now spaces each later step by another 100.
                    int newStreak = (streak / 10) * 10;
                    if (newStreak == streak && streak >= 10) {
                        newStreak -= 10;
                    }
                    if (newStreak < 0) newStreak = 0;
                    counter.setKillStreak(newStreak);
                    counter.setLastKillTime(gameTime);
                    ModNetwork.CHANNEL.sendTo(
                            new SyncCounterPacket(counter.getKills(), counter.getDays(), counter.getTotalSurvivalDays(), counter.getKillStreak()),
                            player.f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                    );
                }

                // At most one day is added per check, even if the day number jumped, say from 3 to
                // 6, while the total becomes the absolute day (6). lastUpdatedDay then stops the
                // same day counting again on later ticks.
                if (counter.getLastUpdatedDay() < day) {
                    counter.setDays(counter.getDays() + 1);
                    counter.setTotalSurvivalDays((int) day);
                    counter.setLastUpdatedDay(day);
                    ModNetwork.CHANNEL.sendTo(
                            new SyncCounterPacket(counter.getKills(), counter.getDays(), counter.getTotalSurvivalDays(), counter.getKillStreak()),
                            player.f_8906_.f_9742_,
                            NetworkDirection.PLAY_TO_CLIENT
                    );
                }
            });
        }

        if (level.m_46472_() == Level.f_46428_) {
            // The day-75 test comes first because 75 also satisfies day >= 50. Both branches run
            // on every tick of their days, and on day 75 that includes the broadcast.
            if (day == 75) {
                level.m_8606_(0, 6000, true, true);
                level.m_7654_().m_6846_().m_240416_(
                        Component.m_237113_("§cThe world is reaching its final days..."), true
                );
            } else if (day >= 50) {
                level.m_8606_(0, 6000, true, false);
            }

            // The packet goes to each player in the list at that moment; a player who joins later
            // on day 101 gets none, because the flag is already set.
            if (day == 101 && !hasShownCredits) {
                hasShownCredits = true;
                for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
                    ModNetwork.CHANNEL.sendTo(new ShowCreditPacket(), player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
                }
            }
        }
    }

    /**
     * Highest priority makes the cancel happen before lower-priority handlers run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityTravelToDimension(EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // Only players are blocked. The two dimension keys are compared by reference, and the
        // message shows the key's m_135782_ value.
        if (event.getDimension() == Level.f_46429_ || event.getDimension() == Level.f_46430_) {
            event.setCanceled(true);
            player.m_213846_(Component.m_237113_("Access to " + event.getDimension().m_135782_() + " is blocked!"));
        }
    }

    @Mod.EventBusSubscriber(modid = "killcounter", value = Dist.CLIENT)
    @OnlyIn(Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
            // Post fires after each vanilla overlay; the counters are drawn once, after the hotbar.
            if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
                return;
            }

            mc.f_91074_.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(counter -> {
                GuiGraphics graphics = event.getGuiGraphics();
                PoseStack pose = graphics.m_280168_();
                pose.m_85836_();
                // Drawing is halved, so each 20-unit step is 10 screen pixels: kills sit at y 4,
                // days at 24 and total days at 44 in scaled units.
                pose.m_85841_(0.5f, 0.5f, 1.0f);
                int y = 4;
                if (SHOW_KILLS) {
                    graphics.m_280488_(mc.f_91062_, "Kills: " + counter.getKills(), 4, y, 0xFFFFFF);
                    y += 20;
                }
                if (SHOW_DAYS) {
                    graphics.m_280488_(mc.f_91062_, "Survival Streak (Days): " + counter.getDays(), 4, y, 0xFFFFFF);
                    y += 20;
                }
                // Total days is the last line in the left column, so y is not advanced after it;
                // the streak below uses its own fixed y.
                if (SHOW_TOTAL_DAYS) {
                    graphics.m_280488_(mc.f_91062_, "Total Survival Days: " + counter.getTotalSurvivalDays(), 4, y, 0xFFFFFF);
                }
                if (SHOW_KILL_STREAK) {
                    String text = String.valueOf(counter.getKillStreak());
                    // Coordinates are doubled to compensate for the 0.5 scale above
                    int screenWidth = mc.m_91268_().m_85445_() * 2;
                    int textWidth = mc.f_91062_.m_92895_(text);
                    // Example: a window m_85445_ of 320 gives 640 scaled units, so a text 12 wide
                    // starts at 314 and its centre lands at 160 on screen.
                    int x = (screenWidth - textWidth) / 2;
                    graphics.m_280488_(mc.f_91062_, text, x, 4, 0xFFFFFF);
                }
                // This pop matches the push above, so the half scale does not carry into overlays
                // drawn later.
                pose.m_85849_();
            });
        }
    }
}
