/*
 * Drives a full-screen kill streak animation on the client: tick() reads the streak from
 * ClientKillCounter and advances a small state machine, and render() draws the frames it picked.
 * Streaks map to levels 0 to 5, and each level owns ten frames of the anim_kill sequence. A rising
 * streak plays the level's frames forward, then holds the last frame. After five seconds with no
 * change, the frames play backward and the level steps down one at a time until the overlay goes
 * inactive. All state is static and shared, so render() only shows what earlier tick() calls set,
 * and reset() clears it.
 */
package com.net.killcountermod.killcounter.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.net.killcountermod.killcounter.client.ClientKillCounter;
import com.net.killcountermod.killcounter.config.UIConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class KillStreakOverlay {

    /**
     * Frame 0 plus ten steps per level, where level L spans frames L*10+1 to L*10+11 and
     * neighbouring levels share a boundary frame; level 5 ends at index 61, the last slot.
     */
    private static final int TOTAL_ANIM_FRAMES = 62;
    private static final int TOTAL_PROGRESS_FRAMES = 6;
    /**
     * Each frame shows for three tick() calls, so one level's ten steps take 30 calls.
     */
    private static final int FRAME_DURATION_TICKS = 3;
    private static final int FRAMES_PER_LEVEL = 10;
    private static final int MAX_LEVEL = 5;
    /**
     * Measured in wall-clock milliseconds against lastActivityTime, not in game ticks.
     */
    private static final long STREAK_TIMEOUT_MS = 5000;

    private enum AnimState {
        INACTIVE,
        LOOPING_FORWARD,
        PAUSED_AT_END,
        LOOPING_BACKWARD
    }

    private static final ResourceLocation[] KILL_FRAMES = new ResourceLocation[TOTAL_ANIM_FRAMES];
    private static final ResourceLocation[] PROGRESS_FRAMES = new ResourceLocation[TOTAL_PROGRESS_FRAMES];

    private static AnimState currentState = AnimState.INACTIVE;
    private static int lastKnownStreak = 0;

    private static int displayLevel = 0;
    private static int currentFrame = 0;
    private static int animTick = 0;
    /**
     * Level whose frames are playing; it becomes -1 when level 0 finishes rewinding, and tick()
     * turns that into INACTIVE.
     */
    private static int visualLevel = 0;

    private static long lastActivityTime = 0;

    static {
        for (int i = 0; i < TOTAL_ANIM_FRAMES; i++) {
            KILL_FRAMES[i] = new ResourceLocation("killcountermod",
                    "textures/gui/anim_kill_" + i + ".png");
        }
        for (int i = 0; i < TOTAL_PROGRESS_FRAMES; i++) {
            PROGRESS_FRAMES[i] = new ResourceLocation("killcountermod",
                    "textures/gui/progress_" + i + ".png");
        }
    }

    public static void tick() {
        if (!UIConfig.SHOW_KILL_STREAK_UI.get()) {
            currentState = AnimState.INACTIVE;
            currentFrame = 0;
            animTick = 0;
            visualLevel = 0;
            return;
        }

        int newStreak = ClientKillCounter.getKillStreak();

        if (newStreak != lastKnownStreak) {
            lastActivityTime = System.currentTimeMillis();

            // Example: a drop from 15 to 3 gives old level 1 and new level 0, so the level-1
            // frames rewind; a drop from 25 to 21 stays at level 2 and starts no animation.
            int oldLevel = getLevelFromStreak(lastKnownStreak);
            int newLevel = getLevelFromStreak(newStreak);

            // Any rise, even within the same level, restarts the forward run of the new level from
            // its first frame.
            if (newStreak > lastKnownStreak) {
                visualLevel = newLevel;
                currentState = AnimState.LOOPING_FORWARD;
                animTick = 0;
            } else if (newLevel < oldLevel) {
                visualLevel = oldLevel;
                currentState = AnimState.LOOPING_BACKWARD;
                animTick = 0;
            }

            lastKnownStreak = newStreak;
        }

        if (visualLevel < 0) {
            currentState = AnimState.INACTIVE;
            return;
        }

        displayLevel = visualLevel;

        switch (currentState) {
            case LOOPING_FORWARD:
                animTick++;
                int startFrame = displayLevel * FRAMES_PER_LEVEL + 1;
                int endFrame = startFrame + FRAMES_PER_LEVEL;

                int frameOffset = animTick / FRAME_DURATION_TICKS;
                currentFrame = Math.min(startFrame + frameOffset, endFrame);

                // At animTick 30 the offset is 10, so currentFrame has already reached endFrame
                // when the pause begins.
                if (animTick >= FRAMES_PER_LEVEL * FRAME_DURATION_TICKS) {
                    currentState = AnimState.PAUSED_AT_END;
                    lastActivityTime = System.currentTimeMillis();
                    animTick = 0;
                }
                break;

            case PAUSED_AT_END:
                currentFrame = displayLevel * FRAMES_PER_LEVEL + FRAMES_PER_LEVEL + 1;

                // Every streak change and every finished run refreshes lastActivityTime, so the
                // hold lasts five seconds from whichever came last.
                if (System.currentTimeMillis() - lastActivityTime > STREAK_TIMEOUT_MS) {
                    currentState = AnimState.LOOPING_BACKWARD;
                    animTick = 0;
                }
                break;

            case LOOPING_BACKWARD:
                animTick++;
                int endF = visualLevel * FRAMES_PER_LEVEL + FRAMES_PER_LEVEL + 1;

                int backOffset = animTick / FRAME_DURATION_TICKS;
                // Example at level 1: endF is 21 and after 9 calls the offset is 3, giving frame
                // 18; the floor of 11 keeps it from passing the level's first frame.
                currentFrame = Math.max(endF - backOffset, visualLevel * FRAMES_PER_LEVEL + 1);

                // Once a level has fully rewound, drop to the level below
                if (backOffset >= FRAMES_PER_LEVEL) {
                    visualLevel--;
                    // Pausing on the lower level shows its end frame and waits another five
                    // seconds before it rewinds too; after level 0 this leaves visualLevel at -1.
                    currentState = AnimState.PAUSED_AT_END;
                    lastActivityTime = System.currentTimeMillis();
                    animTick = 0;
                }
                break;

            default:
                break;
        }
    }

    public static void render(GuiGraphics guiGraphics) {
        if (!UIConfig.SHOW_KILL_STREAK_UI.get())
            return;

        if (currentState == AnimState.INACTIVE)
            return;

        Minecraft mc = Minecraft.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        guiGraphics.pose().pushPose();

        // Each layer is stretched over the whole GUI-scaled screen: frame 1 as a base, then the
        // level's progress image, then the current frame, in that order so later layers blend on
        // top.
        guiGraphics.blit(KILL_FRAMES[1], 0, 0, 0.0F, 0.0F,
                screenWidth, screenHeight, screenWidth, screenHeight);

        // displayLevel only takes values 0 to MAX_LEVEL, which fit the six progress images.
        if (displayLevel < PROGRESS_FRAMES.length) {
            guiGraphics.blit(PROGRESS_FRAMES[displayLevel], 0, 0, 0.0F, 0.0F,
                    screenWidth, screenHeight, screenWidth, screenHeight);
        }

        if (currentFrame > 0 && currentFrame < KILL_FRAMES.length) {
            guiGraphics.blit(KILL_FRAMES[currentFrame], 0, 0, 0.0F, 0.0F,
                    screenWidth, screenHeight, screenWidth, screenHeight);
        }

        guiGraphics.pose().popPose();
        RenderSystem.disableBlend();
    }

    /**
     * Returns every field to its starting value, so the next streak seen by tick() starts from
     * INACTIVE.
     */
    public static void reset() {
        currentState = AnimState.INACTIVE;
        lastKnownStreak = 0;
        displayLevel = 0;
        currentFrame = 0;
        animTick = 0;
        visualLevel = 0;
        lastActivityTime = 0;
    }

    // -1 for no streak, otherwise one level per 10 kills, capped at MAX_LEVEL
    private static int getLevelFromStreak(int streak) {
        if (streak <= 0) {
            return -1;
        }
        return Math.min((streak - 1) / FRAMES_PER_LEVEL, MAX_LEVEL);
    }
}
