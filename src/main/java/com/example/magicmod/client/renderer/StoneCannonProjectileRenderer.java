/*
 * Draws a stone projectile as three stacked pointed-dripstone block pieces (base, frustum, tip)
 * that spin about their long axis. The constructor fetches the block renderer and builds the three
 * block states once. Each frame, the render method picks scale and spin rate from the entity's
 * charge state. It aims the model along its owner's view while charging, or along its own rotation
 * in flight. It then draws the pieces at a fixed light value and calls the superclass last.
 */
package com.example.magicmod.client.renderer;

import com.example.magicmod.entity.StoneCannonProjectileEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;

public class StoneCannonProjectileRenderer extends EntityRenderer<StoneCannonProjectileEntity> {

    private final BlockRenderDispatcher blockRenderer;

    /**
     * These are three states of the same block, all pointing UP and differing only in thickness.
     * They are built once so rendering never rebuilds them per frame.
     */
    private final BlockState baseState;
    private final BlockState frustumState;
    private final BlockState tipState;

    public StoneCannonProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blockRenderer = Minecraft.m_91087_().m_91289_();

        this.baseState = Blocks.f_152588_.m_49966_()
                .m_61124_(PointedDripstoneBlock.f_154009_, Direction.UP)
                .m_61124_(PointedDripstoneBlock.f_154010_, DripstoneThickness.BASE);

        this.frustumState = Blocks.f_152588_.m_49966_()
                .m_61124_(PointedDripstoneBlock.f_154009_, Direction.UP)
                .m_61124_(PointedDripstoneBlock.f_154010_, DripstoneThickness.FRUSTUM);

        this.tipState = Blocks.f_152588_.m_49966_()
                .m_61124_(PointedDripstoneBlock.f_154009_, Direction.UP)
                .m_61124_(PointedDripstoneBlock.f_154010_, DripstoneThickness.TIP);
    }

    @Override
    public ResourceLocation m_5478_(StoneCannonProjectileEntity entity) {
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(StoneCannonProjectileEntity entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        matrixStack.m_85836_();

        float charge = entity.getChargeProgress();
        float scale = 0.85f; 
        float spinSpeedMult = 1.0f; 

        // While charging, the model grows with charge, floored at 0.01, and spins faster; charge
        // 0.5 gives scale 0.425 and spin 2.6. Overcharge enlarges it past 0.85, so multiplier 2
        // gives 1.3 with spin 5. Plain flight keeps 0.85 and spin 3.
        if (entity.isCharging()) {
            scale = Math.max(0.01f, charge * 0.85f);
            spinSpeedMult = 0.5f + charge * 4.2f; 
        } else if (entity.getOverchargeMultiplier() > 1.0f) {
            scale = 0.85f + (entity.getOverchargeMultiplier() - 1.0f) * 0.45f;
            spinSpeedMult = 5.0f; 
        } else {
            spinSpeedMult = 3.0f; 
        }

        // Spin time is the tick count plus partialTicks, times the rate. With rate 3 at tick 20 it
        // is 60, which becomes a rotation of 60 × 28 = 1680 below.
        float time = (entity.f_19797_ + partialTicks) * spinSpeedMult;

        int fullBright = 15728880;

        float yRot;
        float xRot;

        if (entity.isCharging()) {
            // בזמן טעינה הקליע מכוון לפי זווית המבט של הבעלים
            int ownerId = entity.getOwnerId();
            // An owner id of -1 means no lookup. After that, the code falls back to m_19749_, then
            // on the client side to the local player.
            Entity owner = ownerId != -1 ? entity.m_9236_().m_6815_(ownerId) : null;
            if (owner == null) owner = entity.m_19749_();
            if (owner == null && entity.m_9236_().m_5776_()) owner = Minecraft.m_91087_().f_91074_;

            // If no living owner is found, whether there is no owner or a non-living one, the
            // projectile aims by its own rotation even while charging.
            if (owner instanceof LivingEntity livingOwner) {
                // For the local player, the smoothed view angles are used directly. Other owners
                // blend their previous and current rotation fields by partialTicks.
                if (livingOwner == Minecraft.m_91087_().f_91074_) {
                    // השחקן המקומי: זווית המבט המוחלקת שלו
                    yRot = livingOwner.m_5675_(partialTicks);
                    xRot = livingOwner.m_5686_(partialTicks);
                } else {
                    yRot = Mth.m_14179_(partialTicks, livingOwner.f_19859_, livingOwner.m_146908_());
                    xRot = Mth.m_14179_(partialTicks, livingOwner.f_19860_, livingOwner.m_146909_());
                }
            } else {
                yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
                xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
            }
        } else {
            // בתעופה: לפי הכיוון של הקליע עצמו
            yRot = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
            xRot = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());
        }

        // Yaw is applied as 180 minus the rotation and pitch is negated before scaling, so the
        // scaled, spinning model inherits the aim.
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - yRot));
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(-xRot));

        matrixStack.m_85841_(scale, scale, scale);

        // סיבוב סביב ציר התעופה
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(time * 28.0f));
        // השכבת הנטיף כך שהחוד יפנה קדימה
        matrixStack.m_252781_(Axis.f_252529_.m_252977_(-90.0f));

        // Each piece is shifted by −0.5 on two axes to centre it on the spin axis. The pieces are
        // stacked along the long axis at −0.5, 0.3 and 1.1, so consecutive pieces overlap by 0.2.
        matrixStack.m_85836_();
        matrixStack.m_85837_(-0.5, -0.5, -0.5);
        this.blockRenderer.m_110912_(baseState, matrixStack, buffer, fullBright, OverlayTexture.f_118083_);
        matrixStack.m_85849_();

        matrixStack.m_85836_();
        matrixStack.m_85837_(-0.5, 0.3, -0.5);
        this.blockRenderer.m_110912_(frustumState, matrixStack, buffer, fullBright, OverlayTexture.f_118083_);
        matrixStack.m_85849_();

        matrixStack.m_85836_();
        matrixStack.m_85837_(-0.5, 1.1, -0.5);
        this.blockRenderer.m_110912_(tipState, matrixStack, buffer, fullBright, OverlayTexture.f_118083_);
        matrixStack.m_85849_();

        matrixStack.m_85849_();

        // The superclass runs last, outside the aim, scale and spin transforms applied above.
        super.m_7392_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }
}
