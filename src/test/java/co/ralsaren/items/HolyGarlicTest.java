/*
 * Checks that holding golden garlic on a cleansing altar turns it into holy garlic after 400
 * ticks, and that letting go, walking away or using another block gives nothing. Each test places
 * the altar two blocks from the player's column; click puts a stack in the main hand and posts the
 * right-click event, and held reads the main-hand item.
 */
package co.ralsaren.items;

import static org.junit.jupiter.api.Assertions.*;

import de.teamlapen.vampirism.core.ModBlocks;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HolyGarlicTest {
    @TempDir Path dir;
    MinecraftServer s;
    ServerPlayer p;
    BlockPos altar;

    @BeforeEach
    void world() {
        s = new MinecraftServer(dir);
        s.setOutput(null);
        p = s.addPlayer("Priest");
        altar = new BlockPos(2, s.m_129783_().getGroundY(), 0);
        s.m_129783_().setBlock(altar, ModBlocks.ALTAR_CLEANSING.m_49966_());
    }

    /**
     * The event is posted on the Forge bus and returned, so callers can see whether a handler
     * cancelled it and what result it set.
     */
    private PlayerInteractEvent.RightClickBlock click(BlockPos pos, int golden) {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(VcoItems.GOLDEN_GARLIC, golden));
        var event = new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos, Direction.UP);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    private Item held() {
        return p.m_21205_().m_41720_();
    }

    @Test
    void holdingGoldenGarlicAtTheAltarGivesHolyGarlic() {
        var event = click(altar, 1);
        assertTrue(event.isCanceled());
        assertEquals(InteractionResult.CONSUME, event.getCancellationResult());
        // After 399 ticks the item is still golden garlic, and the change lands on tick 400.
        s.tick(399);
        assertSame(VcoItems.GOLDEN_GARLIC, held());
        s.tick();
        assertSame(VcoItems.HOLY_GARLIC, held());
    }

    @Test
    void lettingGoWalkingAwayOrAnotherBlockGivesNothing() {
        click(altar, 1);
        s.tick(100);
        // Stopping use after 100 ticks cancels the conversion, so 400 more ticks still leave
        // golden garlic.
        p.m_21253_();
        p.m_6672_(InteractionHand.MAIN_HAND);
        s.tick(400);
        assertSame(VcoItems.GOLDEN_GARLIC, held());

        click(altar, 1);
        // At x=10.5 the player is too far from the altar, and the conversion does not finish. The
        // player is then moved back before the next check.
        p.m_6034_(10.5, p.m_20186_(), 0.5);
        s.tick(400);
        assertSame(VcoItems.GOLDEN_GARLIC, held());
        p.m_6034_(0.5, p.m_20186_(), 0.5);

        var elsewhere = click(altar.m_7918_(0, 0, 2), 1);
        assertFalse(elsewhere.isCanceled());
        assertFalse(p.m_6117_());

        // With a stack of three, one item is converted and two remain in hand. The holy garlic is
        // then found by scanning every inventory slot.
        click(altar, 3);
        s.tick(400);
        assertEquals(2, p.m_21205_().m_41613_());
        boolean holy = false;
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) holy |= p.m_150109_().m_8020_(i).m_150930_(VcoItems.HOLY_GARLIC);
        assertTrue(holy);
    }
}
