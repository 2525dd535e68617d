/*
 * Equips a banner in a mob's head slot, moves a model's pose stack onto a werewolf head, and
 * grants a stacking werewolf omen effect when a player kills a patrol leader. Most calls go
 * through reflection: findCompatibleMethod scans public methods by name and arity and matches
 * arguments by their boxed runtime class, and callNoArg and invokeBest wrap it, returning null for
 * a null target. increasePlayerOmen reads the two shared volatile effect fields through holder,
 * and addEffect builds each effect instance through a constructor found by its parameter types.
 * handleWerewolfDeath applies the same stacking rule with direct calls.
 */
package co.ralsaren.werewolves;

import de.teamlapen.werewolves.core.ModEffects;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public final class WerewolfOmenSupport {
    private static final String MOD_ID = "vco_hunter_patrols";
    /**
     * Duration given to every omen effect built here; as a MobEffectInstance duration in ticks,
     * 120000 is 6000 seconds, or 100 minutes at 20 ticks per second.
     */
    private static final int OMEN_DURATION = 120000;
    /**
     * Cap on the amplifier: each kill raises it by one until it reaches 4, which is effect level
     * five because amplifier 0 is level one.
     */
    private static final int MAX_AMPLIFIER = 4;

    /**
     * Effect handles read by increasePlayerOmen through holder; while either one is null, that
     * method returns without changing anything.
     */
    private static volatile Object badOmenWerewolf;
    private static volatile Object badOmenWerewolfAccumulation;
    private static volatile boolean initialized;

    private WerewolfOmenSupport() {
    }

    public static void init(Object modEventBus) {
    }

    /**
     * Reflectively gets the entity's level and then its registry access, and returns quietly if
     * either is null. It then calls the first public static zero-argument createBanner on
     * WerewolfVillageData and passes the result, with EquipmentSlot.HEAD, to setItemSlot. Any
     * failure, including a missing class, is printed to stderr instead of being thrown.
     */
    public static void ensureBanner(Object entity) {
        if (entity == null) {
            return;
        }
        try {
            Object level = callNoArg(entity, "level");
            if (level == null) {
                return;
            }
            Object registryAccess = callNoArg(level, "registryAccess");
            if (registryAccess == null) {
                return;
            }
            Class<?> villageData = Class.forName("de.teamlapen.werewolves.util.WerewolfVillageData");
            Method createBanner = null;
            // getMethods also covers inherited public methods; the first static zero-argument
            // createBanner found wins.
            for (Method method : villageData.getMethods()) {
                if (Modifier.isStatic(method.getModifiers())
                        && method.getName().equals("createBanner")
                        && method.getParameterCount() == 0) {
                    createBanner = method;
                    break;
                }
            }
            if (createBanner == null) {
                return;
            }
            Object banner = createBanner.invoke(null);
            if (banner == null) {
                return;
            }
            Class<?> slotType = Class.forName("net.minecraft.world.entity.EquipmentSlot");
            Object headSlot = slotType.getField("HEAD").get(null);
            // invokeBest picks setItemSlot by the runtime classes of the slot constant and the
            // banner.
            invokeBest(entity, "setItemSlot", headSlot, banner);
        } catch (Throwable throwable) {
            System.err.println("[VCO] Failed to equip Advanced Werewolf banner: " + throwable);
        }
    }

    /**
     * Returns true once the pose stack has been moved to the head. It first tries the model's own
     * translateToHead taking the pose stack. Otherwise it applies translateAndRotate of the public
     * fields body, neck, joint and head in that order, and the order matters because each call
     * changes the same pose stack.
     */
    public static boolean applyWerewolfHeadTransform(Object model, Object poseStack) {
        if (model == null || poseStack == null) {
            return false;
        }
        try {
            try {
                Method translateToHead = findCompatibleMethod(model.getClass(), "translateToHead", poseStack);
                translateToHead.invoke(model, poseStack);
                return true;
            } catch (NoSuchMethodException ignored) {
                // Fall back to transforming through the individual model parts.
            }
            String[] parts = {"body", "neck", "joint", "head"};
            for (String partName : parts) {
                Field field = model.getClass().getField(partName);
                Object part = field.get(model);
                // A null part returns false, but earlier parts have already changed the pose
                // stack, so the caller has to restore the stack in either case.
                if (part == null) {
                    return false;
                }
                invokeBest(part, "translateAndRotate", poseStack);
            }
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static void handleWerewolfDeath(Object event) {
        // The event is cast unchecked, so any object other than a LivingDeathEvent throws
        // ClassCastException.
        LivingDeathEvent deathEvent = (LivingDeathEvent) event;
        LivingEntity entity = deathEvent.getEntity();
        // Continues only for an AdvancedWerewolfEntity for which m_128471_ on its persistent data
        // returns true for the patrol-leader key.
        if (!(entity instanceof AdvancedWerewolfEntity werewolf)
                || !werewolf.getPersistentData().m_128471_("vco_werewolf_patrol_leader")) {
            return;
        }
        Entity attacker = deathEvent.getSource().m_7639_();
        // Only a ServerPlayer from m_7639_ earns the omen; any other source entity, or none at
        // all, returns here.
        if (!(attacker instanceof ServerPlayer player)) {
            return;
        }
        MobEffectInstance current = player.m_21124_(ModEffects.BAD_OMEN_WEREWOLF.get());
        // With no current effect the amplifier is 0. If m_19564_ reports 2 it becomes 3, and at 4,
        // min(5, 4) holds it at 4.
        int amplifier = current == null ? 0 : Math.min(current.m_19564_() + 1, MAX_AMPLIFIER);
        player.m_7292_(new MobEffectInstance(ModEffects.BAD_OMEN_WEREWOLF.get(), OMEN_DURATION, amplifier,
                false, true, true));
    }

    /**
     * Reflective form of the same stacking rule. It reads the current amplifier from the
     * accumulation effect only, then adds both effects at the new level so that they share one
     * amplifier. A getAmplifier result that is not a Number leaves the amplifier at 0.
     */
    private static void increasePlayerOmen(Object player) throws Exception {
        Object single = holder(badOmenWerewolf);
        Object stacked = holder(badOmenWerewolfAccumulation);
        if (single == null || stacked == null) {
            return;
        }
        Object current = invokeBest(player, "getEffect", stacked);
        int amplifier = 0;
        if (current != null) {
            Object result = callNoArg(current, "getAmplifier");
            if (result instanceof Number number) {
                amplifier = Math.min(number.intValue() + 1, MAX_AMPLIFIER);
            }
        }
        addEffect(player, single, amplifier);
        addEffect(player, stacked, amplifier);
    }

    /**
     * Uses the first public MobEffectInstance constructor whose six parameters end in int, int,
     * boolean, boolean, boolean. The first parameter is not checked, so effectHolder must fit
     * whichever constructor is found or newInstance throws. If none matches, the method returns
     * without adding anything.
     */
    private static void addEffect(Object player, Object effectHolder, int amplifier) throws Exception {
        Class<?> instanceClass = Class.forName("net.minecraft.world.effect.MobEffectInstance");
        Constructor<?> match = null;
        for (Constructor<?> constructor : instanceClass.getConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 6
                    && params[1] == int.class
                    && params[2] == int.class
                    && params[3] == boolean.class
                    && params[4] == boolean.class
                    && params[5] == boolean.class) {
                match = constructor;
                break;
            }
        }
        if (match == null) {
            return;
        }
        // The arguments are boxed, and Constructor.newInstance unboxes them for the primitive
        // parameters.
        Object instance = match.newInstance(effectHolder, OMEN_DURATION, amplifier, false, true, true);
        invokeBest(player, "addEffect", instance);
    }

    /**
     * Enum.valueOf throws for an unknown category name, and WerewolfOmenEffect needs a public
     * (category, int) constructor; every failure is rethrown as IllegalStateException with its
     * cause kept.
     */
    private static Object newMobEffect(String categoryName, int color) {
        try {
            Class<?> categoryType = Class.forName("net.minecraft.world.effect.MobEffectCategory");
            @SuppressWarnings("unchecked")
            Enum<?> category = Enum.valueOf(categoryType.asSubclass(Enum.class), categoryName);
            Class<?> effectType = Class.forName("co.ralsaren.werewolves.WerewolfOmenEffect");
            Constructor<?> constructor = effectType.getConstructor(categoryType, int.class);
            return constructor.newInstance(category, color);
        } catch (Throwable throwable) {
            throw new IllegalStateException("Cannot construct Werewolf omen effect", throwable);
        }
    }

    private static Object holder(Object deferredHolder) {
        return deferredHolder;
    }

    /**
     * True only when getBoolean yields Boolean.TRUE; a null tag makes invokeBest return null,
     * which gives false.
     */
    private static boolean booleanTag(Object tag, String key) throws Exception {
        Object value = invokeBest(tag, "getBoolean", key);
        return Boolean.TRUE.equals(value);
    }

    private static Object callNoArg(Object target, String methodName) throws Exception {
        if (target == null) {
            return null;
        }
        Method method = findCompatibleMethod(target.getClass(), methodName);
        return method.invoke(target);
    }

    private static Object invokeBest(Object target, String methodName, Object... args) throws Exception {
        if (target == null) {
            return null;
        }
        Method method = findCompatibleMethod(target.getClass(), methodName, args);
        return method.invoke(target, args);
    }

    /**
     * A non-static first match is rejected rather than searched past, so an instance overload of
     * the same shape that comes first hides a static one.
     */
    private static Method findStaticCompatible(Class<?> type, String methodName, Object... args) throws Exception {
        Method method = findCompatibleMethod(type, methodName, args);
        if (!Modifier.isStatic(method.getModifiers())) {
            throw new NoSuchMethodException(type.getName() + "." + methodName + " is not static");
        }
        return method;
    }

    /**
     * Returns the first public method whose name and arity match and whose parameter types accept
     * each non-null argument's runtime class after boxing primitives. Null arguments match any
     * parameter, even a primitive one, which then fails at invoke. Because getMethods has no fixed
     * order, which of several fitting overloads is chosen is not defined.
     */
    private static Method findCompatibleMethod(Class<?> type, String methodName, Object... args) throws Exception {
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterCount() != args.length) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            boolean ok = true;
            for (int i = 0; i < params.length; i++) {
                Object arg = args[i];
                if (arg == null) {
                    continue;
                }
                // Arguments always arrive boxed, and int.class.isAssignableFrom(Integer.class) is
                // false, so the parameter type is wrapped first.
                Class<?> expected = wrap(params[i]);
                if (!expected.isAssignableFrom(arg.getClass())) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + methodName + "/" + args.length);
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == char.class) return Character.class;
        // void is primitive but has no case above, so it is returned unchanged.
        return type;
    }

    /**
     * Both omen effects are NEUTRAL; only the colour integer passed differs.
     */
    private static Object createSecondaryOmenEffect() {
        return newMobEffect("NEUTRAL", 10186160);
    }

    private static Object createPrimaryOmenEffect() {
        return newMobEffect("NEUTRAL", 6965890);
    }

    private static Object createEmptyEffect() {
        return null;
    }
}
