/*
 * Shows a credits page: a stretched background under a dark overlay, a logo, a framed block of
 * text lines, and one back button, all sized as fractions of f_96543_ and f_96544_. The m_7856_
 * and m_88315_ overrides both check CreditScreenConfig.SHOW_CREDITS first. When it is false,
 * m_7856_ calls m_91152_(null) on f_96541_ without adding the button, and m_88315_ draws nothing.
 * Otherwise m_88315_ draws the background, then the logo, then the text block, and calls the
 * superclass last.
 */
package com.net.killcountermod.killcounter.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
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
     * At 400 by 300 these fractions give a 72 by 19 button, because the int casts truncate 19.5 to
     * 19.
     */
    private static final float BUTTON_WIDTH_FRACTION = 0.18F;
    private static final float BUTTON_HEIGHT_FRACTION = 0.065F;

    /**
     * The lines are drawn in array order, 20 units apart; index 0 is drawn orange and every later
     * line white.
     */
    private final String[] creditsLines = {
            "Apocalypse Credits",
            "Author: YourName",
            "Designer: YourName",
            "Thanks for playing!"
    };

    public CreditScreen() {
        super(Component.m_237113_("Apocalypse Credits"));
    }

    @Override
    protected void m_7856_() {
        if (!CreditScreenConfig.SHOW_CREDITS.get()) {
            this.f_96541_.m_91152_(null);
            return;
        }

        int buttonWidth = (int) (this.f_96543_ * BUTTON_WIDTH_FRACTION);
        int buttonHeight = (int) (this.f_96544_ * BUTTON_HEIGHT_FRACTION);
        int buttonX = (this.f_96543_ / 2) - (buttonWidth / 2);
        // At 400 by 300 this gives x = 200 - 36 = 164 and y = 300 - 19 - 15 = 266, which leaves 5%
        // of f_96544_ below the button.
        int buttonY = this.f_96544_ - buttonHeight - (int)(this.f_96544_ * 0.05F);

        this.m_142416_(new CustomButton(buttonX, buttonY, buttonWidth, buttonHeight,
                Component.m_237113_("Back"), (btn) -> {
            this.f_96541_.m_91152_(null);
        }));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        if (!CreditScreenConfig.SHOW_CREDITS.get()) {
            return;
        }
        this.m_280273_(guiGraphics);

        renderLogo(guiGraphics);

        renderCreditsContent(guiGraphics);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }
    
    @Override
    public void m_280273_(GuiGraphics guiGraphics) {
        guiGraphics.m_280163_(BACKGROUND_TEXTURE, 0, 0, 0.0F, 0.0F, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);

        // The alpha bytes 0xC0 and 0xD0 keep this dark layer partly transparent, so the background
        // still shows through.
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xD0101010);
    }

    private void renderLogo(GuiGraphics guiGraphics) {
        int logoWidth = (int)(this.f_96543_ * 0.30F);
        int logoHeight = (int)(this.f_96544_ * 0.35F);
        int logoX = (this.f_96543_ / 2) - (logoWidth / 2);
        // A negative y puts the logo's top above the upper edge: at f_96544_ = 300 the cast turns
        // -16.5 into -16.
        int logoY = (int)(this.f_96544_ * -0.055F);

        guiGraphics.m_280163_(LOGO_TEXTURE, logoX, logoY, 0.0F, 0.0F, logoWidth, logoHeight, logoWidth, logoHeight);
    }

    private void renderCreditsContent(GuiGraphics guiGraphics) {
        int contentWidth = (int)(this.f_96543_ * 0.65F);
        int contentHeight = (int)(this.f_96544_ * 0.70F);
        int contentX = (this.f_96543_ / 2) - (contentWidth / 2);
        // The box is centred vertically, then shifted down by 12% of f_96544_: at 300 it is 210
        // tall and starts at 150 - 105 + 36 = 81.
        int contentY = (this.f_96544_ / 2) - (contentHeight / 2) + (int)(this.f_96544_ * 0.12F);

        guiGraphics.m_280163_(CONTENT_BACKGROUND_TEXTURE, contentX, contentY, 0.0F, 0.0F, contentWidth, contentHeight, contentWidth, contentHeight);
        
        int lineHeight = 20;
        int textY = contentY + 20;

        for (int i = 0; i < creditsLines.length; i++) {
            int color = (i == 0) ? 0xFFAA00 : 0xFFFFFF;
            guiGraphics.m_280137_(this.f_96547_, creditsLines[i], this.f_96543_ / 2, textY + (i * lineHeight), color);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private static class CustomButton extends Button {
        public CustomButton(int x, int y, int width, int height, Component message, OnPress onPress) {
            super(x, y, width, height, message, onPress, Button.f_252438_);
        }

        @Override
        public void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
            // Blending is enabled only for this button's texture and text and is disabled again at
            // the end, so the setting does not carry over.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
               
            // The button texture holds the normal state on top and the hovered state below
            int vOffset = this.m_198029_() ? this.f_93619_ : 0;
            // The texture height passed is twice the drawn height, so vOffset picks which half
            // appears.
            guiGraphics.m_280163_(BUTTON_TEXTURE, this.m_252754_(), this.m_252907_(), 0.0F, vOffset, this.f_93618_, this.f_93619_, this.f_93618_, this.f_93619_ * 2);

            int textColor = this.m_198029_() ? 0xFFFF55 : 0xFFFFFF;
            // (f_93619_ - 8) / 2 is the vertical offset of the text; a button 19 high gives 5.
            guiGraphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, textColor);
            
            RenderSystem.disableBlend();
        }
    }
}
