package net.minecraft.world.level.storage;

/** Stand-in for Minecraft's LevelResource: a path inside the world folder. */
public class LevelResource {
    private final String id;

    public LevelResource(String id) { this.id = id; }

    public String getId() { return id; }
}
