// Stand-in for Minecraft Forge 1.20.1's net.minecraftforge.common.capabilities.CapabilityToken: only what the mod calls, written from its calls.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// Created as an anonymous subclass, new CapabilityToken<X>(){}, so X can be read from its superclass.
public abstract class CapabilityToken<T> {
    String getType() {
        Type arg = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType p) {
            arg = p.getRawType();
        }
        return arg instanceof Class<?> c ? c.getName() : arg.getTypeName();
    }
}
