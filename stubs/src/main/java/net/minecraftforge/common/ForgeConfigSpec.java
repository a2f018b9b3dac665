// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.ForgeConfigSpec: only what the mod calls, written from its calls.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

// No file behind it: each value holds its default until set() changes it.
public class ForgeConfigSpec {
    private ForgeConfigSpec() {
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();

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
            return new IntValue(defaultValue, min, max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return new DoubleValue(defaultValue, min, max);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }

    /** A value in [min, max]: set() outside the range clamps into it, as Forge's spec corrects an out-of-range value it loads. */
    public static class ConfigValue<T extends Comparable<T>> {
        private final T min;
        private final T max;
        private T value;

        ConfigValue(T defaultValue, T min, T max) {
            this.min = min;
            this.max = max;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value.compareTo(min) < 0 ? min : value.compareTo(max) > 0 ? max : value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, min, max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, min, max);
        }
    }
}
