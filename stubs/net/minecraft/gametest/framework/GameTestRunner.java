// Stand-in for Minecraft 1.20.1: runs every @GameTest of the holder classes on a level, ticking it until each test ends.
package net.minecraft.gametest.framework;

import java.lang.reflect.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.gametest.*;

/**
 * Runs tests one after another, in method-name order within each holder, with no structure
 * templates or batching, unlike Minecraft, which places each test's template and runs a batch's
 * tests together.
 */
public class GameTestRunner {
    public static boolean runAll(ServerLevel level, List<Class<?>> holders) {
        int passed = 0, failed = 0;
        for (Class<?> c : holders) {
            GameTestHolder holder = c.getAnnotation(GameTestHolder.class);
            PrefixGameTestTemplate prefix = c.getAnnotation(PrefixGameTestTemplate.class);
            Method[] methods = c.getDeclaredMethods();
            Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method m : methods) {
                GameTest t = m.getAnnotation(GameTest.class);
                if (t == null) continue;
                // Named as the real registry names a test function: holder class and method, lowercased.
                String cls = c.getSimpleName().toLowerCase(Locale.ROOT), test = m.getName().toLowerCase(Locale.ROOT);
                String template = t.m_177046_().isEmpty() ? test : t.m_177046_();
                if (prefix == null || prefix.value()) template = cls + "." + template;
                String name = cls + "." + test + " [batch " + t.m_177043_() + ", template " + (holder == null ? "minecraft" : holder.value()) + ":" + template + "]";
                // No structure templates exist here: every test runs in an empty air region of its own, far from the others.
                String error = run(level, m, t.m_177042_(), new BlockPos((passed + failed) * 4096, 0, 0));
                if (error == null) { passed++; System.out.println("PASS " + name); }
                else { failed++; System.out.println("FAIL " + name + ": " + error); }
            }
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return failed == 0;
    }

    private static String run(ServerLevel level, Method m, int timeout, BlockPos origin) {
        GameTestHelper h = new GameTestHelper(level, origin);
        try {
            m.setAccessible(true);
            m.invoke(Modifier.isStatic(m.getModifiers()) ? null : m.getDeclaringClass().getField("INSTANCE").get(null), h);
            while (!h.succeeded && h.tick < timeout) {
                level.tick();
                h.tick++;
                for (Object[] s : new ArrayList<>(h.scheduled))
                    if ((Long) s[0] <= h.tick && !h.succeeded) { h.scheduled.remove(s); ((Runnable) s[1]).run(); }
            }
            return h.succeeded ? null : "Didn't succeed or fail within " + timeout + " ticks";
        } catch (Throwable e) {
            Throwable c = e instanceof InvocationTargetException i ? i.getCause() : e;
            return c instanceof GameTestAssertException ? c.getMessage() : c.toString();
        }
    }
}
