// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.Attributes: the vanilla attributes the mod sets.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22276_ = new Attribute("generic.max_health", 20.0);
    public static final Attribute f_22277_ = new Attribute("generic.follow_range", 32.0);
    public static final Attribute f_22279_ = new Attribute("generic.movement_speed", 0.7);
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 2.0);
    /** Acts only through armour, which the stand-in has none of. */
    public static final Attribute f_22285_ = new Attribute("generic.armor_toughness", 0.0);
}
