// Stand-in for Forge's event bus: dispatches posted events to subscribers by event class.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Class<?> type, boolean guessed, Consumer<Object> fn) {}
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** A Class registers its static handlers only, an instance its instance handlers only, as Forge's bus does. */
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> c = isClass ? (Class<?>) target : target.getClass();
        for (Method m : c.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1 || Modifier.isStatic(m.getModifiers()) != isClass) continue;
            Object on = isClass ? null : target;
            m.setAccessible(true);
            listeners.add(new Listener(target, m.getParameterTypes()[0], false, e -> {
                try { m.invoke(on, e); }
                catch (ReflectiveOperationException x) { EventBus.<RuntimeException>sneaky(x instanceof InvocationTargetException t ? t.getCause() : x); }
            }));
        }
    }

    public void unregister(Object target) { listeners.removeIf(l -> l.owner == target); }

    /** Kotlin lambdas erase T: without a generic signature the listener gets every event, and a failed cast on entry means "not mine". */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = Event.class;
        for (Type t : listener.getClass().getGenericInterfaces())
            if (t instanceof ParameterizedType p && p.getActualTypeArguments()[0] instanceof Class<?> k) type = k;
        listeners.add(new Listener(listener, type, type == Event.class, (Consumer<Object>) (Consumer<?>) listener));
    }

    public void post(Event event) {
        for (Listener l : listeners) {
            if (!l.type.isInstance(event)) continue;
            try { l.fn.accept(event); } catch (ClassCastException x) {
                // On entry: the lambda's hidden frame (not in the trace) or its accept bridge sits right above post.
                StackTraceElement[] t = x.getStackTrace();
                int i = 0;
                while (i < t.length && !t[i].getClassName().equals(EventBus.class.getName())) i++;
                if (!l.guessed || i > 1 || i == 1 && !t[0].getMethodName().equals("accept")) throw x;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> void sneaky(Throwable t) throws X { throw (X) t; }
}
