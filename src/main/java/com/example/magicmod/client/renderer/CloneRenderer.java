/*
 * Renders a clone entity as a humanoid mob with armor and held-item layers, dressed in its owner's
 * skin. The skin is looked up from the owner as a client player, then from the client's player
 * list, and otherwise from the default skin chosen by UUID.
 */
package com.example.magicmod.client.renderer;

import com.example.magicmod.entity.CloneEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class CloneRenderer extends HumanoidMobRenderer<CloneEntity, HumanoidModel<CloneEntity>> {

    public CloneRenderer(EntityRendererProvider.Context pContext) {
        super(pContext, new HumanoidModel<>(pContext.m_174023_(ModelLayers.f_171162_)), 0.5f);
        // Add armor and item rendering layers
        this.m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel(pContext.m_174023_(ModelLayers.f_171164_)), new HumanoidModel(pContext.m_174023_(ModelLayers.f_171165_)), pContext.m_266367_()));
        // Each layer is added after the base model, so armor and held items draw over the body.
        this.m_115326_(new ItemInHandLayer<>(this, pContext.m_234598_()));
    }

    /**
     * Returns the texture for a clone; with no owner UUID both lookups are skipped and the default
     * skin is picked from the clone's own UUID.
     */
    @Override
    public ResourceLocation m_5478_(CloneEntity pEntity) {
        UUID ownerUuid = pEntity.getOwnerUUID();
        if (ownerUuid != null) {
            Player owner = pEntity.getOwner();
            // Only an owner that is a client player instance supplies its skin directly; any other
            // result goes on to the player list lookup.
            if (owner instanceof AbstractClientPlayer clientPlayer) {
                return clientPlayer.m_108560_();
            }

            // Fall back to the skin from the client's player list entry
            PlayerInfo playerInfo = Minecraft.m_91087_().m_91403_().m_104949_(ownerUuid);
            // A null entry means the owner is not in the local player list, so the default skin
            // for the owner's UUID is used.
            if (playerInfo != null) {
                return playerInfo.m_105337_();
            }
        }

        // Last resort only if the profile is unavailable locally.
        return DefaultPlayerSkin.m_118627_(ownerUuid != null ? ownerUuid : pEntity.m_20148_());
    }
}
