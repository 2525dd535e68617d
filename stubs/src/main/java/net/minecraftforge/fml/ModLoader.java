// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final String SCAN_ROOT = "co/ralsaren";

    private static final Map<String, FMLJavaModLoadingContext> MODS = new LinkedHashMap<>();
    private static final Map<String, Object> MOD_INSTANCES = new LinkedHashMap<>();
    private static final IEventBus HOST_BUS = BusBuilder.builder().build();
    private static final Map<EntityType<?>, EntityRenderer<?>> ENTITY_RENDERERS = new LinkedHashMap<>();
    private static volatile boolean loaded;
    private static Scan SCAN;
    private static Dist dist;
    private static EntityRendererProvider.Context rendererContext;

    private ModLoader() {
    }

    public static synchronized void loadMods(Dist dist) {
        // A second call that asks for the client after a server load adds the client-only
        // subscribers and client setup here; FML loads mods for one side only and never adds a
        // side later.
        if (loaded) {
            if (dist == Dist.CLIENT && ModLoader.dist == Dist.DEDICATED_SERVER) {
                ModLoader.dist = Dist.CLIENT;
                registerSubscribers(Dist.CLIENT, Dist.DEDICATED_SERVER);
                loadClient();
                System.out.println("[FML] Added the client side to " + String.join(", ", MODS.keySet()));
            }
            return;
        }
        loaded = true;

        de.teamlapen.vampirism.VampirismMod.bootstrap();
        ModLoader.dist = dist;
        ClassLoader loader = classLoader();
        Scan scan = scan(loader);
        SCAN = scan;

        String firstMod = scan.mods.isEmpty() ? "" : scan.mods.keySet().iterator().next();
        for (Subscriber subscriber : scan.subscribers) {
            if (subscriber.modId.isEmpty()) {
                subscriber.modId = firstMod;
            }
        }

        for (Map.Entry<String, String> mod : scan.mods.entrySet()) {
            String modId = mod.getKey();
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId, BusBuilder.builder().build());
            MODS.put(modId, context);
            FMLJavaModLoadingContext previous = FMLJavaModLoadingContext.setCurrent(context);
            try {
                System.out.println("[FML] Loading mod " + modId + " (" + mod.getValue() + ")");
                Class<?> modClass = Class.forName(mod.getValue(), true, loader);
                Constructor<?> constructor = modClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                MOD_INSTANCES.put(modId, constructor.newInstance());
                registerSubscribers(modId, dist, null);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Mod " + modId + " failed to construct", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mod " + modId + " failed to load", e);
            } finally {
                FMLJavaModLoadingContext.setCurrent(previous);
            }
        }
        for (Subscriber subscriber : scan.subscribers) {
            if (!MODS.containsKey(subscriber.modId)) {
                System.out.println("[FML] Skipping subscriber " + subscriber.className + " of unknown mod " + subscriber.modId);
            }
        }

        if (GameData.registries().isEmpty()) {
            System.out.println("[FML] No game registries found in BuiltInRegistries; no RegisterEvent fired");
        }
        for (Map.Entry<ResourceKey<?>, Registry<?>> registry : GameData.registries().entrySet()) {
            @SuppressWarnings("unchecked")
            ResourceKey<? extends Registry<?>> key = (ResourceKey<? extends Registry<?>>) registry.getKey();
            RegisterEvent event = new RegisterEvent(key, registry.getValue());
            postToModBuses(event);
        }
        GameData.markRegisterEventsFired();

        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>(ForgeHooks.getAttributesView());
        postToModBuses(new EntityAttributeCreationEvent(attributes));
        for (Map.Entry<EntityType<? extends LivingEntity>, AttributeSupplier> entry : attributes.entrySet()) {
            ForgeHooks.putAttributes(entry.getKey(), entry.getValue());
        }

        SpawnPlacementRegisterEvent placements = new SpawnPlacementRegisterEvent();
        postToModBuses(placements);
        for (Map.Entry<EntityType<?>, SpawnPlacementRegisterEvent.Placement> entry : placements.getPlacements().entrySet()) {
            recordPlacement(entry.getKey(), entry.getValue());
        }

        // Posted on this thread, one mod bus after another, while FML dispatches
        // FMLCommonSetupEvent to mods in parallel.
        postToModBuses(new FMLCommonSetupEvent());

        if (dist == Dist.CLIENT) {
            loadClient();
        }
        System.out.println("[FML] Loaded " + MODS.size() + " mods: " + String.join(", ", MODS.keySet()) + " (" + dist + ")");
    }

    private static void registerSubscribers(Dist dist, Dist excluded) {
        for (Map.Entry<String, FMLJavaModLoadingContext> mod : MODS.entrySet()) {
            FMLJavaModLoadingContext previous = FMLJavaModLoadingContext.setCurrent(mod.getValue());
            try {
                registerSubscribers(mod.getKey(), dist, excluded);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mod " + mod.getKey() + " failed to load", e);
            } finally {
                FMLJavaModLoadingContext.setCurrent(previous);
            }
        }
    }

    private static void registerSubscribers(String modId, Dist dist, Dist excluded) throws ReflectiveOperationException {
        for (Subscriber subscriber : SCAN.subscribers) {
            if (!subscriber.modId.equals(modId) || !subscriber.dists.contains(dist)
                    || (excluded != null && subscriber.dists.contains(excluded))) {
                continue;
            }
            Class<?> target = Class.forName(subscriber.className, true, classLoader());
            IEventBus bus = "MOD".equals(subscriber.bus) ? MODS.get(modId).getModEventBus() : MinecraftForge.EVENT_BUS;
            bus.register(target);
        }
    }

    private static void loadClient() {
        // FMLClientSetupEvent is posted sequentially on the calling thread here, while FML
        // dispatches it to mods in parallel.
        postToModBuses(new FMLClientSetupEvent());
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        renderers.registerEntityRenderer((EntityType) de.teamlapen.werewolves.core.ModEntities.WEREWOLF_BEAST.get(), c -> new de.teamlapen.werewolves.client.render.BaseWerewolfRenderer<>(c, 0.5F) { });
        renderers.registerEntityRenderer((EntityType) de.teamlapen.werewolves.core.ModEntities.WEREWOLF_SURVIVALIST.get(), c -> new de.teamlapen.werewolves.client.render.BaseWerewolfRenderer<>(c, 0.5F) { });
        postToModBuses(renderers);
        EntityRendererProvider.Context context = newRendererContext();
        rendererContext = context;
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> entry : renderers.getProviders().entrySet()) {
            EntityRenderer<?> renderer = createRenderer(entry.getValue(), context);
            if (renderer != null) {
                ENTITY_RENDERERS.put(entry.getKey(), renderer);
            }
        }
        // An empty map is passed for player renderers, where Forge's AddLayers carries a renderer
        // for each player skin model.
        postToModBuses(new EntityRenderersEvent.AddLayers(ENTITY_RENDERERS, Collections.emptyMap(), context));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void recordPlacement(EntityType<?> type, SpawnPlacementRegisterEvent.Placement placement) {
        net.minecraft.world.entity.SpawnPlacements.register((EntityType) type, placement.placementType, placement.heightmap,
                (net.minecraft.world.entity.SpawnPlacements.SpawnPredicate) placement.predicate);
    }

    public static void postToModBuses(Event event) {
        for (FMLJavaModLoadingContext context : MODS.values()) {
            context.getModEventBus().post(event);
        }
        HOST_BUS.post(event);
    }

    public static IEventBus hostModBus() {
        return HOST_BUS;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static Dist getDist() {
        return dist;
    }

    public static List<String> getModIds() {
        return new ArrayList<>(MODS.keySet());
    }

    public static Object getModInstance(String modId) {
        return MOD_INSTANCES.get(modId);
    }

    public static IEventBus getModEventBus(String modId) {
        FMLJavaModLoadingContext context = MODS.get(modId);
        return context == null ? null : context.getModEventBus();
    }

    public static EntityRendererProvider.Context getRendererContext() {
        return rendererContext;
    }

    public static Map<EntityType<?>, EntityRenderer<?>> getEntityRenderers() {
        return Collections.unmodifiableMap(ENTITY_RENDERERS);
    }

    private static EntityRendererProvider.Context newRendererContext() {
        return new EntityRendererProvider.Context();
    }

    /**
     * A provider that throws is logged and skipped with null, while Minecraft's own renderer setup
     * rethrows such a failure and stops.
     */
    private static EntityRenderer<?> createRenderer(EntityRendererProvider<?> provider, EntityRendererProvider.Context context) {
        try {
            return provider.m_174009_(context);
        } catch (RuntimeException e) {
            System.out.println("[FML] Renderer not made: " + e);
            return null;
        }
    }

    private static ClassLoader classLoader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : ModLoader.class.getClassLoader();
    }

    private static final class Subscriber {
        final String className;
        String modId = "";
        String bus = "FORGE";
        List<Dist> dists = new ArrayList<>(List.of(Dist.CLIENT, Dist.DEDICATED_SERVER));

        Subscriber(String className) {
            this.className = className;
        }
    }

    private static final class Scan {
        /**
         * Mod ids are kept in alphabetical order, so mods load and receive events in that order,
         * whereas FML orders mods by their declared dependencies.
         */
        final Map<String, String> mods = new TreeMap<>();
        final List<Subscriber> subscribers = new ArrayList<>();
    }

    /**
     * Finds mods by reading each class file under one fixed package root on the class path,
     * whereas FML discovers mods from mod files and their mods.toml metadata.
     */
    private static Scan scan(ClassLoader loader) {
        TreeSet<String> classFiles = new TreeSet<>();
        Map<String, byte[]> bytes = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = loader.getResources(SCAN_ROOT);
            while (roots.hasMoreElements()) {
                collect(roots.nextElement(), bytes);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the classpath for mods", e);
        }
        classFiles.addAll(bytes.keySet());
        Scan scan = new Scan();
        for (String file : classFiles) {
            read(bytes.get(file), scan);
        }
        return scan;
    }

    private static void collect(URL root, Map<String, byte[]> out) throws IOException, URISyntaxException {
        if ("file".equals(root.getProtocol())) {
            Path dir = Paths.get(root.toURI());
            Path base = dir;
            for (int i = 0; i < SCAN_ROOT.split("/").length; i++) {
                base = base.getParent();
            }
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    if (file.toString().endsWith(".class")) {
                        String name = base.relativize(file).toString().replace('\\', '/');
                        out.putIfAbsent(name, Files.readAllBytes(file));
                    }
                }
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (entry.getName().startsWith(SCAN_ROOT + "/") && entry.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            out.putIfAbsent(entry.getName(), in.readAllBytes());
                        }
                    }
                }
            }
        }
    }

    private static void read(byte[] classFile, Scan scan) {
        ClassReader reader = new ClassReader(classFile);
        String className = Type.getObjectType(reader.getClassName()).getClassName();
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (MOD_DESC.equals(descriptor)) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if ("value".equals(name)) {
                                String previous = scan.mods.put((String) value, className);
                                if (previous != null) {
                                    throw new IllegalStateException("Two @Mod classes for " + value + ": " + previous + ", " + className);
                                }
                            }
                        }
                    };
                }
                if (SUBSCRIBER_DESC.equals(descriptor)) {
                    Subscriber subscriber = new Subscriber(className);
                    scan.subscribers.add(subscriber);
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String name, Object value) {
                            if ("modid".equals(name)) {
                                subscriber.modId = (String) value;
                            }
                        }

                        @Override
                        public void visitEnum(String name, String descriptor, String value) {
                            if ("bus".equals(name)) {
                                subscriber.bus = value;
                            }
                        }

                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            if (!"value".equals(name)) {
                                return null;
                            }
                            subscriber.dists.clear();
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visitEnum(String n, String d, String value) {
                                    subscriber.dists.add(Dist.valueOf(value));
                                }
                            };
                        }
                    };
                }
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
