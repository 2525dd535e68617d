package co.ralsaren.sites;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;

// Checks whether a terrain site would come too close to another terrain site or to a nearby surface structure.
final class SiteSeparation {
    /**
     * The structure state is built once per random state (the key) and cached. Weak keys and softly
     * held values (a state refers to its random state) let an entry go when its random state
     * becomes unreachable, without a rebuild after every garbage collection, and the map is
     * synchronized for concurrent callers.
     */
    static final Map<Object, SoftReference<ChunkGeneratorStructureState>> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    static boolean occupied(Structure.GenerationContext context, BoundingBox box, TerrainSiteStructure current) {
        Registry<StructureSet> registry = context.f_226621_().m_175515_(Registries.f_256998_);
        SoftReference<ChunkGeneratorStructureState> cached = STATES.get(context.f_226624_());
        ChunkGeneratorStructureState states = cached == null ? null : cached.get();
        if (states == null) {
            states = ChunkGeneratorStructureState.m_255081_(context.f_226624_(), context.f_226627_(), context.f_226623_(), registry.m_255303_());
            STATES.put(context.f_226624_(), new SoftReference<>(states));
        }
        // margin is in blocks around other structures' boxes, and radius is the number of chunks
        // scanned beyond the box.
        int margin = 8;
        int radius = 8;
        for (var set : states.m_255252_()) {
            StructureSet structureSet = set.m_203334_();
            // Shifting right by 4 converts block coordinates to chunk coordinates.
            for (int x = (box.m_162395_() >> 4) - radius; x <= (box.m_162399_() >> 4) + radius; x++) {
                for (int z = (box.m_162398_() >> 4) - radius; z <= (box.m_162401_() >> 4) + radius; z++) {
                    if (!structureSet.f_210004_().m_255071_(states, x, z)) continue;
                    for (var option : structureSet.f_210003_()) {
                        Structure other = option.f_210026_().m_203334_();
                        if (other instanceof TerrainSiteStructure) {
                            // This skips the chunk where this same site is being placed, so the
                            // site does not block itself.
                            if (other == current && x == context.f_226628_().f_45578_ && z == context.f_226628_().f_45579_) continue;
                            // Other terrain sites are treated as filling 84 blocks on every side
                            // of their chunk origin, a 168-block square.
                            if (box.m_71019_((x << 4) - 84, (z << 4) - 84, (x << 4) + 84, (z << 4) + 84)) return true;
                            continue;
                        }
                        if (other.m_226619_() != GenerationStep.Decoration.SURFACE_STRUCTURES) continue;
                        // Other surface structures are generated here only to read their bounds.
                        StructureStart start = other.m_226596_(context.f_226621_(), context.f_226622_(), context.f_226623_(),
                                context.f_226624_(), context.f_226625_(), context.f_226627_(), new ChunkPos(x, z), 0,
                                context.f_226629_(), biome -> other.m_226559_().m_203333_(biome));
                        // Only valid starts count, with their boxes widened by the margin.
                        if (start.m_73603_() && box.m_71019_(start.m_73601_().m_162395_() - margin, start.m_73601_().m_162398_() - margin, start.m_73601_().m_162399_() + margin, start.m_73601_().m_162401_() + margin)) return true;
                    }
                }
            }
        }
        return false;
    }
}
