// Stand-in for Minecraft 1.20.1: marks a game test (SRG element names).
package net.minecraft.gametest.framework;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    int m_177042_() default 100;
    String m_177043_() default "defaultBatch";
    String m_177046_() default "";
}
