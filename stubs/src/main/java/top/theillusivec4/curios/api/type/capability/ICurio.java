// Stand-in for Curios API's top.theillusivec4.curios.api.type.capability.ICurio: only what the mod calls, written from its calls.
package top.theillusivec4.curios.api.type.capability;

public interface ICurio {
    public enum DropRule { DEFAULT, ALWAYS_DROP, ALWAYS_KEEP, DESTROY }
}
