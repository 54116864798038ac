/*
 * Client-only Forge listeners that draw the mod's HUD and change how the world looks as in-game
 * days pass. Login and logout clear the synced stores (ClientKillCounter, ClientWaveInfo, the
 * streak overlay) so values never carry over between sessions. The per-frame overlay handler reads
 * those stores to draw kill stats, a clock, the streak overlay and wave banners, and the client
 * tick counts the banner timers down. The level-render, fog-colour and fog-distance handlers each
 * take a day number from the level time divided by 24000 and escalate a red tint, particles,
 * reddish fog and shorter fog distance in stages from day 25.
 */
package com.net.killcountermod.killcounter.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.net.killcountermod.killcounter.KillCounterMod;
import com.net.killcountermod.killcounter.client.gui.KillStreakOverlay;
import com.net.killcountermod.killcounter.config.UIConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = KillCounterMod.MOD_ID, value = Dist.CLIENT)
public class ClientEvents {

    /**
     * Setting lastNotifiedDay back to -1, which no real day equals, makes onFogRender post its
     * stage message again on the first fogged frame of the next session.
     */
    public static void reset() {
        // Reset client-side timer variables
        lastNotifiedDay = -1;
    }

    /**
     * Clearing on login means stale numbers from a previous world are not shown before the
     * server's first sync arrives; wave info is cleared only on logout.
     */
    @SubscribeEvent
    public static void onClientLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        ClientKillCounter.reset();
        KillStreakOverlay.reset();
        reset();
    }

    @SubscribeEvent
    public static void onClientLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientKillCounter.reset();
        ClientWaveInfo.reset();
        KillStreakOverlay.reset();
        reset();
    }

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires after each vanilla overlay; the HUD is drawn once a frame, after the hotbar.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        // Nothing is drawn without a local player, while the options flag f_92062_ is set, or
        // before a level exists; after that the renderers run in order, so later ones draw over
        // earlier ones.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }
        
        if (mc.f_91073_ == null) return;

        GuiGraphics graphics = event.getGuiGraphics();
        renderKillCounterHud(graphics, mc);
        renderInGameTime(graphics, mc);
        KillStreakOverlay.render(graphics);
        renderWaveOverlay(graphics, mc);
    }

    // =========================================================
    // Top-left HUD
    // =========================================================
    private static void renderKillCounterHud(GuiGraphics graphics, Minecraft mc) {
        // The pose is pushed and popped around the 0.75 scale so the shrink does not leak into
        // later HUD drawing; coordinates are in scaled units, so the 5,5 origin lands near
        // 3.75,3.75 on screen.
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();

        float scale = 0.75f;
        pose.m_85841_(scale, scale, 1.0F);

        int x = 5;
        int y = 5;
        Font font = mc.f_91062_;

        // Each shown row advances y by 12 scaled units (9 on screen), so a disabled row leaves no
        // gap; the last row needs no advance.
        if (UIConfig.SHOW_KILLS.get()) {
            graphics.m_280056_(font, "☠: " + ClientKillCounter.getKills(), x, y, 0xFFFFFF, true);
            y += 12;
        }

        if (UIConfig.SHOW_SURVIVAL_STREAK.get()) {
            graphics.m_280056_(font, "🕒: " + ClientKillCounter.getDays(), x, y, 0xFFFFFF, true);
            y += 12;
        }

        if (UIConfig.SHOW_TOTAL_SURVIVAL.get()) {
            graphics.m_280056_(font, "📅: " + ClientKillCounter.getTotalSurvivalDays(), x, y, 0xFFFFFF, true);
            y += 12;
        }

        if (UIConfig.SHOW_KILL_STREAK.get()) {
            graphics.m_280056_(font, "🔥: " + ClientKillCounter.getKillStreak(), x, y, 0xFFFFFF, true);
        }

        pose.m_85849_();
    }

    private static void renderInGameTime(GuiGraphics graphics, Minecraft mc) {
        if (!UIConfig.SHOW_INGAME_TIME.get()) {
            return;
        }
        if (mc.f_91073_ == null) {
            return;
        }

        // 获取当前游戏时间，并将其转换为游戏中的小时和分钟
        long dayTime = mc.f_91073_.m_46468_() % 24000;
        int hour = (int) (dayTime / 1000) + 6; // 游戏内06:00为dayTime=0
        if (hour >= 24) {
            hour -= 24;
        }
        // Each 1000 ticks is one hour counted from 06:00, and the remainder scales to minutes.
        // Example: a time of 19500 gives hour 19 + 6 = 25, wrapped to 1, and minute 500 * 60 /
        // 1000 = 30, shown as 01:30.
        int minute = (int) (((dayTime % 1000) * 60) / 1000);

        String timeString = String.format("%02d:%02d", hour, minute);

        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();

        float scale = 0.7f;
        pose.m_85841_(scale, scale, 1.0F);

        // 获取屏幕宽度和文本宽度，以便进行右上角对齐
        int screenWidth = mc.m_91268_().m_85445_();
        // 为了在右上角正确对齐，我们需要根据缩放后的宽度来计算x坐标
        int x = (int) ((screenWidth / scale) - mc.f_91062_.m_92895_(timeString) - 5);
        // Example: a width of 427 becomes 610 in scaled units, so a 30-wide string starts at x 575
        // and ends near 423.5 on screen, about 3.5 pixels from the edge; y is 5 / 0.7 truncated to
        // 7, close to 5 on screen.
        int y = (int) (5 / scale);

        graphics.m_280056_(mc.f_91062_, timeString, x, y, 0xFFFFFF, true);

        pose.m_85849_();
    }

    // =========================================================
    // Tick
    // =========================================================
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is used so the timers drop by exactly one per client tick; handling
        // both phases would halve every banner's duration.
        if (event.phase == TickEvent.Phase.END) {
            KillStreakOverlay.tick();
            ClientWaveInfo.tick();
        }
    }

    // =========================================================
    // Rainy Days 效果
    // =========================================================
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // The day number is the level time divided by 24000, truncated; before day 50 this handler
        // changes nothing.
        long day = level.m_46468_() / 24000L;
        if (day < 50) return;

        // The rain is drawn between these two stages: the tint is set before it and, being global
        // render state, set back to white after it.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES && level.m_46471_()) {
            // The tint deepens linearly from day 50 to day 100: day 75 gives progress 0.5 and
            // green and blue of 0.7, and from day 100 on they stay at 0.4.
            float progress = Math.min((day - 50) / 50.0f, 1.0f);
            RenderSystem.setShaderColor(1.0F, 1.0F - 0.6F * progress, 1.0F - 0.6F * progress, 1.0F);
        }
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }

        // Particle spawning runs once per frame at this stage and is skipped when mc.m_91104_()
        // holds, when there is no local player, or outside the Level.f_46428_ dimension.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.m_91104_() || mc.f_91074_ == null) return;
            if (mc.f_91073_.m_46472_() != Level.f_46428_) return;

            if (day >= 45) {
                // The per-frame chance rises by 0.01 per day and caps at 0.65; since this point is
                // reached only from day 50, it starts at 0.05 and hits the cap at day 110.
                float chance = Math.min((day - 45) * 0.01F, 0.65F);
                if (level.f_46441_.m_188501_() < chance) {
                    // Random offsets put the particle up to 5 blocks either side of the player
                    // horizontally and 1 to 3 blocks above, drifting upward at 0.02.
                    double x = mc.f_91074_.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 10;
                    double y = mc.f_91074_.m_20186_() + level.f_46441_.m_188500_() * 2 + 1;
                    double z = mc.f_91074_.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 10;

                    level.m_7106_(ParticleTypes.f_123783_, x, y, z, 0, 0.02, 0);
                }
            }
        }
    }

    // =========================================================
    // Fog / Apocalypse Mode
    // =========================================================
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        long day = level.m_46468_() / 24000L;
        float r, g, b;

        // Fog colour steps through fixed tones from day 25, blends between days 45 and 75, and is
        // fixed red from day 75; days before 25 return without touching the event, keeping the
        // default colour.
        if (day >= 75) {
            r = 0.9F;
            g = 0.1F;
            b = 0.05F;
        } else if (day >= 45) {
            // p runs from 0 to 1 across days 45 to 75; day 60 gives p 0.5 and a colour of 0.75,
            // 0.15, 0.125.
            float p = (day - 45) / 30.0f;
            r = 0.6F + 0.3F * p;
            g = 0.2F - 0.1F * p;
            b = 0.2F - 0.15F * p;
        } else if (day >= 40) {
            r = 0.55f;
            g = 0.25f;
            b = 0.25f;
        } else if (day >= 35) {
            r = 0.5f;
            g = 0.3f;
            b = 0.3f;
        } else if (day >= 30) {
            r = 0.45f;
            g = 0.35f;
            b = 0.35f;
        } else if (day >= 25) {
            r = 0.4f;
            g = 0.4f;
            b = 0.4f;
        } else {
            return;
        }

        event.setRed(r);
        event.setGreen(g);
        event.setBlue(b);
    }

    @SubscribeEvent
    public static void onFogRender(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return;

        long day = level.m_46468_() / 24000L;
        // -1 means no override; the ladder below shortens the far plane by 5 blocks per stage,
        // from 65 at day 25 to 25 from day 75.
        float fogDistance = -1.0f;
        String message = null;

        if (day >= 75) {
            fogDistance = 25f;
            message = "The End Is Here";
        } else if (day >= 70) {
            fogDistance = 30f;
            message = "Final Collapse";
        } else if (day >= 60) {
            fogDistance = 35f;
            message = "Breath of Death";
        } else if (day >= 50) {
            fogDistance = 40f;
            message = "The World Decays";
        } else if (day >= 45) {
            fogDistance = 45f;
            message = "Whispers in the Fog";
        } else if (day >= 40) {
            fogDistance = 50f;
            message = "Shadows Grow Deeper";
        } else if (day >= 35) {
            fogDistance = 55f;
            message = "The Light Fades";
        } else if (day >= 30) {
            fogDistance = 60f;
            message = "The Fog Awakens";
        } else if (day >= 25) {
            fogDistance = 65f;
            message = "Darkness Approaches";
        }

        if (fogDistance >= 0) {
            event.setNearPlaneDistance(0.0f);
            event.setFarPlaneDistance(fogDistance);
            // Forge applies the changed plane distances only when this event is cancelled; a near
            // plane of 0 starts the fog right at the camera.
            event.setCanceled(true);

            // This event fires every frame, so lastNotifiedDay limits the chat message to once per
            // day number; each new day from 25 on posts the current stage's message, not only the
            // day a stage begins.
            if (day != lastNotifiedDay && message != null) {
                lastNotifiedDay = day;
                mc.f_91074_.m_213846_(Component.m_237113_("§c" + message));
            }
        }
    }

    // =========================================================
    // Wave Overlay
    // =========================================================
    private static void renderWaveOverlay(GuiGraphics graphics, Minecraft mc) {
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();
        Font font = mc.f_91062_;

        // ticks counts down from totalDuration, so the banner fades in over its first 30 ticks and
        // out over its last 30. With the default 300, ticks 285 gives alpha 0.5, 150 gives 1 and
        // 15 gives 0.5.
        if (ClientWaveInfo.isMorningAnnounceVisible()) {
            int ticks = ClientWaveInfo.getMorningAnnounceTicks();
            int totalDuration = ClientWaveInfo.getMorningDisplayTicks();
            float alpha = 1.0f;
            if (ticks > totalDuration - 30) alpha = (totalDuration - ticks) / 30.0f;
            else if (ticks < 30) alpha = ticks / 30.0f;
            alpha = Math.max(0, Math.min(1, alpha));

            int waves = ClientWaveInfo.getTotalWavesTonight();

            int bannerW = 240;
            int bannerH = 42;
            int bx = (screenW - bannerW) / 2;
            int by = screenH / 4;

            // Alpha goes into the top byte of each ARGB colour; the background tops out at 0xCC so
            // it stays see-through, and the border is four 1-pixel strips drawn over it.
            int bgColor = ((int) (alpha * 0xCC) << 24) | 0x1A0000;
            int borderColor = ((int) (alpha * 0xFF) << 24) | 0xAA2222;
            graphics.m_280509_(bx, by, bx + bannerW, by + bannerH, bgColor);
            graphics.m_280509_(bx, by, bx + bannerW, by + 1, borderColor);
            graphics.m_280509_(bx, by + bannerH - 1, bx + bannerW, by + bannerH, borderColor);
            graphics.m_280509_(bx, by, bx + 1, by + bannerH, borderColor);
            graphics.m_280509_(bx + bannerW - 1, by, bx + bannerW, by + bannerH, borderColor);

            String title = "⚠ WAVE REPORT ⚠";
            int titleW = font.m_92895_(title);
            graphics.m_280056_(font, title, (screenW - titleW) / 2, by + 7,
                    ((int) (alpha * 0xFF) << 24) | 0xFF4444, false);

            String sub = "Tonight: " + waves + " wave" + (waves > 1 ? "s" : "") + " will strike at 10 PM";
            int subW = font.m_92895_(sub);
            graphics.m_280056_(font, sub, (screenW - subW) / 2, by + 22,
                    ((int) (alpha * 0xFF) << 24) | 0xFFCC44, false);
        }

        // With the default 140-tick timer, ticks above 130 fade in over 10 ticks, ticks below 30
        // fade out, and the text is fully opaque in between.
        if (ClientWaveInfo.isWaveStartVisible()) {
            int ticks = ClientWaveInfo.getWaveStartTicks();
            float alpha = 1.0f;
            if (ticks > 130) alpha = (140 - ticks) / 10.0f;
            else if (ticks < 30) alpha = ticks / 30.0f;
            alpha = Math.max(0, Math.min(1, alpha));

            int waveNum = ClientWaveInfo.getCurrentWave();
            int totalWaves = ClientWaveInfo.getTotalWavesTonight();

            // pulse swings between 0.94 and 1.06, about once every 21 ticks (2π / 0.3).
            float pulse = 1.0f + 0.06f * (float) Math.sin(ticks * 0.3);

            PoseStack pose = graphics.m_280168_();
            pose.m_85836_();
            // Translating to the centre point first lets the text be drawn around the origin, so
            // the pulse scale grows from that point and each line is centred by offsetting half
            // its width.
            pose.m_252880_(screenW / 2.0f, screenH / 3.0f, 0);
            pose.m_85841_(pulse, pulse, 1.0f);

            String waveText = "⚔ WAVE " + waveNum + " / " + totalWaves + " ⚔";
            graphics.m_280056_(font, waveText, -font.m_92895_(waveText) / 2, -4,
                    ((int) (alpha * 0xFF) << 24) | 0xFF2222, true);

            String subText = "The night attacks!";
            graphics.m_280056_(font, subText, -font.m_92895_(subText) / 2, 8,
                    ((int) (alpha * 0xCC) << 24) | 0xFFAA44, false);

            pose.m_85849_();
        }

    }

    // timer state (only storing last notified day client-side)
    private static long lastNotifiedDay = -1;
}
