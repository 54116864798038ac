/*
 * Shows a full-screen credits page built from four translated lines, and only while
 * CreditScreenConfig.SHOW_CREDITS is on. Every position and size is a fraction of the screen's
 * width or height, so the layout scales with the window. Rendering runs in a fixed order: the
 * background, the logo, a bordered content panel with coloured shadowed text, then the widgets on
 * top. Init adds two CustomButtons: one passes null to m_91152_, and the other flips the config
 * flag, relabels itself and then does the same once the flag is off. When the flag is already off,
 * init adds nothing and render draws nothing.
 */
package com.net.killcountermod.killcounter;

import com.net.killcountermod.killcounter.config.CreditScreenConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class CreditScreen extends Screen {
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("killcountermod", "textures/gui/credits_background.png");
    private static final ResourceLocation CONTENT_BACKGROUND_TEXTURE = new ResourceLocation("killcountermod", "textures/gui/content_background.png");
    private static final ResourceLocation BUTTON_TEXTURE = new ResourceLocation("killcountermod", "textures/gui/button.png");
    private static final ResourceLocation LOGO_TEXTURE = new ResourceLocation("killcountermod", "textures/gui/logo.png");
    /**
     * Layout fractions are multiplied by the screen width (X, widths, border) or height (Y,
     * heights, line pitch) and truncated to int; the 0.0 X offsets keep each element centred
     * horizontally.
     */
    private static final float CONTENT_WIDTH_FRACTION = 0.65f;
    private static final float CONTENT_HEIGHT_FRACTION = 0.7f;
    private static final float CONTENT_X_OFFSET_FRACTION = 0.0f;
    private static final float CONTENT_Y_OFFSET_FRACTION = 0.12f;
    private static final float LINE_HEIGHT_FRACTION = 0.028f;
    /**
     * Line pitch is height × 0.028 × 3, so a screen 300 high gives (int) 25.2 = 25 pixels between
     * credit lines.
     */
    private static final float LINE_SPACING_MULTIPLIER = 3.0f;
    private static final float TEXT_X_OFFSET_FRACTION = 0.0f;
    private static final float TEXT_Y_OFFSET_FRACTION = 0.05f;
    private static final float LOGO_WIDTH_FRACTION = 0.3f;
    private static final float LOGO_HEIGHT_FRACTION = 0.35f;
    private static final float LOGO_X_OFFSET_FRACTION = 0.0f;
    /**
     * This value is negative, so the logo's top edge sits above the screen: at height 300 it is
     * (int) −16.5 = −16.
     */
    private static final float LOGO_Y_OFFSET_FRACTION = -0.055f;
    private static final float BUTTON_WIDTH_FRACTION = 0.18f;
    private static final float BUTTON_HEIGHT_FRACTION = 0.065f;
    private static final float BUTTON_X_OFFSET_FRACTION = 0.0f;
    private static final float BUTTON_Y_OFFSET_FRACTION = 0.08f;
    private static final float CONTENT_BORDER_THICKNESS_FRACTION = 0.003f;

    /**
     * The colour is picked by line index modulo 4, so each of the four credit lines gets its own
     * colour and a fifth line would reuse the first.
     */
    private static final int[] TEXT_COLORS = {0xFFAA00, 0xFFFFFF, 0xCCCCCC, 0xFF5555};
    private static final int SHADOW_COLOR = 0x550000;
    private static final int BORDER_COLOR = 0xAA000000;
    private static final int GRADIENT_START = 0xC0101010;
    private static final int GRADIENT_END = 0xD0101010;

    /**
     * Filled once in the constructor, so the text reflects the translations active when the screen
     * is created.
     */
    private final String[] creditsLines;

    public CreditScreen() {
        super(Component.m_237115_("apocalypse.credits.title"));

        this.creditsLines = new String[]{
                Component.m_237115_("apocalypse.credits.title").getString(),
                Component.m_237115_("apocalypse.credits.author").getString(),
                Component.m_237115_("apocalypse.credits.designer").getString(),
                Component.m_237115_("apocalypse.credits.thanks").getString()
        };

        // When credits are disabled, the constructor already passes null to m_91152_; init and
        // render check the same flag, so nothing is built or drawn either.
        if (!CreditScreenConfig.SHOW_CREDITS.get()) {
            Minecraft.m_91087_().m_91152_(null);
        }
    }

    @Override
    protected void m_7856_() {
        if (!CreditScreenConfig.SHOW_CREDITS.get()) return;

        int width = this.f_96543_;
        int height = this.f_96544_;

        // Example at 400×300: the button is 72×19 at x = 200 − 36 = 164 and y = 300 − 24 = 276,
        // and the second button starts at 164 + 72 + 10 = 246.
        int buttonWidth = (int) (width * BUTTON_WIDTH_FRACTION);
        int buttonHeight = (int) (height * BUTTON_HEIGHT_FRACTION);
        int buttonX = width / 2 + (int) (width * BUTTON_X_OFFSET_FRACTION) - buttonWidth / 2;
        int buttonY = height - (int) (height * BUTTON_Y_OFFSET_FRACTION);

        this.m_142416_(new CustomButton(
                buttonX, buttonY, buttonWidth, buttonHeight,
                Component.m_237115_("gui.back"),
                (btn) -> this.f_96541_.m_91152_(null)
        ));

        // The toggle has the same size and height as the back button and sits 10 pixels to its
        // right; its first label comes from the flag's value at init time.
        this.m_142416_(new CustomButton(
                buttonX + buttonWidth + 10,
                buttonY,
                buttonWidth,
                buttonHeight,
                Component.m_237115_(CreditScreenConfig.SHOW_CREDITS.get() ? "gui.hide_credits" : "gui.show_credits"),
                (btn) -> {
                    // The flag is read again on each press instead of trusting the label. The
                    // inverse is stored and the label updated, and once the stored value is false
                    // the screen is dismissed the same way the back button does it.
                    boolean newState = !CreditScreenConfig.SHOW_CREDITS.get();
                    CreditScreenConfig.SHOW_CREDITS.set(newState);
                    btn.m_93666_(Component.m_237115_(newState ? "gui.hide_credits" : "gui.show_credits"));
                    if (!CreditScreenConfig.SHOW_CREDITS.get()) this.f_96541_.m_91152_(null);
                }
        ));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        if (!CreditScreenConfig.SHOW_CREDITS.get()) return;

        // Draw order sets what overlaps: the background first, then the logo, then the panel and
        // its text (at z 50).
        this.m_280273_(guiGraphics);

        renderLogo(guiGraphics);

        renderCreditsContent(guiGraphics);

        // Widgets render inside a pushed pose moved 100 along z, above the text's 50; the pop
        // restores the stack for whatever draws afterwards.
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 100.0F);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public void m_280273_(GuiGraphics guiGraphics) {
        // The background texture spans the whole screen, then a rectangle from GRADIENT_START to
        // GRADIENT_END (alpha C0 to D0) covers the same area over it.
        guiGraphics.m_280163_(BACKGROUND_TEXTURE, 0, 0, 0, 0, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, GRADIENT_START, GRADIENT_END);
    }

    private void renderLogo(GuiGraphics guiGraphics) {
        int width = this.f_96543_;
        int height = this.f_96544_;

        // At 400×300 the logo is 120×105 at x = 200 − 60 = 140.
        int logoWidth = (int) (width * LOGO_WIDTH_FRACTION);
        int logoHeight = (int) (height * LOGO_HEIGHT_FRACTION);
        int logoX = width / 2 + (int) (width * LOGO_X_OFFSET_FRACTION) - logoWidth / 2;
        int logoY = (int) (height * LOGO_Y_OFFSET_FRACTION);

        guiGraphics.m_280163_(LOGO_TEXTURE, logoX, logoY, 0, 0, logoWidth, logoHeight, logoWidth, logoHeight);
    }

    private void renderCreditsContent(GuiGraphics guiGraphics) {
        int width = this.f_96543_;
        int height = this.f_96544_;

        // At 400×300 the panel is 260×210 at x = 200 − 130 = 70 and y = 150 + 36 − 105 = 81. The
        // border is (int) 1.2 = 1 pixel and becomes 0 at widths of 333 or less.
        int contentWidth = (int) (width * CONTENT_WIDTH_FRACTION);
        int contentHeight = (int) (height * CONTENT_HEIGHT_FRACTION);
        int contentX = width / 2 + (int) (width * CONTENT_X_OFFSET_FRACTION) - contentWidth / 2;
        int contentY = height / 2 + (int) (height * CONTENT_Y_OFFSET_FRACTION) - contentHeight / 2;
        int borderThickness = (int) (width * CONTENT_BORDER_THICKNESS_FRACTION);

        int scaledLineHeight = (int) (height * LINE_HEIGHT_FRACTION * LINE_SPACING_MULTIPLIER);

        int textXOffset = (int) (width * TEXT_X_OFFSET_FRACTION);
        int textYOffset = (int) (height * TEXT_Y_OFFSET_FRACTION);

        guiGraphics.m_280163_(CONTENT_BACKGROUND_TEXTURE, contentX, contentY, 0, 0, contentWidth, contentHeight, contentWidth, contentHeight);

        // This filled rectangle reaches borderThickness past the panel on every side, in
        // BORDER_COLOR.
        guiGraphics.m_280509_(contentX - borderThickness, contentY - borderThickness,
                contentX + contentWidth + borderThickness, contentY + contentHeight + borderThickness,
                BORDER_COLOR);

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(0.0F, 0.0F, 50.0F);

        // With the 400×300 numbers, the four lines land at y = 96, 121, 146 and 171, all inside
        // the panel.
        for (int i = 0; i < creditsLines.length; i++) {
            int y = contentY + (i * scaledLineHeight) + textYOffset;
            int x = (width / 2) + textXOffset;

            // A line is drawn only when its y lies between one pitch above the panel top and the
            // panel bottom. Lines pushed past the bottom on short screens are skipped whole rather
            // than clipped.
            if (y >= contentY - scaledLineHeight && y <= contentY + contentHeight) {
                int textColor = TEXT_COLORS[i % TEXT_COLORS.length];
                drawShadowedString(guiGraphics, creditsLines[i], x, y, textColor, SHADOW_COLOR);
            }
        }
        guiGraphics.m_280168_().m_85849_();
    }

    private void drawShadowedString(GuiGraphics guiGraphics, String text, int x, int y, int color, int shadowColor) {
        // The shadow copy goes first, one pixel down and right, so the coloured text is drawn over
        // it.
        guiGraphics.m_280137_(this.f_96547_, text, x + 1, y + 1, shadowColor);
        guiGraphics.m_280137_(this.f_96547_, text, x, y, color);
    }

    @Override
    public boolean m_6913_() {
        return true;
    }

    private static class CustomButton extends Button {
        public CustomButton(int x, int y, int width, int height, Component message, OnPress onPress) {
            super(x, y, width, height, message, onPress, Button.f_252438_);
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            // The size is recomputed from the window's m_85445_ and m_85446_ with the same
            // fractions used at init, not read from f_93618_ and f_93619_. The texture box
            // therefore matches the button only while those window values equal the screen size
            // used at init.
            int buttonWidth = (int) (Minecraft.m_91087_().m_91268_().m_85445_() * BUTTON_WIDTH_FRACTION);
            int buttonHeight = (int) (Minecraft.m_91087_().m_91268_().m_85446_() * BUTTON_HEIGHT_FRACTION);

            // The bounds are half-open, so the right and bottom edge pixels count as outside.
            boolean hovered = mouseX >= this.m_252754_() && mouseY >= this.m_252907_() &&
                    mouseX < this.m_252754_() + this.f_93618_ && mouseY < this.m_252907_() + this.f_93619_;
            // The texture is treated as two states stacked vertically, each buttonHeight tall: row
            // 0 is plain and row buttonHeight is hovered, which is why the texture height passed
            // is buttonHeight × 2.
            int buttonUVY = hovered ? buttonHeight : 0;

            guiGraphics.m_280163_(BUTTON_TEXTURE, this.m_252754_(), this.m_252907_(), 0, buttonUVY,
                    buttonWidth, buttonHeight, buttonWidth, buttonHeight * 2);

            int textColor = hovered ? 0xFFFF55 : 0xFFFFFF;
            // The label is centred on x. Vertically it starts (f_93619_ − 8) / 2 below the top,
            // which is 5 pixels for a button 19 high, and it turns 0xFFFF55 while hovered.
            guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(),
                    this.m_252754_() + this.f_93618_ / 2,
                    this.m_252907_() + (this.f_93619_ - 8) / 2,
                    textColor);
        }
    }
}
