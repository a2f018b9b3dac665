// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.ForgeConfigSpec: only what the mod calls, written from its calls.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

// Each value holds its default until the host loads the config file (load).
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    // Stand-in only: the values defined, for the host's loading of the file.
    public List<ConfigValue<?>> values() {
        return values;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        // Comments only label the config file, which the stand-in does not write.
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop more elements than pushed");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(path), defaultValue, min, max));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    /** A value with its path in the file, its default and its range. */
    public abstract static class ConfigValue<T extends Comparable<T>> {
        private final List<String> path;
        private final T defaultValue;
        private final T min;
        private final T max;
        private T value;

        ConfigValue(List<String> path, T defaultValue, T min, T max) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public List<String> getPath() {
            return path;
        }

        // Stand-in only: what the file holds, or the default when it holds none, a value of another
        // type or one outside the range, as Forge corrects a config file on load.
        public void load(Object raw) {
            T read = convert(raw);
            value = read != null && read.compareTo(min) >= 0 && read.compareTo(max) <= 0 ? read : defaultValue;
        }

        abstract T convert(Object raw);
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, min, max);
        }

        @Override
        Integer convert(Object raw) {
            return raw instanceof Integer || raw instanceof Long l && l == l.intValue() ? ((Number) raw).intValue() : null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, min, max);
        }

        @Override
        Double convert(Object raw) {
            return raw instanceof Number n ? n.doubleValue() : null;
        }
    }
}
