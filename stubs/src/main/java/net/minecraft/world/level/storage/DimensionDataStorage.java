// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Saved data of one level, by name. Each entry lives in {@code <folder>/<name>.dat}; it is read when
 * first asked for and written by {@link #save()} when dirty. The file format is this stand-in's own:
 * the CompoundTag tree written with Java serialization, gzipped.
 */
public class DimensionDataStorage {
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
        T data = stored != null ? load.apply(stored) : factory.get();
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
            write(file(entry.getKey()), data.m_7176_(new CompoundTag()));
            data.setDirty(false);
        }
    }

    /** Host helper: the file an entry is stored in. */
    public Path file(String name) {
        return folder.resolve(name + ".dat");
    }

    /** Host helper: reads a tag written by {@link #write}; null when the file does not exist. */
    public static CompoundTag read(Path file) {
        if (!Files.isRegularFile(file)) return null;
        try (InputStream in = Files.newInputStream(file);
             ObjectInputStream objects = new ObjectInputStream(new GZIPInputStream(in))) {
            return (CompoundTag) objects.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read saved data " + file, e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read saved data " + file, e);
        }
    }

    /** Host helper: writes a tag to a file (parent folders are created). */
    public static void write(Path file, CompoundTag tag) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Path temp = file.resolveSibling(file.getFileName() + ".tmp");
            try (OutputStream out = Files.newOutputStream(temp);
                 ObjectOutputStream objects = new ObjectOutputStream(new GZIPOutputStream(out))) {
                objects.writeObject(tag);
            }
            Files.move(temp, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write saved data " + file, e);
        }
    }
}
