package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** Stand-in for Minecraft's DimensionDataStorage: saved data by name, kept as &lt;name&gt;.dat in a folder. */
public class DimensionDataStorage {
    private final File folder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(File folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            try {
                CompoundTag root = NbtIo.read(new File(folder, key + ".dat"));
                return root != null ? load.apply(root.getCompound("data")) : create.get();
            } catch (IOException e) {
                // A failed read throws here, while Minecraft logs it and creates fresh data
                // instead.
                throw new UncheckedIOException(e);
            }
        });
    }

    public void save() { cache.forEach((name, data) -> data.save(new File(folder, name + ".dat"))); }
}
