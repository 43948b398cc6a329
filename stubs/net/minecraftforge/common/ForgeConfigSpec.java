// Stand-in for Forge: a config spec whose values load from and save to a TOML file (night-config).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.Path;
import java.util.*;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) { this.values = values; this.comments = comments; }

    public boolean isLoaded() { return file != null; }

    public void save() { if (file != null) file.save(); }

    /** True when the file was (re)written. */
    public synchronized boolean load(Path path) {
        // Not a Forge method: reads the TOML, replaces each missing, mistyped or out-of-range
        // value with a corrected one, restores changed comments, and writes the file back only
        // when something changed.
        CommentedFileConfig c = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        c.load();
        boolean dirty = false;
        for (ConfigValue<?> v : values) {
            Object raw = c.get(v.path), ok = v.correct(raw);
            if (!ok.equals(raw)) { c.set(v.path, ok); dirty = true; }
            v.value = ok;
        }
        for (Map.Entry<List<String>, String> e : comments.entrySet())
            if (!e.getValue().equals(c.getComment(e.getKey()))) { c.setComment(e.getKey(), e.getValue()); dirty = true; }
        if (dirty) c.save();
        file = c;
        return dirty;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) { comment = " " + String.join("\n ", lines); return this; }

        /**
         * Ignored here; Forge keeps the key for config screens.
         */
        public Builder translation(String key) { return this; }

        public Builder push(String name) { path.add(name); note(null); return this; }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) { for (int i = 0; i < count; i++) path.remove(path.size() - 1); return this; }

        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(), name, def, null, null); }

        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(), name, def, min, max); }

        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(new DoubleValue(), name, def, min, max); }

        private <T, V extends ConfigValue<T>> V add(V v, String name, T def, T min, T max) {
            path.add(name);
            v.path = List.copyOf(path);
            v.def = v.value = def;
            v.min = min;
            v.max = max;
            note(min == null ? null : " Range: " + min + " ~ " + max);
            path.remove(path.size() - 1);
            values.add(v);
            return v;
        }

        private void note(String range) {
            String text = comment == null ? range : range == null ? comment : comment + "\n" + range;
            if (text != null) comments.put(List.copyOf(path), text);
            comment = null;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), Map.copyOf(comments));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        ForgeConfigSpec spec;
        List<String> path;
        Object def, value, min, max;

        @SuppressWarnings("unchecked")
        public T get() { return (T) value; }

        public void set(T v) {
            value = v;
            if (spec != null && spec.file != null) spec.file.set(path, v);
        }

        Object correct(Object raw) {
            if (def instanceof Boolean) return raw instanceof Boolean ? raw : def;
            if (!(raw instanceof Number n)) return def;
            // Truncates before clamping, so 2.7 read for an int ranged 0..10 becomes 2 and 15
            // becomes 10.
            if (def instanceof Integer) return (int) Math.max((Integer) min, Math.min((Integer) max, n.longValue()));
            return Math.max((Double) min, Math.min((Double) max, n.doubleValue()));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {}
    public static class IntValue extends ConfigValue<Integer> {}
    public static class DoubleValue extends ConfigValue<Double> {}
}
