package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's Button: a labelled box that runs its action when pressed. */
public class Button {
    public static final CreateNarration f_252438_ = Supplier::get;

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        Component createNarrationMessage(Supplier<Component> message);
    }

    private final int x;
    private final int y;
    public int f_93618_;
    public int f_93619_;
    private Component message;
    private final OnPress onPress;
    private boolean hovered;

    /**
     * The narration argument is dropped; Minecraft's Button keeps it to build its narration
     * message.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
        this.onPress = onPress;
    }

    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    public Component m_6035_() { return message; }

    public void m_93666_(Component message) { this.message = message; }

    public boolean m_198029_() { return hovered; }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hovered = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // A flat grey fill stands where Minecraft draws the button sprite.
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, 0xFF555555);
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, message, x + f_93618_ / 2, y + (f_93619_ - 8) / 2, 0xFFFFFF);
    }

    public void onPress() { onPress.onPress(this); }
}
