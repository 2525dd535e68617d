// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved data of one level, by name. Each entry lives in {@code <folder>/<name>.dat} (gzipped NBT,
 * the data under "data" beside a "DataVersion", as the game lays it out); it is read when first
 * asked for and written by {@link #save()} when dirty.
 */
public class DimensionDataStorage {
    /** The data version 1.20.1 writes. */
    public static final int DATA_VERSION = 3465;

    private final Path folder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    /** Host constructor: the folder the .dat files go to (created on first save). */
    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /**
     * computeIfAbsent: the cached data of that name, else the data loaded from its file with
     * {@code load}, else a fresh one from {@code factory}.
     */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        SavedData existing = cache.get(name);
        if (existing != null) return (T) existing;
        CompoundTag stored = read(file(name));
        T data = stored != null ? load.apply(stored.m_128469_("data")) : factory.get();
        cache.put(name, data);
        return data;
    }

    /** Host helper: the data already loaded under that name, or null. */
    public SavedData getLoaded(String name) {
        return cache.get(name);
    }

    /** Host helper: writes every dirty entry to its file and clears its dirty flag. */
    public void save() {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            SavedData data = entry.getValue();
            if (!data.isDirty()) continue;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            root.m_128405_("DataVersion", DATA_VERSION);
            write(file(entry.getKey()), root);
            data.setDirty(false);
        }
    }

    /** Host helper: the file an entry is stored in. */
    public Path file(String name) {
        return folder.resolve(name + ".dat");
    }

    /** Host helper: reads a gzipped NBT file; null when the file does not exist. */
    public static CompoundTag read(Path file) {
        if (!Files.isRegularFile(file)) return null;
        try {
            return NbtIo.m_128937_(file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read saved data " + file, e);
        }
    }

    /** Host helper: writes a tag as a gzipped NBT file (parent folders are created). */
    public static void write(Path file, CompoundTag tag) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Path temp = file.resolveSibling(file.getFileName() + ".tmp");
            NbtIo.m_128944_(tag, temp.toFile());
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write saved data " + file, e);
        }
    }
}
