// Stand-in for Forge's event bus (no registry serves it): dispatches posted events to subscribers by event class.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record L(Object owner, Class<?> type, boolean guessed, Consumer<Object> fn) {}
    private final List<L> listeners = new CopyOnWriteArrayList<>();

    /** An instance registers its instance handlers; a Class its static ones and those of its Kotlin object INSTANCE. */
    public void register(Object target) {
        Class<?> c = target instanceof Class<?> k ? k : target.getClass();
        boolean isClass = c == target;
        Object inst = target;
        if (isClass) try { inst = c.getField("INSTANCE").get(null); } catch (ReflectiveOperationException e) { inst = null; }
        for (Method m : c.getMethods()) {
            boolean st = Modifier.isStatic(m.getModifiers());
            if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1 || (st ? !isClass : inst == null)) continue;
            Object on = st ? null : inst;
            m.setAccessible(true);
            listeners.add(new L(target, m.getParameterTypes()[0], false, e -> {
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
        listeners.add(new L(listener, type, type == Event.class, (Consumer<Object>) (Consumer<?>) listener));
    }

    public void post(Event event) {
        for (L l : listeners) {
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
