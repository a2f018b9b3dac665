/*
 * Draws the frost orb as two flat textured quads, a tinted circle and a larger rune layer, each
 * spinning about two axes. m_7392_ first picks a scale and spin speed from the charge state, then
 * chooses the orientation: while charging it follows the owner's rotation, otherwise the
 * projectile's own. Orientation and scale are applied once, and each layer adds its spin inside a
 * matched m_85836_/m_85849_ pair before renderFlatTexture emits its quad.
 */
package com.example.magicmod.client.renderer;

import com.example.magicmod.entity.FrostOrbProjectileEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class FrostOrbProjectileRenderer extends EntityRenderer<FrostOrbProjectileEntity> {
    private static final ResourceLocation CIRCLE_TEXTURE = new ResourceLocation("grimal", "textures/block/blood_circle.png");
    private static final ResourceLocation RUNE_TEXTURE = new ResourceLocation("grimal", "textures/block/rune.png");

    public FrostOrbProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(FrostOrbProjectileEntity entity) {
        return CIRCLE_TEXTURE;
    }

    @Override
    public void m_7392_(FrostOrbProjectileEntity entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        matrixStack.m_85836_();

        float charge = entity.getChargeProgress();
        // These are only defaults, and every branch below overwrites spinSpeed. Charging at
        // progress 0.5 gives scale 0.275 and speed 0.6 + 1.25 = 1.85; an overcharge multiplier of
        // 2 gives scale 0.55 + 0.35 = 0.9 and speed 3.2; otherwise scale stays 0.55 and speed is
        // 2.0.
        float scale = 0.55f;
        float spinSpeed = 1.0f;

        if (entity.isCharging()) {
            scale = Math.max(0.01f, charge * 0.55f);
            spinSpeed = 0.6f + charge * 2.5f;
        } else if (entity.getOverchargeMultiplier() > 1.0f) {
            scale = 0.55f + (entity.getOverchargeMultiplier() - 1.0f) * 0.35f;
            spinSpeed = 3.2f;
        } else {
            spinSpeed = 2.0f;
        }

        // spinSpeed multiplies time, so all four layer angles below (15, 10, -20 and 12 per unit)
        // speed up together; at speed 2.0 the inner circle's first angle grows by 30 per unit of
        // f_19797_ + partialTicks.
        float time = (entity.f_19797_ + partialTicks) * spinSpeed;

        float yRot;
        float xRot;

        if (entity.isCharging()) {
            // The owner is looked up in order: by getOwnerId unless it is -1, then m_19749_, then,
            // only when m_5776_ is true, Minecraft.m_91087_().f_91074_. If the result is not a
            // LivingEntity, the projectile's own rotation is used.
            int ownerId = entity.getOwnerId();
            Entity owner = (ownerId != -1) ? entity.m_9236_().m_6815_(ownerId) : null;
            if (owner == null) owner = entity.m_19749_();
            if (owner == null && entity.m_9236_().m_5776_()) {
                owner = Minecraft.m_91087_().f_91074_;
            }

            if (owner instanceof LivingEntity livingOwner) {
                if (livingOwner == Minecraft.m_91087_().f_91074_) {
                    // full framerate: use the render frame rotation for local player
                    yRot = livingOwner.m_5675_(partialTicks);
                    xRot = livingOwner.m_5686_(partialTicks);
                } else {
                    // interpolate server-synced rotations for other entities
                    yRot = Mth.m_14179_(partialTicks, livingOwner.f_19859_, livingOwner.m_146908_());
                    xRot = Mth.m_14179_(partialTicks, livingOwner.f_19860_, livingOwner.m_146909_());
                }
            } else {
                // fallback to projectile rotation interpolation
                yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
                xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
            }
        } else {
            // not charging: use projectile rotation
            yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
            xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        }

        // The turn by 180 - yRot on Axis.f_252436_ comes before -xRot on Axis.f_252529_, and the
        // uniform scale follows both, so every layer below inherits orientation and size together.
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - yRot));
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(-xRot));
        matrixStack.m_85841_(scale, scale, scale);

        // внутр. коло
        matrixStack.m_85836_();
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(time * 15.0f));
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(time * 10.0f));
        renderFlatTexture(matrixStack, buffer, CIRCLE_TEXTURE, 220, 160, 230, 255);
        matrixStack.m_85849_();

        // руни
        matrixStack.m_85836_();
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(-time * 20.0f));
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(time * 12.0f));
        // The rune quad is 1.2 times the circle: with renderFlatTexture's half size 0.4 and the
        // default scale 0.55, the circle spans 0.8 * 0.55 = 0.44 units and the runes 0.528.
        matrixStack.m_85841_(1.2f, 1.2f, 1.2f);
        renderFlatTexture(matrixStack, buffer, RUNE_TEXTURE, 200, 200, 245, 255);
        matrixStack.m_85849_();

        // This single pop closes the first push; both layer pushes were popped in place.
        matrixStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /**
     * Emits one quad of half size 0.4 at z = 0 with normal (0, 0, 1) and the given tint. The
     * parameter order is alpha first, then r, g, b, so the calls above pass alpha 220 and 200,
     * with the last three numbers as colour.
     */
    private void renderFlatTexture(PoseStack matrixStack, MultiBufferSource buffer, ResourceLocation texture, int alpha, int r, int g, int b) {
        VertexConsumer builder = buffer.m_6299_(RenderType.m_110473_(texture));
        Matrix4f pose = matrixStack.m_85850_().m_252922_();
        Matrix3f normal = matrixStack.m_85850_().m_252943_();
        float size = 0.4f;
        int light = 0xF000F0;
        builder.m_252986_(pose, -size, -size, 0.0f).m_6122_(r, g, b, alpha).m_7421_(0.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0.0f, 0.0f, 1.0f).m_5752_();
        builder.m_252986_(pose, size, -size, 0.0f).m_6122_(r, g, b, alpha).m_7421_(1.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0.0f, 0.0f, 1.0f).m_5752_();
        builder.m_252986_(pose, size, size, 0.0f).m_6122_(r, g, b, alpha).m_7421_(1.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0.0f, 0.0f, 1.0f).m_5752_();
        builder.m_252986_(pose, -size, size, 0.0f).m_6122_(r, g, b, alpha).m_7421_(0.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0.0f, 0.0f, 1.0f).m_5752_();
    }
}
