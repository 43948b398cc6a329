// Stand-in for Minecraft 1.20.1: creative tab whose display list is built by its generator.
package net.minecraft.world.item;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    public interface Output { void m_246326_(ItemLike item); }
    public interface DisplayItemsGenerator { void accept(ItemDisplayParameters params, Output output); }
    public record ItemDisplayParameters() {}
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder b) { generator = b.generator; }
    public static Builder builder() { return new Builder(); }
    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        generator.accept(new ItemDisplayParameters(), i -> out.add(new ItemStack(i)));
        return out;
    }
    public static class Builder {
        private DisplayItemsGenerator generator = (p, o) -> {};
        /**
         * The title is dropped here; Minecraft stores it as the tab's display name.
         */
        public Builder m_257941_(Component c) { return this; }
        /**
         * The icon supplier is dropped as well.
         */
        public Builder m_257737_(Supplier<ItemStack> s) { return this; }
        public Builder m_257501_(DisplayItemsGenerator g) { generator = g; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(this); }
    }
}
