// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.ForgeConfigSpec: only what the mod calls, written from its calls.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// No file behind it: each value holds its default until set() changes it.
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    // Stand-in only: every value the builder defined, in definition order.
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        // Comments and translation keys only label the config file, which the stand-in does not write.
        public Builder comment(String comment) {
            return this;
        }

        public Builder translation(String key) {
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

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(pathTo(path), defaultValue));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(pathTo(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(pathTo(path), defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(pathTo(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathTo(path), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private List<String> pathTo(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = Collections.unmodifiableList(path);
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = correct(value);
        }

        // The ranged values override this to bring a value into their range.
        T correct(T value) {
            return value;
        }
    }

    // Ranged values: set() outside [min, max] clamps into the range, as Forge's spec correction
    // does when it loads an out-of-range value from the file.
    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Integer value) {
            return Math.max(min, Math.min(max, value));
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        private final long min;
        private final long max;

        LongValue(List<String> path, long defaultValue, long min, long max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Long correct(Long value) {
            return Math.max(min, Math.min(max, value));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Double value) {
            return Math.max(min, Math.min(max, value));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue);
        }
    }
}
