// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap f_20943_;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private int deathTime;
    private LivingEntity lastHurtByMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand useHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = ForgeHooks.getAttributes(type);
        if (supplier == null && DefaultAttributes.m_22301_(type)) supplier = DefaultAttributes.m_22297_(type);
        this.f_20943_ = new AttributeMap(supplier != null ? supplier : defaultAttributes());
        this.health = m_21233_();
    }

    protected AttributeSupplier defaultAttributes() {
        return m_21183_().m_22265_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.7)
                .m_22268_(Attributes.f_22284_, 0.0);
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return f_20943_.m_22146_(attribute);
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /**
     * A missing max-health attribute gives 20 in this stub, unlike Minecraft, whose attribute
     * lookup throws for an attribute the entity lacks.
     */
    public float m_21233_() {
        AttributeInstance maxHealth = m_21051_(Attributes.f_22276_);
        return maxHealth == null ? 20.0F : (float) maxHealth.m_22135_();
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    /**
     * This stub posts no Forge event and replaces the stored instance outright, unlike Minecraft,
     * which first asks whether the effect may apply and merges a new instance into the existing
     * one.
     */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffect effect = instance.m_19544_();
        MobEffectInstance current = activeEffects.get(effect);
        if (current == null || instance.m_19564_() > current.m_19564_()
                || instance.m_19564_() == current.m_19564_() && longer(instance, current)) {
            activeEffects.put(effect, instance);
            return true;
        }
        return false;
    }

    private static boolean longer(MobEffectInstance a, MobEffectInstance b) {
        if (b.m_19557_() == -1) return false;
        return a.m_19557_() == -1 || a.m_19557_() > b.m_19557_();
    }

    public boolean addEffect(MobEffectInstance instance) {
        return m_7292_(instance);
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return m_21124_(effect);
    }

    public boolean m_21195_(MobEffect effect) {
        return activeEffects.remove(effect) != null;
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        ItemStack stack = equipment.get(slot);
        return stack == null ? ItemStack.f_41583_ : stack;
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        m_8061_(slot, stack);
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useHand = hand;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
    }

    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public int m_21212_() {
        return useItemRemaining;
    }

    public void m_21253_() {
        if (m_6117_()) {
            useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        }
        m_5810_();
    }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    private void tickUsingItem() {
        if (!m_6117_()) return;
        ItemStack held = m_21120_(useHand);
        if (held != useItem && (held.m_41619_() || !held.m_150930_(useItem.m_41720_()))) {
            m_5810_();
            return;
        }
        useItem = held;
        if (--useItemRemaining <= 0) {
            ItemStack result = useItem.m_41720_().m_5922_(useItem, m_9236_(), this);
            if (result != useItem) m_21008_(useHand, result);
            m_5810_();
        }
    }

    public void m_6703_(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
    }

    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /**
     * Difficulty is never checked in this stub, unlike Minecraft, which refuses a player as a
     * target on peaceful.
     */
    public boolean m_6779_(LivingEntity target) {
        if (target == null || !target.m_6084_()) return false;
        return !(target instanceof Player player) || !player.m_5833_() && !player.m_7500_();
    }

    public boolean m_6673_(DamageSource source) {
        return false;
    }

    /**
     * No hurt-cooldown window follows a hit in this stub, so repeated hits in one tick each deal
     * damage, unlike Minecraft.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_213877_() || m_21224_() || m_6673_(source)) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        m_6475_(source, amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /**
     * Health drops by the event-adjusted amount with no armor, resistance or absorption reduction,
     * unlike Minecraft, which applies these between the hurt and damage events.
     */
    protected void m_6475_(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        amount = damage.getAmount();
        if (amount <= 0.0F) return;
        m_21153_(m_21223_() - amount);
    }

    /**
     * Only the dead flag is set in this stub, unlike Minecraft, whose death also credits the
     * killer and drops loot and equipment.
     */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_()) return;
        Iterator<MobEffectInstance> effects = activeEffects.values().iterator();
        while (effects.hasNext()) {
            MobEffectInstance effect = effects.next();
            if (!effect.m_19552_(this, () -> { })) effects.remove();
        }
        tickUsingItem();
        if (m_21224_()) {
            if (++deathTime >= 20) m_142687_(RemovalReason.KILLED);
        } else {
            m_8107_();
        }
    }

    public void m_8107_() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        AttributeInstance maxHealth = m_21051_(Attributes.f_22276_);
        if (maxHealth != null) tag.m_128347_("MaxHealthBase", maxHealth.m_22115_());
        // Health is saved as a double beside a max-health key of the stub's own, unlike Minecraft,
        // which saves Health as a float and all attributes in a list.
        tag.m_128347_("Health", health);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        AttributeInstance maxHealth = m_21051_(Attributes.f_22276_);
        if (maxHealth != null && tag.m_128441_("MaxHealthBase")) maxHealth.m_22100_(tag.m_128459_("MaxHealthBase"));
        if (tag.m_128441_("Health")) m_21153_((float) tag.m_128459_("Health"));
    }
}
