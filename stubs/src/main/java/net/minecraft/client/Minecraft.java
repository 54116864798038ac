package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import com.mojang.blaze3d.platform.Window;

import host.Out;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

/** Stand-in for Minecraft's client: its player, level, options, font, window, screen and task queue. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    /**
     * The window is always 427 by 240 in this stub, unlike Minecraft, whose window takes the real
     * window's size.
     */
    private final Window window = new Window(427, 240);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private Screen screen;

    public static Minecraft m_91087_() { return INSTANCE; }

    public static Minecraft getInstance() { return m_91087_(); }

    public Window m_91268_() { return window; }

    public Window getWindow() { return m_91268_(); }

    public Screen getScreen() { return screen; }

    /** Opens the screen (sized to the window), or closes the open one when null. */
    public void m_91152_(Screen next) {
        if (screen != null && screen != next) Out.print("[screen] closed " + screen.getTitle().getString());
        screen = next;
        if (next != null) {
            next.init(this, window.m_85445_(), window.m_85446_());
            if (screen == next) Out.print("[screen] opened " + next.getTitle().getString());
        }
    }

    /** Paused while a screen that pauses the game is open. */
    public boolean m_91104_() { return screen != null && screen.m_7043_(); }

    public void execute(Runnable task) { tasks.add(task); }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
