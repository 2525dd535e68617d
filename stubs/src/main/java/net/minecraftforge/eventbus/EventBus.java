// Stand-in for Minecraft Forge 47: a plain replacement written for this project, not Minecraft Forge 47's code.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Dispatches to matching listeners by priority, HIGHEST first, but unlike Forge's bus it has no
 * shutdown state and no exception handler that logs a failing listener.
 */
public class EventBus implements IEventBus {
    private static final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> eventType;
        final Consumer<Event> action;

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> eventType, Consumer<Event> action) {
            this.owner = owner;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.eventType = eventType;
            this.action = action;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final List<Object> registered = new ArrayList<>();

    public EventBus() {
    }

    @Override
    public synchronized void register(Object target) {
        if (target == null) {
            throw new NullPointerException("target");
        }
        if (registered.contains(target)) {
            return;
        }
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        List<Listener> found = new ArrayList<>();
        for (Method method : methodsOf(type)) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null) {
                continue;
            }
            boolean isStatic = Modifier.isStatic(method.getModifiers());
            if (isClass != isStatic) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but is "
                        + (isStatic ? "static" : "not static") + " while registering "
                        + (isClass ? "a class" : "an instance"));
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method
                        + " has @SubscribeEvent but does not take exactly one Event parameter");
            }
            method.setAccessible(true);
            Object receiver = isClass ? null : target;
            found.add(new Listener(target, annotation.priority(), annotation.receiveCanceled(), params[0],
                    event -> invoke(method, receiver, event)));
        }
        registered.add(target);
        listeners.addAll(found);
    }

    private static List<Method> methodsOf(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        // Collects the declared methods of each class up to Object, private and protected ones
        // included, where Forge looks only at public methods.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.isSynthetic() && !method.isBridge()) {
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            // A checked exception from a listener reaches the caller of post wrapped in
            // RuntimeException, whereas Forge rethrows the listener's throwable unwrapped after
            // its handler logs it.
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(consumer, priority, receiveCancelled, eventType, event -> consumer.accept((T) event)));
    }

    @Override
    public synchronized void unregister(Object target) {
        registered.remove(target);
        listeners.removeIf(listener -> listener.owner == target);
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (EventPriority priority : EventPriority.values()) {
            for (Listener listener : snapshot) {
                if (listener.priority != priority || !listener.eventType.isInstance(event)) {
                    continue;
                }
                if (event.isCanceled() && !listener.receiveCanceled) {
                    continue;
                }
                listener.action.accept(event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }
}
