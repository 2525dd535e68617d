/*
 * Forge game-bus handlers for the village totem and faction warfare. A right-click on a totem top
 * with a block entity opens TotemMenu. Mobs joining on the server get health and loadout setup. A
 * dying entity with a totem home is removed from its village's Guards record in TotemStore.
 * Targeting and damage between same-faction mobs tied to a totem are vetoed. Each living tick
 * drives the garlic, loadout and identity helpers.
 */
package co.ralsaren.totem;

import co.ralsaren.items.HolyGarlicProcess;
import co.ralsaren.warfare.IdentityPatch;
import co.ralsaren.warfare.WarfareFactions;
import co.ralsaren.warfare.WarfareNameFix;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.blocks.TotemTopBlock;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;

@Mod.EventBusSubscriber(modid = "vco_hunter_patrols")
public final class TotemEvents {

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void use(PlayerInteractEvent.RightClickBlock rightClickBlock) {
		// Runs for every right-click, before the totem checks, so the garlic logic sees clicks on
		// any block.
		HolyGarlicProcess.onRightClick(rightClickBlock);
		if (!(rightClickBlock.getLevel().m_8055_(rightClickBlock.getPos()).m_60734_() instanceof TotemTopBlock)) {
			return;
		}
		if (!(rightClickBlock.getLevel().m_7702_(rightClickBlock.getPos()) instanceof TotemBlockEntity)) {
			return;
		}
		// Cancelled with SUCCESS for both hands and on both sides, so the block's own interaction
		// never runs. Only the server-side main-hand click goes on to open the screen, so it opens
		// once, not once per hand.
		rightClickBlock.setCanceled(true);
		rightClickBlock.setCancellationResult(InteractionResult.SUCCESS);
		if (rightClickBlock.getHand() != InteractionHand.MAIN_HAND || !(rightClickBlock.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		// Passing the position to openScreen writes it into the buffer, and the client-side
		// TotemMenu factory in TotemRegistry reads the same position back.
		NetworkHooks.openScreen(player, new SimpleMenuProvider((id, inventory, p) -> new TotemMenu(id, inventory, rightClickBlock.getPos()), Component.m_237115_("vco.totem.title")), rightClickBlock.getPos());
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void royalJoin(EntityJoinLevelEvent entityJoinLevelEvent) {
		// Mob setup is server-only, with health adjustments applied before the loadout and name
		// handling. TotemWaveSupport still receives every entity, on either side.
		if (!entityJoinLevelEvent.getLevel().m_5776_() && entityJoinLevelEvent.getEntity() instanceof Mob mob) {
			TotemService.royalHealth(mob, false);
			TotemService.commanderHealth(mob, false);
			RoyalLoadout.onJoin(mob);
			WarfareNameFix.onJoin(mob);
		}
		TotemWaveSupport.onJoin(entityJoinLevelEvent.getEntity());
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void death(LivingDeathEvent livingDeathEvent) {
		var level = livingDeathEvent.getEntity().m_9236_();
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}
		var tag = WarfareFactions.tag(livingDeathEvent.getEntity());
		// Only entities whose tag records a totem home are tracked as guards. The stored value is
		// the key that store.village looks up.
		if (!tag.m_128441_("vco_totem_home")) {
			return;
		}
		var store = TotemStore.get(serverLevel);
		var village = store.village(tag.m_128454_("vco_totem_home"));
		// The guard is keyed by its UUID string inside the village's Guards compound.
		village.m_128469_("Guards").m_128473_(livingDeathEvent.getEntity().m_20148_().toString());
		store.m_77762_();
	}

	@SubscribeEvent
	public static void target(LivingChangeTargetEvent livingChangeTargetEvent) {
		if (livingChangeTargetEvent.getNewTarget() == null) {
			return;
		}
		if (!WarfareFactions.tag(livingChangeTargetEvent.getEntity()).m_128441_("vco_totem_home")) {
			return;
		}
		var selfFaction = WarfareFactions.faction(livingChangeTargetEvent.getEntity());
		// Requiring selfFaction >= 0 means two mobs that both report -1 are not treated as allies
		// and keep their targets.
		if (selfFaction >= 0 && selfFaction == WarfareFactions.faction(livingChangeTargetEvent.getNewTarget())) {
			livingChangeTargetEvent.setNewTarget(null);
		}
	}

	@SubscribeEvent
	public static void damage(LivingHurtEvent livingHurtEvent) {
		var source = livingHurtEvent.getSource().m_7639_();
		// Attackers that are not a Mob, including a null source entity, pass through untouched.
		if (!(source instanceof Mob)) {
			return;
		}
		// Either side having a totem home is enough here, while target checks only the mob that is
		// choosing a target.
		if (!WarfareFactions.tag(source).m_128441_("vco_totem_home") && !WarfareFactions.tag(livingHurtEvent.getEntity()).m_128441_("vco_totem_home")) {
			return;
		}
		var sourceFaction = WarfareFactions.faction(source);
		if (sourceFaction >= 0 && sourceFaction == WarfareFactions.faction(livingHurtEvent.getEntity())) {
			livingHurtEvent.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void royalTick(LivingEvent.LivingTickEvent event) {
		// All three helpers run every living tick. RoyalLoadout throttles and side-checks itself
		// inside tick.
		HolyGarlicProcess.onEntityTickEvent(event);
		RoyalLoadout.tickEntity(event.getEntity());
		IdentityPatch.tick(event.getEntity());
	}
}
