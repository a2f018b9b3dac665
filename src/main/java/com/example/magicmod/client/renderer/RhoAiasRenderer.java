/*
 * Draws a shield as three stacked, textured, curved disks that spin at different rates and grow
 * more transparent as the entity's health drops. The render method reads facing, age, radius and
 * health from the entity and orients the whole shield once. It then builds each layer through
 * renderConvexTexturedDome, which splits a disk into rings and segments and passes each corner to
 * addVertex. All three layers write into one vertex consumer, taken from a single render type over
 * the same texture.
 */
package com.example.magicmod.client.renderer;

import com.example.magicmod.entity.RhoAiasEntity;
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

public class RhoAiasRenderer extends EntityRenderer<RhoAiasEntity> {
    public static final ResourceLocation RHO_AIAS_TEXTURE = new ResourceLocation("grimal", "textures/entity/rho_aias_circle.png");

    public RhoAiasRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0f;
    }

    @Override
    public ResourceLocation m_5478_(RhoAiasEntity pEntity) {
        return RHO_AIAS_TEXTURE;
    }

    @Override
    public void m_7392_(RhoAiasEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);

        poseStack.m_85836_();

        // The shield's facing comes from the entity's own stored yaw and pitch, not from the
        // entityYaw argument, and the yaw is negated before it is applied.
        float shieldYaw = entity.getShieldYaw();
        float shieldPitch = entity.getShieldPitch();

        // סיבוב המגן לכיוון הבסיסי
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-shieldYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(shieldPitch));

        // Adding partialTick to the age gives a time that moves smoothly between ticks, so the
        // layer spins below do not jump once per tick.
        float time = entity.getAgeTicks() + partialTick;
        float radius = entity.getRadius();
        // The health fraction is floored at 0.1 so that a nearly broken shield stays faintly
        // visible.
        float hpRatio = Math.max(0.1f, entity.getHealth() / entity.getMaxHealth());

        // השקיפות יורדת ככל שהמגן נפגע
        float convexity = 0.85f;
        // Alpha runs from 66 at the 0.1 floor up to 255 at full health. For example, 50 of 100
        // health gives 0.5, so alpha is 105 + 45 = 150.
        int mainAlpha = (int) (210 * hpRatio) + 45; 
        
        // גוון לבן ראשי מוחלט
        int red = 255;
        int green = 255;
        int blue = 255;
        int alpha = mainAlpha;

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110470_(RHO_AIAS_TEXTURE));
        int finalLight = 15728880; // הגדרת הבהרה מכסימלית

        // --- שכבה 1: הכיפה הראשית ---
        poseStack.m_85836_();
        // This layer turns at 0.4 per unit of time. The second layer turns the opposite way at
        // 0.6, and the inner layer turns fastest at 1.1.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(time * 0.4f));
        renderConvexTexturedDome(vertexConsumer, poseStack.m_85850_().m_252922_(), poseStack.m_85850_().m_252943_(), radius, convexity, 0f, red, green, blue, alpha, finalLight);
        poseStack.m_85849_();

        // --- שכבה 2: מסתובבת בכיוון ההפוך ---
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-time * 0.60f));
        // This layer is slightly smaller, lifted by 0.04, tinted, and drawn at three quarters
        // opacity, so it reads as a separate film over the first layer. For example, alpha 255
        // becomes 191.
        renderConvexTexturedDome(vertexConsumer, poseStack.m_85850_().m_252922_(), poseStack.m_85850_().m_252943_(), radius * 0.98f, convexity, 0.04f, 255, 230, 245, (int)(alpha * 0.75f), finalLight);
        poseStack.m_85849_();

        // --- שכבה 3: כיפה פנימית קטנה ומהירה ---
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252403_.m_252977_(time * 1.10f));
        // The inner dome uses 55% of the radius, 0.9 × 0.85 = 0.765 convexity and a 0.08 lift, at
        // 60% alpha. For example, alpha 255 becomes 153.
        renderConvexTexturedDome(vertexConsumer, poseStack.m_85850_().m_252922_(), poseStack.m_85850_().m_252943_(), radius * 0.55f, convexity * 0.9f, 0.08f, 255, 255, 255, (int)(alpha * 0.60f), finalLight);
        poseStack.m_85849_();

        poseStack.m_85849_();
    }

    /**
     * מצייר דיסק עם טקסטורה שמעוקל לכיפה, מטבעות ומקטעים, משני הצדדים.
     */
    private void renderConvexTexturedDome(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float radius, float convexity, float zOffset, int red, int green, int blue, int alpha, int light) {
        // Eight rings by 48 segments give 384 quads per side, written as 8 vertices per segment,
        // or 3072 vertices per call. The innermost ring starts at radius 0, so its inner edge
        // collapses to the centre point.
        int rings = 8;
        int segments = 48;

        for (int i = 0; i < rings; ++i) {
            float st0 = (float) i / rings;
            float st1 = (float) (i + 1) / rings;

            float r0 = st0 * radius;
            float r1 = st1 * radius;

            // Height follows convexity × (1 − s²) plus the offset. At the centre, s = 0 gives
            // convexity + zOffset; at the rim, s = 1 gives only zOffset. With convexity 0.85, the
            // ring boundary at s = 0.5 sits at 0.6375.
            float z0 = (convexity * (1.0f - st0 * st0)) + zOffset;
            float z1 = (convexity * (1.0f - st1 * st1)) + zOffset;

            for (int j = 0; j < segments; ++j) {
                double a0 = j * (Math.PI * 2.0 / segments);
                double a1 = (j + 1) * (Math.PI * 2.0 / segments);

                float cos0 = (float) Math.cos(a0);
                float sin0 = (float) Math.sin(a0);
                float cos1 = (float) Math.cos(a1);
                float sin1 = (float) Math.sin(a1);

                float x0_0 = cos0 * r0, y0_0 = sin0 * r0;
                float x1_0 = cos1 * r0, y1_0 = sin1 * r0;
                float x0_1 = cos0 * r1, y0_1 = sin0 * r1;
                float x1_1 = cos1 * r1, y1_1 = sin1 * r1;

                // Texture coordinates map the disk onto the circle inscribed in the texture,
                // centred at (0.5, 0.5) with radius 0.5. So the rim at angle 0 samples (1, 0.5)
                // whatever the radius or height.
                float u0_0 = 0.5f + 0.5f * st0 * cos0, v0_0 = 0.5f + 0.5f * st0 * sin0;
                float u1_0 = 0.5f + 0.5f * st0 * cos1, v1_0 = 0.5f + 0.5f * st0 * sin1;
                float u0_1 = 0.5f + 0.5f * st1 * cos0, v0_1 = 0.5f + 0.5f * st1 * sin0;
                float u1_1 = 0.5f + 0.5f * st1 * cos1, v1_1 = 0.5f + 0.5f * st1 * sin1;

                // ---------------------------------------------------------
                // פאות קדמיות:
                // ---------------------------------------------------------
                addVertex(consumer, pose, normal, x0_0, y0_0, z0, red, green, blue, alpha, u0_0, v0_0, light, 0, 0, 1);
                addVertex(consumer, pose, normal, x0_1, y0_1, z1, red, green, blue, alpha, u0_1, v0_1, light, 0, 0, 1);
                addVertex(consumer, pose, normal, x1_1, y1_1, z1, red, green, blue, alpha, u1_1, v1_1, light, 0, 0, 1);
                addVertex(consumer, pose, normal, x1_0, y1_0, z0, red, green, blue, alpha, u1_0, v1_0, light, 0, 0, 1);

                // ---------------------------------------------------------
                // פאות אחוריות (בסדר הפוך כך שהמשחק לעולם לא ימחק אותן):
                // ---------------------------------------------------------
                addVertex(consumer, pose, normal, x1_0, y1_0, z0, red, green, blue, alpha, u1_0, v1_0, light, 0, 0, -1);
                addVertex(consumer, pose, normal, x1_1, y1_1, z1, red, green, blue, alpha, u1_1, v1_1, light, 0, 0, -1);
                addVertex(consumer, pose, normal, x0_1, y0_1, z1, red, green, blue, alpha, u0_1, v0_1, light, 0, 0, -1);
                addVertex(consumer, pose, normal, x0_0, y0_0, z0, red, green, blue, alpha, u0_0, v0_0, light, 0, 0, -1);
            }
        }
    }

    /**
     * Takes every attribute for each vertex, so the dome loop can emit front and back faces that
     * differ only in corner order and normal sign.
     */
    private void addVertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, float x, float y, float z, int r, int g, int b, int a, float u, float v, int light, float nx, float ny, float nz) {
        consumer.m_252986_(pose, x, y, z)
                .m_6122_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(normal, nx, ny, nz)
                .m_5752_();
    }
}
