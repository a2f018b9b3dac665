/*
 * Draws the fireball as two flat textured quads spinning in opposite directions and a two-layer
 * sphere core, with every vertex at packed light 0xF000F0 rather than packedLight. m_7392_ picks
 * one overall scale from the charge state, then sets up each layer inside its own matched
 * m_85836_/m_85849_ pair before calling super. renderFlatTexture and drawSphere only read the
 * current pose and emit vertices, leaving the stack as they found it.
 */
package com.example.magicmod.client.renderer;

import com.example.magicmod.entity.FireballProjectileEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class FireballProjectileRenderer extends EntityRenderer<FireballProjectileEntity> {
    private static final ResourceLocation CIRCLE_TEXTURE = new ResourceLocation("grimal", "textures/block/blood_circle.png");
    private static final ResourceLocation RUNE_TEXTURE = new ResourceLocation("grimal", "textures/block/rune.png");
    private static final ResourceLocation CORE_TEXTURE = new ResourceLocation("grimal", "textures/entity/magic_orb.png");

    public FireballProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(FireballProjectileEntity entity, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        matrixStack.m_85836_();
        // While charging, the scale is the charge progress floored at 0.01, so progress 0 gives
        // 0.01 and 0.4 gives 0.4. Otherwise an overcharge multiplier m above 1 adds 35% of its
        // excess: m = 3 gives 1 + 2 * 0.35 = 1.7. If neither applies, scale stays 1.
        float scale = 1.0f;
        if (entity.isCharging()) {
            float charge = entity.getChargeProgress();
            scale = Math.max(0.01f, charge);
        } else if (entity.getOverchargeMultiplier() > 1.0f) {
            scale = 1.0f + (entity.getOverchargeMultiplier() - 1.0f) * 0.35f;
        }
        // This scale multiplies each layer's own scale, so at 1.7 the outer circle's unit quad
        // spans 2 * 1.7 = 3.4 units.
        matrixStack.m_85841_(scale, scale, scale);
        // time drives only the spins: the circle's angle grows by 8 per unit and the runes' by
        // -12, so they turn in opposite directions.
        float time = entity.f_19797_ + partialTicks;

        int fullBright = 0xF000F0;

        matrixStack.m_85836_();
        // This transform from this.f_114476_ and the 180 turn after it stay in force for all three
        // layers until the second-to-last m_85849_.
        matrixStack.m_252781_(this.f_114476_.m_253208_());
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));

        // --- Зовнішнє коло (flat) ---
        matrixStack.m_85836_();
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(time * 8.0f));
        matrixStack.m_85841_(2.0f, 2.0f, 2.0f);
        renderFlatTexture(matrixStack, buffer, CIRCLE_TEXTURE, 255);
        matrixStack.m_85849_();

        // --- Кільце із рун (flat) ---
        matrixStack.m_85836_();
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(-time * 12.0f));
        matrixStack.m_85841_(2.2f, 2.2f, 2.2f);
        renderFlatTexture(matrixStack, buffer, RUNE_TEXTURE, 255);
        matrixStack.m_85849_();

        // --- Яскраве ядро + ефект сяйва (двошарова сфера) ---
        matrixStack.m_85836_();
        // The core is offset -0.6 along z in the space of the two transforms above, which
        // separates it from the flat layers drawn at z = 0.
        matrixStack.m_252880_(0.0f, 0.0f, -0.6f);
        // Both spheres go into this one consumer: the yellow radius 0.5 sphere first, then the red
        // radius 0.85 shell at alpha 180 around it.
        VertexConsumer core = buffer.m_6299_(RenderType.m_110473_(CORE_TEXTURE));
        drawSphere(matrixStack, core, fullBright, 0.5f, 32, 32, 255, 220, 50, 255); // центр (палаюча жовта)
        drawSphere(matrixStack, core, fullBright, 0.85f, 32, 32, 255, 50, 0, 180);  // яскравий червоний "glow"
        matrixStack.m_85849_();

        // These two pops close the facing push and the first push. The stack must be back at its
        // entry depth before the super call.
        matrixStack.m_85849_();
        matrixStack.m_85849_();

        super.m_7392_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /**
     * Emits stacks * slices quads of four vertices each; the 32 by 32 calls above give 1024 quads
     * per sphere. Latitude runs from -PI/2 to PI/2 and longitude over a full turn. Every vertex
     * uses texture coordinate (0.5, 0.5), so the look comes from one point of the texture tinted
     * by r, g, b, a.
     */
    private void drawSphere(PoseStack matrixStack, VertexConsumer builder, int fullBright, float radius, int stacks, int slices, int r, int g, int b, int a) {
        Matrix4f pose = matrixStack.m_85850_().m_252922_();
        Matrix3f normal = matrixStack.m_85850_().m_252943_();
        for (int i = 0; i < stacks; ++i) {
            // For i = 0, lat0 = -PI/2, so z0 = -radius and zr0 is about 0: the first row of quads
            // closes at the pole.
            float lat0 = (float) Math.PI * (-0.5f + (float) i / stacks);
            float z0 = radius * (float) Math.sin(lat0);
            float zr0 = radius * (float) Math.cos(lat0);
            float lat1 = (float) Math.PI * (-0.5f + (float) (i + 1) / stacks);
            float z1 = radius * (float) Math.sin(lat1);
            float zr1 = radius * (float) Math.cos(lat1);
            for (int j = 0; j < slices; ++j) {
                float lng0 = (float) (2 * Math.PI) * j / slices;
                float x0 = (float) Math.cos(lng0);
                float y0 = (float) Math.sin(lng0);
                float lng1 = (float) (2 * Math.PI) * (j + 1) / slices;
                float x1 = (float) Math.cos(lng1);
                float y1 = (float) Math.sin(lng1);

                // The normal is the vertex position divided by radius, a unit vector that does not
                // depend on the radius argument.
                builder.m_252986_(pose, x0 * zr0, y0 * zr0, z0).m_6122_(r, g, b, a).m_7421_(0.5f, 0.5f).m_86008_(OverlayTexture.f_118083_).m_85969_(fullBright).m_252939_(normal, x0 * (float) Math.cos(lat0), y0 * (float) Math.cos(lat0), (float) Math.sin(lat0)).m_5752_();
                builder.m_252986_(pose, x1 * zr0, y1 * zr0, z0).m_6122_(r, g, b, a).m_7421_(0.5f, 0.5f).m_86008_(OverlayTexture.f_118083_).m_85969_(fullBright).m_252939_(normal, x1 * (float) Math.cos(lat0), y1 * (float) Math.cos(lat0), (float) Math.sin(lat0)).m_5752_();
                builder.m_252986_(pose, x1 * zr1, y1 * zr1, z1).m_6122_(r, g, b, a).m_7421_(0.5f, 0.5f).m_86008_(OverlayTexture.f_118083_).m_85969_(fullBright).m_252939_(normal, x1 * (float) Math.cos(lat1), y1 * (float) Math.cos(lat1), (float) Math.sin(lat1)).m_5752_();
                builder.m_252986_(pose, x0 * zr1, y0 * zr1, z1).m_6122_(r, g, b, a).m_7421_(0.5f, 0.5f).m_86008_(OverlayTexture.f_118083_).m_85969_(fullBright).m_252939_(normal, x0 * (float) Math.cos(lat1), y0 * (float) Math.cos(lat1), (float) Math.sin(lat1)).m_5752_();
            }
        }
    }

    /**
     * Emits one quad from -0.5 to 0.5 in x and y at z = 0, so its size is set entirely by the
     * caller's scale; v is 1 on the lower edge and 0 on the upper, and the normal is fixed at (0,
     * 1, 0).
     */
    private void renderFlatTexture(PoseStack matrixStack, MultiBufferSource buffer, ResourceLocation texture, int alpha) {
        Matrix4f pose = matrixStack.m_85850_().m_252922_();
        Matrix3f normal = matrixStack.m_85850_().m_252943_();
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(texture));
        int fullBright = 0xF000F0;
        vertexConsumer.m_252986_(pose, -0.5f, -0.5f, 0.0f).m_6122_(255, 255, 255, alpha).m_7421_(0.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(fullBright).m_252939_(normal, 0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(pose, 0.5f, -0.5f, 0.0f).m_6122_(255, 255, 255, alpha).m_7421_(1.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(fullBright).m_252939_(normal, 0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(pose, 0.5f, 0.5f, 0.0f).m_6122_(255, 255, 255, alpha).m_7421_(1.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(fullBright).m_252939_(normal, 0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(pose, -0.5f, 0.5f, 0.0f).m_6122_(255, 255, 255, alpha).m_7421_(0.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(fullBright).m_252939_(normal, 0.0f, 1.0f, 0.0f).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(FireballProjectileEntity entity) {
        return CORE_TEXTURE;
    }
}
