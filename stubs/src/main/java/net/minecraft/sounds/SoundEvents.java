// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays.
// The stand-in plays nothing, so each sound is named by its field; the game's own ids are not needed.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11668_ = sound("f_11668_");
    public static final SoundEvent f_11671_ = sound("f_11671_");
    public static final SoundEvent f_11674_ = sound("f_11674_");
    public static final SoundEvent f_11677_ = sound("f_11677_");
    public static final SoundEvent f_11687_ = sound("f_11687_");
    public static final SoundEvent f_11699_ = sound("f_11699_");
    public static final SoundEvent f_11700_ = sound("f_11700_");
    public static final SoundEvent f_11705_ = sound("f_11705_");
    public static final SoundEvent f_11713_ = sound("f_11713_");
    public static final SoundEvent f_11736_ = sound("f_11736_");
    public static final SoundEvent f_11737_ = sound("f_11737_");
    public static final SoundEvent f_11738_ = sound("f_11738_");
    public static final SoundEvent f_11739_ = sound("f_11739_");
    public static final SoundEvent f_11784_ = sound("f_11784_");
    public static final SoundEvent f_11797_ = sound("f_11797_");
    public static final SoundEvent f_11852_ = sound("f_11852_");
    public static final SoundEvent f_11862_ = sound("f_11862_");
    public static final SoundEvent f_11868_ = sound("f_11868_");
    public static final SoundEvent f_11871_ = sound("f_11871_");
    public static final SoundEvent f_11887_ = sound("f_11887_");
    public static final SoundEvent f_11909_ = sound("f_11909_");
    public static final SoundEvent f_11913_ = sound("f_11913_");
    public static final SoundEvent f_11914_ = sound("f_11914_");
    public static final SoundEvent f_11923_ = sound("f_11923_");
    public static final SoundEvent f_11932_ = sound("f_11932_");
    public static final SoundEvent f_11936_ = sound("f_11936_");
    public static final SoundEvent f_11983_ = sound("f_11983_");
    public static final SoundEvent f_11986_ = sound("f_11986_");
    public static final SoundEvent f_12016_ = sound("f_12016_");
    public static final SoundEvent f_12049_ = sound("f_12049_");
    public static final SoundEvent f_12052_ = sound("f_12052_");
    public static final SoundEvent f_12053_ = sound("f_12053_");
    public static final SoundEvent f_12054_ = sound("f_12054_");
    public static final SoundEvent f_12088_ = sound("f_12088_");
    public static final SoundEvent f_12090_ = sound("f_12090_");
    public static final SoundEvent f_12275_ = sound("f_12275_");
    public static final SoundEvent f_12286_ = sound("f_12286_");
    public static final SoundEvent f_12287_ = sound("f_12287_");
    public static final SoundEvent f_12313_ = sound("f_12313_");
    public static final SoundEvent f_12314_ = sound("f_12314_");
    public static final SoundEvent f_12317_ = sound("f_12317_");
    public static final SoundEvent f_12323_ = sound("f_12323_");
    public static final SoundEvent f_12326_ = sound("f_12326_");
    public static final SoundEvent f_12334_ = sound("f_12334_");
    public static final SoundEvent f_12346_ = sound("f_12346_");
    public static final SoundEvent f_12404_ = sound("f_12404_");
    public static final SoundEvent f_12436_ = sound("f_12436_");
    public static final SoundEvent f_12442_ = sound("f_12442_");
    public static final SoundEvent f_12446_ = sound("f_12446_");
    public static final SoundEvent f_12447_ = sound("f_12447_");
    public static final SoundEvent f_12474_ = sound("f_12474_");
    public static final SoundEvent f_12481_ = sound("f_12481_");
    public static final SoundEvent f_12496_ = sound("f_12496_");
    public static final SoundEvent f_12513_ = sound("f_12513_");
    public static final SoundEvent f_12514_ = sound("f_12514_");
    public static final SoundEvent f_12554_ = sound("f_12554_");
    public static final SoundEvent f_12555_ = sound("f_12555_");
    public static final SoundEvent f_12558_ = sound("f_12558_");
    public static final SoundEvent f_12563_ = sound("f_12563_");
    public static final SoundEvent f_12601_ = sound("f_12601_");
    public static final SoundEvent f_12642_ = sound("f_12642_");
    public static final SoundEvent f_144050_ = sound("f_144050_");
    public static final SoundEvent f_144108_ = sound("f_144108_");
    public static final SoundEvent f_144205_ = sound("f_144205_");
    public static final SoundEvent f_144206_ = sound("f_144206_");
    public static final SoundEvent f_144243_ = sound("f_144243_");
    public static final SoundEvent f_144245_ = sound("f_144245_");
    public static final SoundEvent f_215762_ = sound("f_215762_");
    public static final SoundEvent f_215771_ = sound("f_215771_");
    public static final SoundEvent f_276532_ = sound("f_276532_");
    public static final Holder.Reference<SoundEvent> f_12210_ = new Holder.Reference<>(sound("f_12210_"));
    public static final Holder.Reference<SoundEvent> f_12211_ = new Holder.Reference<>(sound("f_12211_"));
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(sound("f_12490_"));

    /**
     * Each id made here is minecraft:<field name> rather than the game's own sound id, so in this
     * stub these sounds never compare equal to, or look up as, the game's real sound ids.
     */
    private static SoundEvent sound(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }
}
