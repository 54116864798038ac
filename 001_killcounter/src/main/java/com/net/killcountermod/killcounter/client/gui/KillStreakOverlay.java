/*
 * Drives a full-screen kill-streak animation from the streak that ClientKillCounter reports.
 * tick() polls the streak and maps it to a level from 0 to 5. It then runs a small state machine
 * that picks currentFrame among 61 textures: forward through the level's ten frames, a hold on the
 * last one, then back down after five seconds without activity or at once on a drop in level.
 * render() only reads the static state that tick() writes and draws nothing while the state is
 * INACTIVE, so tick() must keep running for anything to appear.
 */
package com.net.killcountermod.killcounter.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.net.killcountermod.killcounter.client.ClientKillCounter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class KillStreakOverlay {

    // --- Stałe ---
    private static final int TOTAL_ANIM_FRAMES = 61; // Pełna animacja ma 61 klatek (0-60)
    private static final int TOTAL_PROGRESS_FRAMES = 6; // Tła na poziomy 0-5 (mianowniki 0-5)
    private static final int FRAME_DURATION_TICKS = 3; // Szybkość animacji (3 ticki na klatkę)
    private static final int FRAMES_PER_LEVEL = 10; // Każdy poziom ma 10 klatek animacji
    private static final int MAX_LEVEL = 5; // Maksymalny poziom to 5
    private static final long STREAK_TIMEOUT_MS = 5000;

    // --- Stan animacji ---
    private enum AnimState { INACTIVE, LOOPING_FORWARD, PAUSED_AT_END, LOOPING_BACKWARD }
    private static final ResourceLocation[] KILL_FRAMES = new ResourceLocation[TOTAL_ANIM_FRAMES];
    private static final ResourceLocation[] PROGRESS_FRAMES = new ResourceLocation[TOTAL_PROGRESS_FRAMES];
    
    static {
        // Paths are built once here, as anim_kill_0 to anim_kill_60 and progress_0 to progress_5.
        for (int i = 0; i < TOTAL_ANIM_FRAMES; i++) {
            KILL_FRAMES[i] = new ResourceLocation("killcountermod", "textures/gui/anim_kill_" + i + ".png");
        }
        for (int i = 0; i < TOTAL_PROGRESS_FRAMES; i++) {
            PROGRESS_FRAMES[i] = new ResourceLocation("killcountermod", "textures/gui/progress_" + i + ".png");
        }
    }

    private static AnimState currentState = AnimState.INACTIVE;
    private static int lastKnownStreak = 0;
    private static int displayLevel = 0;
    private static int currentFrame = 0;
    private static int animTick = 0;
    /**
     * Wall-clock time in ms, refreshed on every streak change and when a forward pass ends.
     * PAUSED_AT_END times its five-second hold from this value, so a kill that keeps the same
     * level restarts the hold.
     */
    private static long lastActivityTime = 0;

    /**
     * Aktualizuje stan animacji i poziomu w tle.
     */
    public static void tick() {
        int newStreak = ClientKillCounter.getKillStreak();

        if (newStreak != lastKnownStreak) {
            if (newStreak > lastKnownStreak) {
                lastActivityTime = System.currentTimeMillis();
                // Only a rise in level restarts the forward pass; the first kill counts, because
                // level -1 becomes 0.
                if (getLevelFromStreak(newStreak) > getLevelFromStreak(lastKnownStreak)) {
                    currentState = AnimState.LOOPING_FORWARD;
                    animTick = 0;
                }
            } else if (newStreak < lastKnownStreak) {
                 lastActivityTime = System.currentTimeMillis();
                 if (getLevelFromStreak(newStreak) < getLevelFromStreak(lastKnownStreak)) {
                    currentState = AnimState.LOOPING_BACKWARD;
                    animTick = 0;
                }
            }
            lastKnownStreak = newStreak;
        }
        
        // A zero streak resets the state and leaves displayLevel at its old value, which render
        // never reads while INACTIVE.
        if (newStreak == 0) {
            currentState = AnimState.INACTIVE;
            return;
        }
        
        // Zawsze aktualizuj poziom w tle na podstawie aktualnego streaka
        displayLevel = getLevelFromStreak(newStreak);

        switch (currentState) {
            case LOOPING_FORWARD:
                animTick++;
                // Level L plays frames 10L+1 to 10L+10, one frame per 3 ticks. For level 1, ticks
                // 1-2 show frame 11, ticks 27-29 show frame 20, and tick 30 switches to the hold.
                // The min with 60 keeps level 5 (frames 51-60) inside the array.
                int startFrame = (displayLevel * FRAMES_PER_LEVEL) + 1;
                int frameOffset = Math.min(animTick / FRAME_DURATION_TICKS, FRAMES_PER_LEVEL - 1);
                currentFrame = Math.min(startFrame + frameOffset, TOTAL_ANIM_FRAMES - 1);
                if (animTick >= (FRAMES_PER_LEVEL * FRAME_DURATION_TICKS)) {
                    currentState = AnimState.PAUSED_AT_END;
                    lastActivityTime = System.currentTimeMillis();
                    animTick = 0;
                }
                break;

            case PAUSED_AT_END:
                // Holds on the level's last frame, 10(L+1): frame 20 for level 1 and frame 60 for
                // level 5.
                currentFrame = Math.min((displayLevel + 1) * FRAMES_PER_LEVEL, TOTAL_ANIM_FRAMES - 1);
                if (System.currentTimeMillis() - lastActivityTime > STREAK_TIMEOUT_MS) {
                    currentState = AnimState.LOOPING_BACKWARD;
                    animTick = 0;
                }
                break;

            case LOOPING_BACKWARD:
                animTick++;
                // After a drop in level, displayLevel already holds the new, lower level, so it is
                // that level's range that plays in reverse.
                int endFrame = (displayLevel + 1) * FRAMES_PER_LEVEL;
                int backFrameOffset = animTick / FRAME_DURATION_TICKS;
                currentFrame = Math.min(endFrame - backFrameOffset, TOTAL_ANIM_FRAMES - 1);
                // Stops after nine steps back, at the level's first frame, and the overlay is done
                // until the streak changes.
                if (backFrameOffset >= (FRAMES_PER_LEVEL - 1)) {
                    currentState = AnimState.INACTIVE;
                    lastActivityTime = System.currentTimeMillis();
                    animTick = 0;
                }
                break;
        }
    }

    /**
     * Renderuje teksturę na ekranie.
     */
    public static void render(GuiGraphics guiGraphics) {
        if (currentState == AnimState.INACTIVE) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The shader colour is reset to opaque white so that no earlier tint affects the three
        // layers.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        PoseStack pose = guiGraphics.m_280168_();
        pose.m_85836_();

        // Warstwa 0: bazowa klatka animacji
        guiGraphics.m_280163_(KILL_FRAMES[0], 0, 0, 0.0F, 0.0F, screenWidth, screenHeight, screenWidth, screenHeight);
        
        // Warstwa 1: tło postępu dla aktualnego poziomu
        if(displayLevel < PROGRESS_FRAMES.length) {
             guiGraphics.m_280163_(PROGRESS_FRAMES[displayLevel], 0, 0, 0.0F, 0.0F, screenWidth, screenHeight, screenWidth, screenHeight);
        }

        // Warstwa 2: Animacja na wierzchu
        if (currentFrame > 0 && currentFrame < KILL_FRAMES.length) {
            // Frame 0 is already drawn as the base layer, so only frames 1 to 60 are drawn again
            // on top.
            guiGraphics.m_280163_(KILL_FRAMES[currentFrame], 0, 0, 0.0F, 0.0F, screenWidth, screenHeight, screenWidth, screenHeight);
        }

        pose.m_85849_();

        RenderSystem.disableBlend();
    }
    
    /**
     * Maps streaks 1-10 to level 0, 11-20 to level 1, and so on, with 51 and above giving 5. A
     * zero or negative streak gives -1, which ranks below every real level in the comparisons in
     * tick().
     */
    private static int getLevelFromStreak(int streak) {
        if (streak <= 0) return -1;
        // (streak-1) / 10 daje poziom 0-4, a dla streaka >= 51, poziom będzie 5
        return Math.min((streak - 1) / FRAMES_PER_LEVEL, MAX_LEVEL);
    }
}
