/*
 * Copies a player's mana, max mana and seventeen skill levels from a PlayerMana into nineteen int
 * fields and sends them to the client. One constructor snapshots them from PlayerMana, and toBytes
 * writes them as nineteen ints (76 bytes). The buffer constructor reads them back in the same
 * order. On the client, handle passes mana and max mana to ClientManaData.set and the levels to
 * ClientManaData.setSkillData. The field order is the wire format, so a field added, removed or
 * moved must change the snapshot constructor, the buffer constructor, toBytes and the setSkillData
 * call together.
 */
package com.example.magicmod.networking.packet;

import com.example.magicmod.mana.ClientManaData;
import com.example.magicmod.mana.PlayerMana;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncManaToClient {
    /**
     * The fields are final, so a packet is a fixed copy of the values at construction; later
     * changes to the PlayerMana are not seen until another packet is built.
     */
    private final int mana;
    private final int maxMana;
    private final int flowLevel;
    private final int powerLevel;
    private final int bodyLevel;
    private final int mysticLevel;
    private final int castSpeedLevel;
    private final int spatialExtLevel;
    private final int silentCastLevel;
    private final int fluidCastLevel;
    private final int sobrecarregarLevel;
    private final int criticoArcanoLevel;
    private final int impactoOpressivoLevel;
    private final int deepMeditationLevel;
    private final int toukiAwakeningLevel;
    private final int bloodConversionLevel;
    private final int unshakableFocusLevel;
    private final int extendedBondLevel;
    private final int accelProcessingLevel;

    /**
     * The getters are called once here, so the packet holds what PlayerMana reported at that
     * moment, for example right after PacketUpgradeEye lowers the mana.
     */
    public PacketSyncManaToClient(PlayerMana pMana) {
        this.mana = pMana.getMana();
        this.maxMana = pMana.getMaxMana();
        this.flowLevel = pMana.getFlowLevel();
        this.powerLevel = pMana.getPowerLevel();
        this.bodyLevel = pMana.getBodyLevel();
        this.mysticLevel = pMana.getMysticLevel();
        this.castSpeedLevel = pMana.getCastSpeedLevel();
        this.spatialExtLevel = pMana.getSpatialExtLevel();
        this.silentCastLevel = pMana.getSilentCastLevel();
        this.fluidCastLevel = pMana.getFluidCastLevel();
        this.sobrecarregarLevel = pMana.getSobrecarregarLevel();
        this.criticoArcanoLevel = pMana.getCriticoArcanoLevel();
        this.impactoOpressivoLevel = pMana.getImpactoOpressivoLevel();
        this.deepMeditationLevel = pMana.getDeepMeditationLevel();
        this.toukiAwakeningLevel = pMana.getToukiAwakeningLevel();
        this.bloodConversionLevel = pMana.getBloodConversionLevel();
        this.unshakableFocusLevel = pMana.getUnshakableFocusLevel();
        this.extendedBondLevel = pMana.getExtendedBondLevel();
        this.accelProcessingLevel = pMana.getAccelProcessingLevel();
    }

    /**
     * Each readInt takes the next four bytes, so this sequence must match toBytes exactly.
     * Swapping two lines here would silently put, for instance, the flow level into the power
     * level.
     */
    public PacketSyncManaToClient(FriendlyByteBuf buf) {
        this.mana = buf.readInt();
        this.maxMana = buf.readInt();
        this.flowLevel = buf.readInt();
        this.powerLevel = buf.readInt();
        this.bodyLevel = buf.readInt();
        this.mysticLevel = buf.readInt();
        this.castSpeedLevel = buf.readInt();
        this.spatialExtLevel = buf.readInt();
        this.silentCastLevel = buf.readInt();
        this.fluidCastLevel = buf.readInt();
        this.sobrecarregarLevel = buf.readInt();
        this.criticoArcanoLevel = buf.readInt();
        this.impactoOpressivoLevel = buf.readInt();
        this.deepMeditationLevel = buf.readInt();
        this.toukiAwakeningLevel = buf.readInt();
        this.bloodConversionLevel = buf.readInt();
        this.unshakableFocusLevel = buf.readInt();
        this.extendedBondLevel = buf.readInt();
        this.accelProcessingLevel = buf.readInt();
    }

    /**
     * Writes plain fixed-width ints with no tag or count, so the receiver relies only on position.
     * Negative or very large values pass through unchanged.
     */
    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.mana);
        buf.writeInt(this.maxMana);
        buf.writeInt(this.flowLevel);
        buf.writeInt(this.powerLevel);
        buf.writeInt(this.bodyLevel);
        buf.writeInt(this.mysticLevel);
        buf.writeInt(this.castSpeedLevel);
        buf.writeInt(this.spatialExtLevel);
        buf.writeInt(this.silentCastLevel);
        buf.writeInt(this.fluidCastLevel);
        buf.writeInt(this.sobrecarregarLevel);
        buf.writeInt(this.criticoArcanoLevel);
        buf.writeInt(this.impactoOpressivoLevel);
        buf.writeInt(this.deepMeditationLevel);
        buf.writeInt(this.toukiAwakeningLevel);
        buf.writeInt(this.bloodConversionLevel);
        buf.writeInt(this.unshakableFocusLevel);
        buf.writeInt(this.extendedBondLevel);
        buf.writeInt(this.accelProcessingLevel);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Both ClientManaData calls run together inside one queued task, so mana and skill levels
        // are applied in the same step.
        context.enqueueWork(() -> {
            ClientManaData.set(this.mana, this.maxMana);
            // The seventeen arguments follow the field order; setSkillData takes them by position,
            // so their order here must match its parameter order.
            ClientManaData.setSkillData(
                    this.flowLevel, this.powerLevel, this.bodyLevel, this.mysticLevel, this.castSpeedLevel, this.spatialExtLevel,
                    this.silentCastLevel, this.fluidCastLevel, this.sobrecarregarLevel, this.criticoArcanoLevel, this.impactoOpressivoLevel,
                    this.deepMeditationLevel, this.toukiAwakeningLevel, this.bloodConversionLevel, this.unshakableFocusLevel,
                    this.extendedBondLevel, this.accelProcessingLevel
            );
        });
        context.setPacketHandled(true);
        return true;
    }
}
