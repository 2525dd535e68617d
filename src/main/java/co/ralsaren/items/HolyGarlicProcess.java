/*
 * Turns golden garlic into holy garlic at an altar block, with the ACTIVE map linking the steps.
 * onRightClick calls m_6672_ for the main hand and records the level and altar position under the
 * player's UUID. finishUse removes that record and converts one garlic only if every condition
 * still holds, while releaseUse drops the record early. So each right-click can convert at most
 * one garlic.
 */
package co.ralsaren.items;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class HolyGarlicProcess {
    /**
     * Keyed by player UUID, so a new right-click by the same player overwrites the earlier record.
     */
    private static final Map<UUID, State> ACTIVE = new ConcurrentHashMap<>();

    private HolyGarlicProcess() {
    }

    public static void onRightClick(Object value) {
        if (!(value instanceof PlayerInteractEvent.RightClickBlock event)
                || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        if (!isCleansingAltar(level, pos)) {
            return;
        }
        ItemStack held = event.getEntity().m_21120_(InteractionHand.MAIN_HAND);
        if (VcoItems.GOLDEN_GARLIC == null || !held.m_150930_(VcoItems.GOLDEN_GARLIC)) {
            return;
        }
        event.getEntity().m_6672_(InteractionHand.MAIN_HAND);
        // A record is only written when f_46443_ is false and the entity is a ServerPlayer, which
        // matches finishUse requiring a ServerLevel and a ServerPlayer.
        if (!level.f_46443_ && event.getEntity() instanceof ServerPlayer player) {
            ACTIVE.put(player.m_20148_(), new State((ServerLevel) level, pos.m_7949_()));
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.CONSUME);
    }

    public static void onEntityTickEvent(Object ignored) {
        // State is tied to item use.
    }

    public static Object finishUse(Object stackValue, Object levelValue, Object entityValue) {
        if (!(stackValue instanceof ItemStack stack) || !(levelValue instanceof ServerLevel level)
                || !(entityValue instanceof ServerPlayer player)) {
            return stackValue;
        }
        // The record is removed before any check, so a failed attempt cannot be retried without a
        // fresh right-click.
        State state = ACTIVE.remove(player.m_20148_());
        // Rejects a different level, a swapped item, an m_123331_ value above 36.0 between the
        // player and the altar, an altar that is gone, or unregistered items; the stack then comes
        // back unchanged.
        if (state == null || state.level != level || VcoItems.GOLDEN_GARLIC == null
                || !stack.m_150930_(VcoItems.GOLDEN_GARLIC)
                || player.m_20183_().m_123331_(state.pos) > 36.0 || !isCleansingAltar(level, state.pos)
                || VcoItems.HOLY_GARLIC == null) {
            return stack;
        }
        ItemStack holy = new ItemStack(VcoItems.HOLY_GARLIC);
        // With one garlic, the returned holy stack replaces it. With three, m_41774_(1) leaves
        // two, and the holy garlic goes to m_36356_, falling back to m_36176_ when that returns
        // false.
        if (stack.m_41613_() <= 1) return holy;
        stack.m_41774_(1);
        if (!player.m_36356_(holy)) player.m_36176_(holy, false);
        return stack;
    }

    public static void releaseUse(Object stack, Object level, Object entity, int remaining) {
        if (entity instanceof LivingEntity living) ACTIVE.remove(living.m_20148_());
    }

    private static boolean isCleansingAltar(Level level, BlockPos pos) {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(level.m_8055_(pos).m_60734_());
        return id != null && id.m_135827_().equals("vampirism") && id.m_135815_().equals("altar_cleansing");
    }

    private record State(ServerLevel level, BlockPos pos) {
    }
}
