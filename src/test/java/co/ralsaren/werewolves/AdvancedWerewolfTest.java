/*
 * Tests the advanced werewolf entity in a server level created in a new temporary folder for each
 * test. The first test copies one wolf through its save tag into a second instance, then checks
 * level, name and health on the copy and which targets the copy accepts. The second test loads
 * mods for the client side and renders five werewolves, each wearing the same banner on its head,
 * checking what the item-in-hand renderer recorded.
 */
package co.ralsaren.werewolves;

import static org.junit.jupiter.api.Assertions.*;

import co.ralsaren.warfare.WarfareFactions;
import com.mojang.blaze3d.vertex.PoseStack;
import de.teamlapen.vampirism.core.ModEntities;
import java.nio.file.Path;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AdvancedWerewolfTest {
    @TempDir Path dir;
    ServerLevel level;

    @BeforeEach
    void setUp() {
        // The server is kept only long enough to take its level, which is all the tests need.
        MinecraftServer server = new MinecraftServer(dir);
        server.setOutput(null);
        level = server.m_129783_();
    }

    @Test
    void keepsLevelNameAndHealthAcrossSaveAndLoadAndSparesItsFaction() {
        AdvancedWerewolfEntity wolf = AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get().m_20615_(level);
        level.m_7967_(wolf);
        float max = wolf.m_21233_();
        // Max health is checked against a range of 60 to 130, so the test accepts any value inside
        // it.
        assertTrue(max >= 60 && max <= 130);
        // Health is set 10 below the maximum so that the loaded copy's current health can be told
        // apart from its max health.
        wolf.m_21153_(max - 10);
        CompoundTag saved = wolf.m_20240_(new CompoundTag());
        AdvancedWerewolfEntity loaded = AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get().m_20615_(level);
        // loaded is a new instance filled only from the tag, so level 4, the name and both health
        // values must come from the saved data.
        loaded.m_20258_(saved);
        assertEquals(4, loaded.getEntityLevel());
        assertEquals(wolf.m_7770_().getString(), loaded.m_7770_().getString());
        assertEquals(max, loaded.m_21233_());
        assertEquals(max - 10, loaded.m_21223_());
        Mob packmate = de.teamlapen.werewolves.core.ModEntities.WEREWOLF_BEAST.get().m_20615_(level);
        Mob hunter = ModEntities.HUNTER.get().m_20615_(level);
        // A werewolf beast is treated as its own faction: the copy refuses it as target and
        // m_6779_ returns false, while a hunter is accepted.
        loaded.m_6710_(packmate);
        assertNull(loaded.m_5448_());
        assertFalse(loaded.m_6779_(packmate));
        loaded.m_6710_(hunter);
        assertSame(hunter, loaded.m_5448_());
    }

    @Test
    void rendererAndWerewolfBannerLayersDrawTheHeadItem() {
        // Client-side loading supplies the renderer context and the map of entity renderers used
        // below.
        ModLoader.loadMods(Dist.CLIENT);
        ItemInHandRenderer items = ModLoader.getRendererContext().m_234598_();
        ItemStack banner = WarfareFactions.banner(level, 2);
        EntityType<? extends Mob> advanced = AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get();
        long uuidBits = 0;
        for (EntityType<? extends Mob> type : java.util.List.of(advanced, advanced, advanced,
                de.teamlapen.werewolves.core.ModEntities.WEREWOLF_BEAST.get(), de.teamlapen.werewolves.core.ModEntities.WEREWOLF_SURVIVALIST.get())) {
            Mob werewolf = type.m_20615_(level);
            // Each werewolf gets a distinct UUID, high bits 1 and low bits 0 to 4, so the three
            // advanced werewolves differ only by UUID.
            werewolf.m_20084_(new java.util.UUID(1, uuidBits++));
            werewolf.m_8061_(EquipmentSlot.HEAD, banner);
            // The recorded list is cleared before each render so that the expected count of 1
            // covers this entity alone.
            items.rendered().clear();
            @SuppressWarnings("unchecked")
            EntityRenderer<Mob> renderer = (EntityRenderer<Mob>) ModLoader.getEntityRenderers().get(type);
            renderer.m_7392_(werewolf, 0f, 0f, new PoseStack(), null, 0);
            // Exactly one item draw must happen, of this same banner stack, in the HEAD display
            // context.
            assertEquals(1, items.rendered().size(), type.toString());
            assertSame(banner, items.rendered().get(0).stack());
            assertEquals(ItemDisplayContext.HEAD, items.rendered().get(0).context());
        }
    }
}
