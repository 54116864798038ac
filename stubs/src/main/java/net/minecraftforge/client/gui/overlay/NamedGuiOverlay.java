package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's NamedGuiOverlay: one layer of the HUD, known by its id. */
public record NamedGuiOverlay(ResourceLocation id) { }
