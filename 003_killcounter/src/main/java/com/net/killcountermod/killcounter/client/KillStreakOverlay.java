/*
 * Keeps a client-side kill streak and draws an animated background and a progress bar for it over
 * the HUD. onKill raises the count, stamps the wall-clock time and restarts the level animation
 * from the world's game time. onRender handles only the hotbar overlay. It steps the streak down a
 * level after five seconds without a kill, picks a frame from elapsed game ticks and draws both
 * textures. onKill reads the world field, so it needs a loaded world.
 */
package com.net.killcountermod.killcounter.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "killcounter", value = Dist.CLIENT)
public class KillStreakOverlay {
    private static final Minecraft mc = Minecraft.m_91087_();
    /**
     * Frames are indexed 0 to 60, one per possible kill count up to MAX_KILL.
     */
    private static final int TOTAL_FRAMES = 61;
    /**
     * Each animation frame is held for two game ticks.
     */
    private static final int FRAME_DURATION = 2;
    private static final int LEVEL_FRAME_COUNT = 10;
    private static final int MAX_KILL = 60;
    private static final long STREAK_TIMEOUT_MS = 5000L;
    private static final ResourceLocation[] KILL_FRAMES = new ResourceLocation[TOTAL_FRAMES];
    /**
     * Holds one texture for each level 0 to 5.
     */
    private static final ResourceLocation[] PROGRESS_FRAMES = new ResourceLocation[6];

    static {
        for (int i = 0; i < TOTAL_FRAMES; i++) {
            KILL_FRAMES[i] = new ResourceLocation("killcounter", "textures/gui/anim_kill_" + i + ".png");
        }
        for (int i = 0; i < PROGRESS_FRAMES.length; i++) {
            PROGRESS_FRAMES[i] = new ResourceLocation("killcounter", "textures/gui/progress_" + i + ".png");
        }
    }

    private static int killCount = 0;
    private static int currentFrame = 0;
    private static long lastKillTime = 0;
    private static boolean isDecreasing = false;
    private static long animStartTime = 0; // Game time when current level animation starts

    public static void onKill() {
        killCount++;
        if (killCount > MAX_KILL) killCount = MAX_KILL;
        lastKillTime = System.currentTimeMillis();
        isDecreasing = false;
        // The animation restarts at the first frame of the level, e.g. 23 kills gives level 2 and
        // frame 20.
        int level = killCount / LEVEL_FRAME_COUNT;
        currentFrame = level * LEVEL_FRAME_COUNT;
        animStartTime = mc.f_91073_.m_46467_();
    }

    @SubscribeEvent
    public static void onRender(RenderGuiOverlayEvent.Pre event) {
        // Pre fires before each vanilla overlay; the streak is drawn once a frame, before the hotbar.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        long now = System.currentTimeMillis();
        long gameTime = mc.f_91073_.m_46467_();
        // The level is capped at 5 because 60 kills would give 6, past the last progress texture.
        int level = Math.min(killCount / LEVEL_FRAME_COUNT, 5);

        // Handle streak decrease
        if (killCount > 0 && now - lastKillTime >= STREAK_TIMEOUT_MS) {
            isDecreasing = true;
            // Resetting the timer means each later drop needs another five seconds, so the streak
            // falls one level at a time.
            lastKillTime = now;
            if (level > 0) {
                // This drops to the start of the level below, e.g. 37 kills (level 3) becomes 20.
                killCount = (level - 1) * LEVEL_FRAME_COUNT;
                currentFrame = killCount;
                animStartTime = gameTime;
            } else {
                // Below ten kills there is no lower level, so the streak ends.
                killCount = 0;
                currentFrame = 0;
                isDecreasing = false;
            }
        }

        // Calculate current frame based on game ticks
        if (killCount == 0) {
            currentFrame = 0;
        } else {
            int elapsed = (int)(gameTime - animStartTime);
            int start = level * LEVEL_FRAME_COUNT;
            int end = Math.min(start + LEVEL_FRAME_COUNT, MAX_KILL);
            // Ticks are halved to get an offset into the level, which is held at the end frame
            // once it passes ten. E.g. at level 2, 7 ticks gives frame 23 and 22 ticks gives frame
            // 30.
            if (elapsed / FRAME_DURATION <= LEVEL_FRAME_COUNT) {
                currentFrame = start + elapsed / FRAME_DURATION;
            } else {
                currentFrame = end;
            }
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // Scale from a 1280x720 base layout to the current screen size
        float scaleX = screenWidth / 1280.0f;
        float scaleY = screenHeight / 720.0f;

        // Blending lets transparent texture areas show the game behind them.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Sets the tint to opaque white so the textures draw in their own colours.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        guiGraphics.m_280168_().m_85836_();
        // The draws below are fixed at 1280x720, and these factors stretch them to the window; a
        // 1920x1080 window gives 1.5 on both axes.
        guiGraphics.m_280168_().m_85841_(scaleX, scaleY, 1.0f);

        // Render background animation
        if (currentFrame >= 0 && currentFrame < TOTAL_FRAMES) {
            guiGraphics.m_280163_(KILL_FRAMES[currentFrame], 0, 0, 0.0f, 0.0f, 1280, 720, 1280, 720);
        }

        // Render progress bar
        if (killCount > 0 && level < PROGRESS_FRAMES.length) {
            guiGraphics.m_280163_(PROGRESS_FRAMES[level], 0, 0, 0.0f, 0.0f, 1280, 720, 1280, 720);
        }

        guiGraphics.m_280168_().m_85849_();
        RenderSystem.disableBlend();
    }
}
