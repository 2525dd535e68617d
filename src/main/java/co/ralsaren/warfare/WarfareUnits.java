/*
 * Turns a mob into an elite or commander unit by flagging it in WarfareFactions.tag, adding
 * attribute modifiers and giving it a generated white name. It also equips a faction banner,
 * checks whether a flagged troop still holds the right banner, and switches a banner damage aura
 * on or off. Each modifier's UUID comes from its ResourceLocation id, so a given bonus has one
 * fixed UUID on every run. Call HunterSpawnInitialization.ensure before the tag lookups; elite
 * does this itself.
 */
package co.ralsaren.warfare;

import co.ralsaren.sites.HunterSpawnInitialization;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

public final class WarfareUnits {
    /**
     * Each id is only turned into a UUID by modifierId and used as the modifier's name. The string
     * form, such as "vco_hunter_patrols:elite_health", is the seed, so renaming one changes its
     * UUID, and modifiers already saved on mobs under the old UUID stay in place.
     */
    public static final ResourceLocation HEALTH = id("elite_health");
    public static final ResourceLocation DAMAGE = id("elite_damage");
    public static final ResourceLocation ARMOR = id("elite_armor");
    public static final ResourceLocation AURA = id("banner_damage");

    private static final String[] FIRST = {
            "Dreaded", "Pendragon", "Pyromanic", "Terrible", "Grim", "Silent",
            "Ruthless", "Frostborn", "Scarred", "Relentless", "Nightbound",
            "Ironhearted", "Ashen", "Fearless", "Stormborn", "Vengeful"
    };

    private static final String[] LAST = {
            "Mistadon", "Helsing", "Pik", "Twig", "Blackthorn", "Ravenmoor",
            "Silverfang", "Ashford", "Grimwald", "Duskwalker", "Thorne",
            "Winterbane", "Crowley", "Stoneheart", "Redclaw", "Moonfall"
    };

    private static ResourceLocation id(String path) {
        return new ResourceLocation("vco_hunter_patrols", path);
    }

    /**
     * Name-based UUID built from the UTF-8 bytes of the id string, so the same id always gives the
     * same UUID, across restarts and on any machine.
     */
    private static UUID modifierId(ResourceLocation id) {
        return UUID.nameUUIDFromBytes(id.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns quietly when the mob has no instance for the attribute. The UUID is passed to
     * m_22120_ before the new modifier is added, which is the same call aura uses to drop its own
     * modifier. Because of this, calling it again with a new amount replaces the bonus instead of
     * stacking a second one.
     */
    private static void modifier(Mob mob, Attribute attribute, ResourceLocation id, double amount, AttributeModifier.Operation op) {
        AttributeInstance instance = mob.m_21051_(attribute);
        if (instance == null) return;
        UUID uuid = modifierId(id);
        instance.m_22120_(uuid);
        instance.m_22125_(new AttributeModifier(uuid, id.toString(), amount, op));
    }

    /**
     * Returns early if the flag for the requested rank is already set. A commander also carries
     * "vco_elite", so asking for elite on a commander does nothing. An elite can still be raised
     * to commander, and the same UUIDs then replace the elite values. For example, a base health
     * of 20 with no other modifiers gives ×1.6 = 32 for an elite (amount 0.6) and ×3.0 = 60 for a
     * commander (amount 2.0). Damage gets +15% or +35%, and armor gets a flat +2 or +4.
     */
    public static void elite(Mob mob, boolean commander) {
        HunterSpawnInitialization.ensure(mob);
        if (WarfareFactions.tag(mob).m_128471_(commander ? "vco_commander" : "vco_elite")) return;
        WarfareFactions.tag(mob).m_128379_("vco_elite", true);
        if (commander) WarfareFactions.tag(mob).m_128379_("vco_commander", true);

        modifier(mob, Attributes.f_22276_, HEALTH, (commander ? 3.0 : 1.6) - 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        modifier(mob, Attributes.f_22281_, DAMAGE, commander ? 0.35 : 0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
        modifier(mob, Attributes.f_22284_, ARMOR, commander ? 4.0 : 2.0, AttributeModifier.Operation.ADDITION);

        mob.m_21153_(mob.m_21233_());
        mob.m_21530_();

        // For faction 2 the name is also written under "vco_advanced_werewolf_name", the key
        // AdvancedWerewolfEntity reads before it would roll a name from its own list.
        String generatedName = WarfareNameFix.generate(mob);
        WarfareFactions.tag(mob).m_128359_("vco_warfare_name", generatedName);
        if (WarfareFactions.faction(mob) == 2) {
            WarfareFactions.tag(mob).m_128359_("vco_advanced_werewolf_name", generatedName);
        }
        mob.m_6593_(Component.m_237113_(generatedName).m_130940_(ChatFormatting.WHITE));
        mob.m_20340_(true);
    }

    /**
     * Does nothing when the faction is negative or the level is not a ServerLevel. The
     * "vco_banner_troop" flag set here is what carriesBanner checks first.
     */
    public static void banner(Mob mob) {
        int faction = WarfareFactions.faction(mob);
        if (faction < 0 || !(mob.m_9236_() instanceof ServerLevel level)) return;
        mob.m_8061_(EquipmentSlot.OFFHAND, WarfareFactions.banner(level, faction));
        mob.m_21409_(EquipmentSlot.OFFHAND, 1.0F);
        WarfareFactions.tag(mob).m_128379_("vco_banner_troop", true);
    }

    /**
     * Answers false unless m_6084_ holds, the troop flag is set, the level is a ServerLevel and
     * the stack from m_21206_ matches the faction's current banner. A troop that swaps or loses
     * its banner therefore stops counting even though the flag stays set.
     */
    public static boolean carriesBanner(Mob mob) {
        if (!mob.m_6084_() || !WarfareFactions.tag(mob).m_128471_("vco_banner_troop")) return false;
        if (!(mob.m_9236_() instanceof ServerLevel level)) return false;
        return matchingBanner(mob.m_21206_(), WarfareFactions.banner(level, WarfareFactions.faction(mob)));
    }

    /**
     * Two stacks match when neither reports m_41619_, they are the same item and their
     * "BlockEntityTag" subtags are equal. Objects.equals counts two absent (null) subtags as
     * equal, so plain banners of the same item match.
     */
    public static boolean matchingBanner(ItemStack item, ItemStack expected) {
        return !item.m_41619_()
                && !expected.m_41619_()
                && item.m_150930_(expected.m_41720_())
                && Objects.equals(item.m_41737_("BlockEntityTag"), expected.m_41737_("BlockEntityTag"));
    }

    /**
     * Uses a fixed +10% MULTIPLY_TOTAL modifier under AURA's UUID. The null check makes repeated
     * activations add it only once. Deactivating removes it by the same UUID, so calling it every
     * tick is harmless either way.
     */
    public static void aura(Mob mob, boolean active) {
        AttributeInstance attribute = mob.m_21051_(Attributes.f_22281_);
        if (attribute == null) return;
        if (active) {
            if (attribute.m_22111_(modifierId(AURA)) == null) {
                attribute.m_22118_(new AttributeModifier(modifierId(AURA), AURA.toString(), 0.10, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        } else {
            attribute.m_22120_(modifierId(AURA));
        }
    }
}
