// Stand-in for the Vampirism mod: a plain replacement written for this project, not the Vampirism mod's code.
package de.teamlapen.vampirism.blockentity;

import de.teamlapen.vampirism.api.VampirismAPI;
import de.teamlapen.vampirism.api.entity.IVillageCaptureEntity;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.api.world.ICaptureAttributes;
import de.teamlapen.vampirism.entity.converted.ConvertedVillagerEntity;
import de.teamlapen.vampirism.world.ServerMultiBossEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.ForgeEventFactory;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class TotemBlockEntity extends BlockEntity {
    public static final int VILLAGE_RADIUS = 32;
    public static final int VILLAGE_HEIGHT = 16;

    public static final int PHASE_1_DURATION = 80;

    public static final double NOTIFY_DISTANCE_SQ = 40000;

    private final ServerMultiBossEvent captureInfo = new ServerMultiBossEvent(Component.m_237115_("text.vampirism.village.bossinfo.raid"));
    public long timeSinceLastRaid = 0;
    private IFaction<?> controllingFaction;
    private IFaction<?> capturingFaction;
    private AABB villageArea;
    private CAPTURE_PHASE phase;
    private int captureTimer;
    private int captureAbortTimer;
    private int captureDuration;
    private float strengthRatio;

    private int badOmenLevel;
    /**
     * Vampirism's TotemBlockEntity has no such field; here abortCapture hands it a cancellable
     * CallbackInfo first and returns without notifying or breaking the capture if it is cancelled.
     */
    public BiConsumer<TotemBlockEntity, CallbackInfo> abortHead;

    public TotemBlockEntity(BlockPos pos, BlockState state) {
        // Passes null for the block entity type, whereas Vampirism passes its registered totem
        // type.
        super(null, pos, state);
    }

    public IFaction<?> getControllingFaction() {
        return this.controllingFaction;
    }

    public IFaction<?> getCapturingFaction() {
        return this.capturingFaction;
    }

    public boolean isRaidTriggeredByBadOmen() {
        return this.badOmenLevel >= 0;
    }

    public int getCaptureProgress() {
        if (this.capturingFaction == null) {
            return 0;
        }
        return this.phase == CAPTURE_PHASE.PHASE_2 ? 80 : (int) (this.captureTimer / (float) PHASE_1_DURATION * 80f);
    }

    public AABB getVillageArea() {
        if (this.villageArea == null) {
            BlockPos pos = this.m_58899_();
            // Vampirism sizes the village area from the village's points of interest; this builds
            // a fixed box reaching 32 blocks sideways and 16 up and down from the totem, kept
            // until setVillageArea replaces it.
            this.villageArea = new AABB(pos.m_123341_() - VILLAGE_RADIUS, pos.m_123342_() - VILLAGE_HEIGHT, pos.m_123343_() - VILLAGE_RADIUS,
                    pos.m_123341_() + VILLAGE_RADIUS + 1, pos.m_123342_() + VILLAGE_HEIGHT + 1, pos.m_123343_() + VILLAGE_RADIUS + 1);
        }
        return this.villageArea;
    }

    public void setVillageArea(AABB area) {
        this.villageArea = area;
    }

    public void setControllingFaction(IFaction<?> faction) {
        this.controllingFaction = faction;
        this.m_6596_();
    }

    private void setCapturingFaction(IFaction<?> faction) {
        this.capturingFaction = faction;
        if (faction != null) {
            this.captureInfo.setName(Component.m_237110_("text.vampirism.village.bossinfo.raid", faction.getName()));
        }
    }

    public void initiateCapture(Player player) {
        if (!player.m_6084_()) {
            return;
        }
        initiateCapture(VampirismAPI.factionRegistry().getFaction(player), player::m_5661_, -1, -1f);
    }

    public void initiateCapture(IFaction<?> faction, BiConsumer<Component, Boolean> feedback, int badOmenLevel, float strengthModifier) {
        if (!this.capturePreconditions(faction, feedback == null ? (text, actionBar) -> {
        } : feedback)) {
            return;
        }
        this.captureAbortTimer = 0;
        this.captureDuration = 24000;
        this.captureTimer = 0;
        this.setCapturingFaction(faction);
        this.calculateAttackStrength(badOmenLevel, strengthModifier);
        this.timeSinceLastRaid = 0;
        if (this.controllingFaction == null) {
            this.phase = CAPTURE_PHASE.PHASE_1_NEUTRAL;
            this.notifyNearbyPlayers(Component.m_237110_("text.vampirism.village.neutral_village_under_attack", faction.getNamePlural()));
        } else {
            this.phase = CAPTURE_PHASE.PHASE_1_OPPOSITE;
            this.notifyNearbyPlayers(Component.m_237110_("text.vampirism.village.faction_village_under_attack",
                    this.controllingFaction.getNamePlural(), faction.getNamePlural()));
        }
        this.m_6596_();
    }

    public boolean initiateCaptureOrIncreaseBadOmenLevel(IFaction<?> faction, BiConsumer<Component, Boolean> feedback, int badOmenLevel, float strengthModifier) {
        if (this.capturingFaction == null) {
            this.initiateCapture(faction, feedback, badOmenLevel, strengthModifier);
            return true;
        }
        if (this.capturingFaction == faction) {
            if (this.phase == CAPTURE_PHASE.PHASE_1_OPPOSITE) {
                this.calculateAttackStrength(this.badOmenLevel + badOmenLevel, strengthModifier);
                this.captureTimer = this.captureTimer / 2;
            }
            return true;
        }
        return false;
    }

    private boolean capturePreconditions(IFaction<?> faction, BiConsumer<Component, Boolean> feedback) {
        if (faction == null) {
            feedback.accept(Component.m_237115_("text.vampirism.village.no_faction"), true);
            return false;
        }
        if (this.capturingFaction != null) {
            feedback.accept(Component.m_237115_("text.vampirism.village.capturing_in_progress"), true);
            return false;
        }
        if (faction.equals(this.controllingFaction)) {
            feedback.accept(Component.m_237115_("text.vampirism.village.same_faction"), true);
            return false;
        }
        if (!(this.m_58904_() instanceof ServerLevel)) {
            return false;
        }
        return true;
    }

    private void calculateAttackStrength(int badOmenLevel, float strengthModifier) {
        this.badOmenLevel = Math.max(-1, Math.min(5, badOmenLevel));
        float attacker = 1f;
        float defender = 1f;
        if (this.badOmenLevel >= 1) {
            attacker += 0.25f + 0.45f * (this.badOmenLevel - 1);
        }
        if (strengthModifier > 0) {
            attacker += strengthModifier;
        } else {
            defender -= strengthModifier;
        }
        this.strengthRatio = attacker / (attacker + defender);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TotemBlockEntity blockEntity) {
        long time = level.m_46467_();
        if (blockEntity.capturingFaction != null) {
            if (time % 20 == 0) {
                blockEntity.serverTickSecondCapture((int) (time / 20));
            }
        } else {
            blockEntity.timeSinceLastRaid++;
        }
    }

    private void serverTickSecondCapture(int timeInSeconds) {
        List<LivingEntity> entities = this.m_58904_().m_45976_(LivingEntity.class, this.getVillageArea());
        this.updateBossinfoPlayers(entities);
        int currentAttacker = 0;
        int currentDefender = 0;
        float attackerStrength = 0;
        float defenderStrength = 0;
        float attackerHealth = 0;
        float defenderHealth = 0;
        CaptureInfo info = new CaptureInfo(this);
        for (LivingEntity entity : entities) {
            IFaction<?> faction = VampirismAPI.factionRegistry().getFaction(entity);
            if (faction == null || !entity.m_6084_()) {
                continue;
            }
            if (faction.equals(this.capturingFaction)) {
                currentAttacker++;
                attackerStrength += strength(entity);
                attackerHealth += entity.m_21223_();
                if (entity instanceof IVillageCaptureEntity capture) {
                    capture.attackVillage(info);
                }
            } else if (faction.equals(this.controllingFaction)) {
                currentDefender++;
                defenderStrength += strength(entity);
                defenderHealth += entity.m_21223_();
                if (entity instanceof IVillageCaptureEntity capture) {
                    capture.defendVillage(info);
                }
            }
        }

        if (currentAttacker == 0) {
            this.captureAbortTimer++;
        } else {
            this.captureAbortTimer = 0;
        }
        ++this.captureTimer;
        --this.captureDuration;

        if (this.captureDuration <= 0 || this.captureAbortTimer > 10) {
            this.abortCapture();
            return;
        }
        switch (this.phase) {
            case PHASE_1_NEUTRAL -> {
                if (this.captureTimer >= PHASE_1_DURATION) {
                    this.captureTimer = 1;
                    this.setupPhase2();
                } else if (this.captureTimer % 2 == 0 && attackerStrength < 5) {
                    this.spawnCaptureEntity(this.capturingFaction);
                }
            }
            case PHASE_1_OPPOSITE -> {
                if (this.captureTimer >= PHASE_1_DURATION) {
                    this.captureTimer = 1;
                    this.setupPhase2();
                    this.notifyNearbyPlayers(Component.m_237110_("text.vampirism.village.almost_captured", currentDefender));
                } else if (this.captureTimer % 2 == 0) {
                    float max = attackerStrength + defenderStrength;
                    if (max <= 0 || attackerStrength / max <= this.strengthRatio) {
                        this.spawnCaptureEntity(this.capturingFaction);
                    } else if (defenderStrength / max <= 1 - this.strengthRatio) {
                        this.spawnCaptureEntity(this.controllingFaction);
                    }
                }
            }
            case PHASE_2 -> {
                if (currentDefender == 0) {
                    this.captureTimer++;
                    if (this.captureTimer > 4) {
                        this.completeCapture(true, false);
                        return;
                    }
                } else if (currentAttacker == 0) {
                    this.captureTimer++;
                    if (this.captureTimer > 4) {
                        this.abortCapture();
                        return;
                    }
                } else {
                    this.captureTimer = 1;
                }
            }
        }
        float neutral = this.phase == CAPTURE_PHASE.PHASE_2 ? 1f : Math.min(1f, this.captureTimer / (float) PHASE_1_DURATION);
        float health = attackerHealth + defenderHealth;
        this.captureInfo.setPercentage(health <= 0 ? 0 : neutral * attackerHealth / health, 1 - neutral,
                health <= 0 ? 0 : neutral * defenderHealth / health);
        this.m_6596_();
    }

    private static float strength(LivingEntity entity) {
        if (entity instanceof ConvertedVillagerEntity) {
            return 0.5f;
        }
        if (entity instanceof Villager) {
            return 0.4f;
        }
        return 1f;
    }

    private void setupPhase2() {
        this.phase = CAPTURE_PHASE.PHASE_2;
        this.captureInfo.setName(Component.m_237115_("text.vampirism.village.bossinfo.remaining"));
        this.m_6596_();
    }

    public Optional<EntityType<? extends Mob>> getCaptureEntityForFaction(IFaction<?> faction) {
        List<Supplier<? extends EntityType<? extends Mob>>> entries = faction.getVillageData().getCaptureEntries();
        if (entries.isEmpty()) {
            return Optional.empty();
        }
        int index = this.m_58904_() == null ? 0 : this.m_58904_().f_46441_.m_188503_(entries.size());
        return Optional.ofNullable(entries.get(index).get());
    }

    private void spawnCaptureEntity(IFaction<?> faction) {
        if (faction == null || !(this.m_58904_() instanceof ServerLevel level)) {
            return;
        }
        EntityType<? extends Mob> type = this.getCaptureEntityForFaction(faction).orElse(null);
        if (type == null) {
            return;
        }
        Mob entity = type.m_20615_(level);
        if (entity == null) {
            return;
        }
        AABB area = this.getVillageArea();
        int x = (int) Math.floor(area.f_82288_ + level.f_46441_.m_188501_() * (area.f_82291_ - area.f_82288_));
        int z = (int) Math.floor(area.f_82290_ + level.f_46441_.m_188501_() * (area.f_82293_ - area.f_82290_));
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        entity.m_7678_(x + 0.5, y, z + 0.5, level.f_46441_.m_188501_() * 360f, 0f);
        ForgeEventFactory.onFinalizeSpawn(entity, level, level.m_6436_(entity.m_20183_()), MobSpawnType.EVENT, null, null);
        if (entity instanceof IVillageCaptureEntity capture) {
            if (faction.equals(this.capturingFaction)) {
                capture.attackVillage(new CaptureInfo(this));
            } else {
                capture.defendVillage(new CaptureInfo(this));
            }
        }
        level.m_7967_(entity);
    }

    private void completeCapture(boolean notifyPlayer, boolean fullConvert) {
        this.informEntitiesAboutCaptureStop();
        this.setControllingFaction(this.capturingFaction);
        this.setCapturingFaction(null);
        if (notifyPlayer && this.controllingFaction != null) {
            this.notifyNearbyPlayers(Component.m_237110_("text.vampirism.village.village_captured_by", this.controllingFaction.getNamePlural()));
        }
        this.updateBossinfoPlayers(null);
        this.captureInfo.clear();
        this.m_6596_();
    }

    public void abortCapture() {
        if (this.abortHead != null) {
            CallbackInfo info = new CallbackInfo("abortCapture", true);
            this.abortHead.accept(this, info);
            if (info.isCancelled()) return;
        }
        this.notifyNearbyPlayers(Component.m_237115_("text.vampirism.village.defended"));
        this.breakCapture();
    }

    public void breakCapture() {
        this.setCapturingFaction(null);
        this.informEntitiesAboutCaptureStop();
        this.updateBossinfoPlayers(null);
        this.captureInfo.clear();
        this.m_6596_();
    }

    private void informEntitiesAboutCaptureStop() {
        if (this.m_58904_() == null) {
            return;
        }
        for (PathfinderMob mob : this.m_58904_().m_45976_(PathfinderMob.class, this.getVillageArea())) {
            if (mob instanceof IVillageCaptureEntity capture) {
                capture.stopVillageAttackDefense();
            }
        }
    }

    public void notifyNearbyPlayers(Component text) {
        if (this.m_58904_() == null) {
            return;
        }
        BlockPos pos = this.m_58899_();
        for (Player player : this.m_58904_().m_6907_()) {
            if (player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) > NOTIFY_DISTANCE_SQ) {
                continue;
            }
            player.m_5661_(text, true);
        }
    }

    private void updateBossinfoPlayers(List<LivingEntity> entities) {
        List<ServerPlayer> inside = new ArrayList<>();
        if (entities != null) {
            for (LivingEntity entity : entities) {
                if (entity instanceof ServerPlayer player) {
                    inside.add(player);
                }
            }
        }
        for (ServerPlayer player : this.captureInfo.getPlayers()) {
            if (!inside.contains(player)) {
                this.captureInfo.removePlayer(player);
            }
        }
        for (ServerPlayer player : inside) {
            this.captureInfo.addPlayer(player);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.badOmenLevel = tag.m_128451_("badOmenTriggered");
        this.controllingFaction = tag.m_128441_("controllingFaction")
                ? VampirismAPI.factionRegistry().getFactionByID(new ResourceLocation(tag.m_128461_("controllingFaction"))) : null;
        if (tag.m_128441_("capturingFaction")) {
            this.setCapturingFaction(VampirismAPI.factionRegistry().getFactionByID(new ResourceLocation(tag.m_128461_("capturingFaction"))));
            this.captureTimer = tag.m_128451_("captureTimer");
            this.captureDuration = tag.m_128451_("captureDuration");
            this.captureAbortTimer = tag.m_128451_("captureAbortTimer");
            this.phase = CAPTURE_PHASE.valueOf(tag.m_128461_("phase"));
            this.strengthRatio = tag.m_128457_("strengthRatio");
        } else {
            this.setCapturingFaction(null);
        }
        this.timeSinceLastRaid = tag.m_128454_("timeSinceLastRaid");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (this.controllingFaction != null) {
            tag.m_128359_("controllingFaction", this.controllingFaction.getID().toString());
        }
        if (this.capturingFaction != null) {
            tag.m_128359_("capturingFaction", this.capturingFaction.getID().toString());
            tag.m_128405_("captureTimer", this.captureTimer);
            tag.m_128405_("captureDuration", this.captureDuration);
            tag.m_128405_("captureAbortTimer", this.captureAbortTimer);
            tag.m_128359_("phase", this.phase.name());
            tag.m_128350_("strengthRatio", this.strengthRatio);
        }
        tag.m_128405_("badOmenTriggered", this.badOmenLevel);
        tag.m_128356_("timeSinceLastRaid", this.timeSinceLastRaid);
    }

    public enum CAPTURE_PHASE {
        PHASE_1_NEUTRAL, PHASE_1_OPPOSITE, PHASE_2
    }

    public static class CaptureInfo implements ICaptureAttributes {
        private final IFaction<?> attackingFaction;
        private final IFaction<?> defendingFaction;
        private final BlockPos position;
        private final AABB villageArea;
        private final boolean forceTargets;

        public CaptureInfo(TotemBlockEntity totem) {
            this.attackingFaction = totem.capturingFaction;
            this.defendingFaction = totem.controllingFaction;
            this.position = totem.m_58899_();
            this.villageArea = totem.getVillageArea();
            this.forceTargets = totem.phase == CAPTURE_PHASE.PHASE_2;
        }

        @Override
        public IFaction<?> getAttackingFaction() {
            return this.attackingFaction;
        }

        @Override
        public IFaction<?> getDefendingFaction() {
            return this.defendingFaction;
        }

        @Override
        public BlockPos getPosition() {
            return this.position;
        }

        @Override
        public AABB getVillageArea() {
            return this.villageArea;
        }

        @Override
        public boolean shouldForceTargets() {
            return this.forceTargets;
        }
    }
}
