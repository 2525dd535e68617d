// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private static final String ROOT = "data/";
    private static final String FOLDER = "/advancements/";

    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

    public Collection<Advancement> m_136028_() {
        return Collections.unmodifiableCollection(advancements.values());
    }

    public void add(Advancement advancement) {
        advancements.put(advancement.m_138327_(), advancement);
    }

    public int loadFromClasspath(ClassLoader loader) {
        Set<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) collectFromUrl(roots.nextElement(), names);
        } catch (IOException e) {
            System.err.println("[advancements] cannot list classpath: " + e);
        }
        Deque<String> entries = new ArrayDeque<>();
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(File.pathSeparator)) {
            if (!entry.isEmpty()) entries.add(entry);
        }
        Set<String> seen = new TreeSet<>();
        while (!entries.isEmpty()) {
            String entry = entries.poll();
            if (!seen.add(entry)) continue;
            Path path = Paths.get(entry);
            if (Files.isDirectory(path)) {
                collectFromFolder(path, names);
            } else if (Files.isRegularFile(path)) {
                collectFromJar(path, names, entries);
            }
        }
        int count = 0;
        for (String name : names) {
            ResourceLocation id = idOf(name);
            if (id == null) continue;
            URL url = loader.getResource(name);
            if (url == null) continue;
            try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonElement json = new JsonParser().parse(reader);
                add(Advancement.fromJson(id, json.getAsJsonObject()));
                count++;
            } catch (Exception e) {
                System.err.println("[advancements] skipped " + name + ": " + e);
            }
        }
        return count;
    }

    private static ResourceLocation idOf(String name) {
        if (!name.startsWith(ROOT) || !name.endsWith(".json")) return null;
        String rest = name.substring(ROOT.length());
        int slash = rest.indexOf('/');
        if (slash <= 0 || !rest.startsWith(FOLDER, slash)) return null;
        String namespace = rest.substring(0, slash);
        String path = rest.substring(slash + FOLDER.length(), rest.length() - ".json".length());
        if (path.isEmpty()) return null;
        return new ResourceLocation(namespace, path);
    }

    private static void collectFromUrl(URL url, Set<String> names) {
        try {
            if ("file".equals(url.getProtocol())) {
                Path data = Paths.get(url.toURI());
                collectFromFolder(data.getParent(), names);
            } else if ("jar".equals(url.getProtocol())) {
                URLConnection connection = url.openConnection();
                if (connection instanceof JarURLConnection jar) {
                    connection.setUseCaches(false);
                    try (JarFile file = jar.getJarFile()) {
                        collectEntries(file, names);
                    }
                }
            }
        } catch (IOException | URISyntaxException | RuntimeException e) {
            System.err.println("[advancements] cannot list " + url + ": " + e);
        }
    }

    private static void collectFromFolder(Path root, Set<String> names) {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) return;
        try (Stream<Path> files = Files.walk(data)) {
            files.filter(Files::isRegularFile).forEach(file -> {
                String name = root.relativize(file).toString().replace(File.separatorChar, '/');
                if (idOf(name) != null) names.add(name);
            });
        } catch (IOException e) {
            System.err.println("[advancements] cannot walk " + data + ": " + e);
        }
    }

    private static void collectFromJar(Path jarPath, Set<String> names, Deque<String> moreEntries) {
        try (JarFile jar = new JarFile(jarPath.toFile())) {
            collectEntries(jar, names);

            Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
            if (classPath != null) {
                for (String ref : classPath.trim().split("\\s+")) {
                    if (ref.isEmpty()) continue;
                    try {
                        URL url = new URL(jarPath.toUri().toURL(), ref);
                        if ("file".equals(url.getProtocol())) moreEntries.add(Paths.get(url.toURI()).toString());
                    } catch (IOException | URISyntaxException | RuntimeException ignored) {
                    }
                }
            }
        } catch (IOException e) {
        }
    }

    private static void collectEntries(JarFile jar, Set<String> names) {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            if (!entry.isDirectory() && idOf(entry.getName()) != null) names.add(entry.getName());
        }
    }
}
