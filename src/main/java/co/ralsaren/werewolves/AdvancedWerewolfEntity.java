/*
 * An alpha werewolf with a lasting name from NAMES and a max health rolled between 60 and 130.
 * Both values live in getPersistentData and are also copied into and out of the save tag. They are
 * applied again at construction, at spawn finalization, on every level change and on load. The
 * UUID fixes the form, and FactionAwareSupport rules out friendly werewolves as targets.
 */
package co.ralsaren.werewolves;

import co.ralsaren.runtimefix.FactionAwareSupport;

import de.teamlapen.vampirism.entity.VampirismEntity;
import de.teamlapen.werewolves.api.entities.werewolf.WerewolfForm;
import de.teamlapen.werewolves.entities.werewolf.WerewolfAlphaEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class AdvancedWerewolfEntity extends WerewolfAlphaEntity {
    private static final String[] NAMES = {
            "Dreadfang Varg", "Moonborn Ragnar", "Frostclaw Skoll", "Nightbound Hati",
            "Ashen Einar", "Feral Ulric", "Bloodmoon Arvid", "Savage Torvald",
            "Stormhide Soren", "Grim Keld", "Dire Freki", "Ironfang Vidar",
            "Shadow Fenric", "Duskclaw Rurik", "Wildheart Brynjar", "Frostfang Sten"
    };
    /**
     * Runs configureAdvancedWerewolf at construction, when no values are stored yet, so a name and
     * health are rolled here. Loading replaces them with the saved ones later.
     */
    public AdvancedWerewolfEntity(EntityType<? extends VampirismEntity> type, Level level) {
        super((EntityType) type, level);
        configureAdvancedWerewolf();
    }

    /**
     * Decided by the lowest bit of the UUID, so it never changes for an entity and the renderer
     * and server agree. For example, a UUID whose last hex digit is 5 is odd and gives
     * SURVIVALIST; one ending in 4 gives BEAST.
     */
    public WerewolfForm getForm() {
        return (this.m_20148_().getLeastSignificantBits() & 1L) == 0L
                ? WerewolfForm.BEAST
                : WerewolfForm.SURVIVALIST;
    }

    @Override
    public SpawnGroupData m_6518_(
            ServerLevelAccessor world,
            DifficultyInstance difficulty,
            MobSpawnType reason,
            SpawnGroupData data,
            CompoundTag tag
    ) {
        SpawnGroupData finalized = super.m_6518_(world, difficulty, reason, data, tag);
        configureAdvancedWerewolf();
        return finalized;
    }

    public float m_274421_() {
        return 0.5F;
    }

    /**
     * An empty string means no name is set yet. A name is then picked from NAMES and stored, so
     * later calls return the same one.
     */
    private String ensureVcoName() {
        CompoundTag data = this.getPersistentData();
        String name = data.m_128461_("vco_advanced_werewolf_name");
        if (name.isEmpty()) {
            name = NAMES[this.m_217043_().m_188503_(NAMES.length)];
            data.m_128359_("vco_advanced_werewolf_name", name);
        }
        return name;
    }

    private void applyVcoName(String name) {
        this.m_6593_(Component.m_237113_(name).m_130940_(ChatFormatting.WHITE));
    }

    /**
     * Any stored value outside 60..130, including a key that was never written, is replaced by 60
     * + m_188503_(71) and saved.
     */
    private int ensureVcoMaxHealth() {
        CompoundTag data = this.getPersistentData();
        int maxHealth = data.m_128451_("vco_advanced_werewolf_hp");
        if (maxHealth < 60 || maxHealth > 130) {
            maxHealth = 60 + this.m_217043_().m_188503_(71);
            data.m_128405_("vco_advanced_werewolf_hp", maxHealth);
        }
        return maxHealth;
    }

    /**
     * With fillHealth, m_21153_ always gets maxHealth. Without it, m_21153_ is called only when
     * !(m_21223_() <= maxHealth), which is also true for NaN. For example, with max 90, a value of
     * 120 is lowered to 90 and a value of 50 is left alone.
     */
    private void applyVcoMaxHealth(boolean fillHealth) {
        int maxHealth = ensureVcoMaxHealth();
        AttributeInstance maxHealthAttribute = m_21051_(Attributes.f_22276_);
        if (maxHealthAttribute != null) {
            maxHealthAttribute.m_22100_((double) maxHealth);
        }
        if (fillHealth) {
            m_21153_((float) maxHealth);
        } else if (!(m_21223_() <= (float) maxHealth)) {
            m_21153_((float) maxHealth);
        }
    }

    /**
     * setEntityLevel comes first, and the override there applies health without filling. The
     * filling call right after it is what sets a freshly configured werewolf to full health.
     */
    private void configureAdvancedWerewolf() {
        this.setEntityLevel(MAX_LEVEL);
        applyVcoMaxHealth(true);
        String name = ensureVcoName();
        applyVcoName(name);
        this.m_20340_(true);
        this.m_21530_();
        this.getPersistentData().m_128359_(
                "vco_advanced_werewolf_form",
                this.getForm() == WerewolfForm.BEAST ? "beast" : "survivalist"
        );
    }

    /**
     * This runs after super so its own values are written last. It fixes the base movement speed
     * at 0.3, applies the stored health without filling, and re-applies the name only when one is
     * already stored, so no name is rolled here.
     */
    @Override
    public void setEntityLevel(int newLevel) {
        super.setEntityLevel(newLevel);
        AttributeInstance movementSpeed = this.m_21051_(Attributes.f_22279_);
        if (movementSpeed != null) {
            movementSpeed.m_22100_(0.3D);
        }
        applyVcoMaxHealth(false);
        String name = this.getPersistentData().m_128461_("vco_advanced_werewolf_name");
        if (!name.isEmpty()) {
            this.applyVcoName(name);
        }
    }

    /**
     * Rolls and stores a name or health first if either is missing, so a saved werewolf always
     * carries valid values.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        String name = ensureVcoName();
        tag.m_128359_("vco_advanced_werewolf_name", name);
        tag.m_128405_("vco_advanced_werewolf_hp", ensureVcoMaxHealth());
    }

    /**
     * Saved values are checked and copied into persistent data before super runs, so any of this
     * class's hooks that super reaches read them instead of the rolls made at construction. After
     * super, they are applied again.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        int storedHealth = tag.m_128451_("vco_advanced_werewolf_hp");
        if (storedHealth >= 60 && storedHealth <= 130) {
            this.getPersistentData().m_128405_("vco_advanced_werewolf_hp", storedHealth);
        }
        String storedName = tag.m_128461_("vco_advanced_werewolf_name");
        if (!storedName.isEmpty()) {
            this.getPersistentData().m_128359_("vco_advanced_werewolf_name", storedName);
        }
        super.m_7378_(tag);
        this.applyVcoMaxHealth(false);
        String name = this.ensureVcoName();
        this.applyVcoName(name);
        this.m_20340_(true);
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        if (FactionAwareSupport.isFriendlyWerewolfTarget(target)) {
            return false;
        }
        return super.m_6779_(target);
    }

    /**
     * A friendly target is replaced with null instead of just being ignored, so trying to target a
     * friend also clears any earlier target.
     */
    @Override
    public void m_6710_(LivingEntity target) {
        if (FactionAwareSupport.isFriendlyWerewolfTarget(target)) {
            super.m_6710_(null);
            return;
        }
        super.m_6710_(target);
    }
}
