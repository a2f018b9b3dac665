// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.util.LazyOptional: only what the mod calls, written from its calls.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

// Holds a supplier that is asked once, on first use; invalidate() makes it empty for every holder.
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final NonNullSupplier<T> supplier;
    private boolean resolved;
    private T value;
    private boolean valid = true;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T getValue() {
        if (!valid || supplier == null) {
            return null;
        }
        if (!resolved) {
            value = supplier.get();
            if (value == null) {
                throw new IllegalStateException("Supplier should not return null value");
            }
            resolved = true;
        }
        return value;
    }

    public boolean isPresent() {
        return getValue() != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T val = getValue();
        if (val != null) {
            consumer.accept(val);
        }
    }

    // Like Forge, the mapper runs only when the result is asked for.
    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        return isPresent() ? of(() -> mapper.apply(getValue())) : empty();
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(getValue());
    }

    public T orElse(T other) {
        T val = getValue();
        return val != null ? val : other;
    }

    public void invalidate() {
        if (valid && this != EMPTY) {
            valid = false;
            value = null;
        }
    }
}
