/*
 * Draws the client HUD and applies day-based world effects. Each world handler takes the day as
 * the level's m_46468_ value divided by 24000 and picks a tier from it: fog colour and fog
 * distance with a chat line per new day from day 25, red-tinted rain and extra particles from day
 * 50. HUD text comes from ClientKillCounter's static values, and KillStreakOverlay is advanced
 * once per client tick and drawn after the hotbar.
 */
package com.net.killcountermod.killcounter.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.net.killcountermod.killcounter.KillCounterMod;
import com.net.killcountermod.killcounter.client.gui.KillStreakOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = KillCounterMod.MOD_ID, value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // Post fires after each vanilla overlay; the HUD is drawn once a frame, after the hotbar.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Skips drawing when f_91074_ or f_91073_ is null or the f_92062_ option is set; the time
        // readout below dereferences f_91073_.
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || mc.f_91073_ == null) return;

        GuiGraphics graphics = event.getGuiGraphics();
        renderKillCounterHud(graphics, mc);
        renderInGameTime(graphics, mc);
        // KillStreak-Overlay rendern
        KillStreakOverlay.render(graphics);
    }

    private static void renderKillCounterHud(GuiGraphics graphics, Minecraft mc) {
        PoseStack pose = graphics.m_280168_();
        // The 0.75 scale is pushed here and popped at the end, so it only shrinks these four
        // lines, not the time or the streak overlay drawn afterwards.
        pose.m_85836_();
        pose.m_85841_(0.75f, 0.75f, 1f);

        // Positions are in scaled space, so the 12-unit line spacing shows as 9 pixels on screen.
        int x = 5, y = 5;
        Font font = mc.f_91062_;

        graphics.m_280056_(font, "Kills: " + ClientKillCounter.getKills(), x, y, 0xFFFFFF, true);
        y += 12;
        graphics.m_280056_(font, "Survival Streak: " + ClientKillCounter.getDays(), x, y, 0xFFFFFF, true);
        y += 12;
        graphics.m_280056_(font, "Total Survival Days: " + ClientKillCounter.getTotalSurvivalDays(), x, y, 0xFFFFFF, true);
        y += 12;
        graphics.m_280056_(font, "Kill Streak: " + ClientKillCounter.getKillStreak(), x, y, 0xFFFFFF, true);

        pose.m_85849_();
    }

    private static void renderInGameTime(GuiGraphics graphics, Minecraft mc) {
        long dayTime = mc.f_91073_.m_46468_() % 24000;
        // Tick 0 entspricht 06:00 Uhr
        int hour = (int)(dayTime / 1000) + 6;
        // Wraps hours past midnight: dayTime 20000 gives 20 + 6 = 26, shown as 02:00, while 13500
        // gives hour 19 and minute 500 * 60 / 1000 = 30, so 19:30.
        if (hour >= 24) hour -= 24;
        int minute = (int)((dayTime % 1000) * 60 / 1000);
        String time = String.format("%02d:%02d", hour, minute);

        int screenWidth = mc.m_91268_().m_85445_();
        // Right-aligns the text with a 5-pixel margin by subtracting its measured width from the
        // screen width.
        int x = screenWidth - mc.f_91062_.m_92895_(time) - 5;
        int y = 5;

        graphics.m_280056_(mc.f_91062_, time, x, y, 0xFFFFFF, true);
    }

    // ======================================================
    // KillStreak-Overlay Tick
    // ======================================================
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase ticks, so the overlay advances once per client tick instead of twice.
        if (event.phase == TickEvent.Phase.END) {
            KillStreakOverlay.tick();
        }
    }

    // ======================================================
    // Regen & Hellnebel ab Tag 50
    // ======================================================
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // Whole days elapsed; before day 50 neither the tint nor the particles below run.
        long day = level.m_46468_() / 24000L;
        if (day < 50) return;

        // Regen rötlich einfärben – ab Tag 50: the tint is set before the rain is drawn, between
        // these two stages, and set back to white after it, so the GUI is not tinted.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES && level.m_46471_()) {
            // Intensity ramps from 0 at day 50 to 1 at day 100, e.g. day 75 gives 0.5 and colour
            // (1, 0.7, 0.7); from day 100 on it stays at (1, 0.4, 0.4).
            float intensity = Math.min((day - 50f) / 50f, 1.0f);
            float r = 1.0f;
            float g = 1.0f - 0.6f * intensity;
            float b = 1.0f - 0.6f * intensity;
            RenderSystem.setShaderColor(r, g, b, 1.0f);
        }
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }

        // Hellnebel-Partikel
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            Minecraft mc = Minecraft.m_91087_();
            // Particles are only added while m_91104_ is false, f_91074_ exists and the level is
            // Level.f_46428_.
            if (mc.m_91104_() || mc.f_91074_ == null || mc.f_91073_.m_46472_() != Level.f_46428_) return;

            if (day >= 45) {
                // Chance per AFTER_PARTICLES stage grows by 0.01 per day past 45 and caps at 0.65,
                // e.g. 0.05 on day 50 and 0.65 from day 110 on.
                float fogChance = Math.min((day - 45) * 0.01f, 0.65f);
                if (level.f_46441_.m_188501_() < fogChance) {
                    // Each draw v maps to a horizontal offset of (v - 0.5) * 10 and a height of v
                    // * 2 + 1 around f_91074_'s coordinates, e.g. v = 0.8 gives +3 in x.
                    double x = mc.f_91074_.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 10.0;
                    double y = mc.f_91074_.m_20186_() + level.f_46441_.m_188500_() * 2.0 + 1.0;
                    double z = mc.f_91074_.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 10.0;
                    level.m_7106_(ParticleTypes.f_123783_, x, y, z, 0, 0.02, 0);
                }
            }
        }
    }

    // ======================================================
    // Fog Color ab Tag 25
    // ======================================================
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        long day = level.m_46468_() / 24000L;
        float r, g, b;

        // Tiers are checked from the highest day down so the first match wins; between 45 and 75
        // the colour is interpolated, e.g. day 60 gives t = 0.5 and (0.75, 0.15, 0.125).
        if (day >= 75) {
            r = 0.9f; g = 0.1f; b = 0.05f;
        } else if (day >= 45) {
            float t = (day - 45f) / 30f;
            r = 0.6f + (0.3f * t);
            g = 0.2f - (0.1f * t);
            b = 0.2f - (0.15f * t);
        } else if (day >= 40) {
            r = 0.55f; g = 0.25f; b = 0.25f;
        } else if (day >= 35) {
            r = 0.5f; g = 0.3f; b = 0.3f;
        } else if (day >= 30) {
            r = 0.45f; g = 0.35f; b = 0.35f;
        } else if (day >= 25) {
            r = g = b = 0.4f;
        } else {
            // Before day 25 the event is left untouched, keeping the colour already computed.
            return;
        }

        event.setRed(r);
        event.setGreen(g);
        event.setBlue(b);
    }

    // ======================================================
    // Fog Distance + optionale Chat-Nachricht pro Tag
    // ======================================================
    private static long lastNotifiedDay = -1;

    @SubscribeEvent
    public static void onFogRender(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return;

        long day = level.m_46468_() / 24000L;
        float near = 0f;
        // far stays -1 below day 25, which the check below reads as no override.
        float far = -1f;
        String message = null;

        // Fog end shrinks by 5 units per tier, from 65 at day 25 down to 25 from day 75 on, with
        // near always 0.
        if (day >= 75) {
            near = 0f; far = 25f;
            message = "The End Is Here";
        } else if (day >= 70) {
            near = 0f; far = 30f;
            message = "Final Collapse";
        } else if (day >= 60) {
            near = 0f; far = 35f;
            message = "Breath of Death";
        } else if (day >= 50) {
            near = 0f; far = 40f;
            message = "The World Decays";
        } else if (day >= 45) {
            near = 0f; far = 45f;
            message = "Whispers in the Fog";
        } else if (day >= 40) {
            near = 0f; far = 50f;
            message = "Shadows Grow Deeper";
        } else if (day >= 35) {
            near = 0f; far = 55f;
            message = "The Light Fades";
        } else if (day >= 30) {
            near = 0f; far = 60f;
            message = "The Fog Awakens";
        } else if (day >= 25) {
            near = 0f; far = 65f;
            message = "Darkness Approaches";
        }

        if (far >= 0f) {
            event.setNearPlaneDistance(near);
            event.setFarPlaneDistance(far);
            // Forge applies the new distances only when this event is canceled.
            event.setCanceled(true);

            // The message is sent once on each new day, not just each new tier, e.g. "The Fog
            // Awakens" appears on each of days 30 to 34.
            if (day != lastNotifiedDay && message != null) {
                lastNotifiedDay = day;
                // The §c prefix is the formatting code that colours the message red.
                mc.f_91074_.m_213846_(Component.m_237113_("§c" + message));
            }
        }
    }
}
