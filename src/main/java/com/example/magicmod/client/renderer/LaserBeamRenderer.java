/*
 * Draws the laser beam as two open cylinders of the entity's length: a yellow core of radius 0.5
 * and a red glow of radius 0.85 at alpha 150, both at packed light 0xF000F0. m_7392_ orients the
 * stack from the entity's interpolated rotations, then drawCylinderAlongX emits the side quads of
 * both into one shared consumer before the stack is restored for super.
 */
package com.example.magicmod.client.renderer;

import com.example.magicmod.entity.LaserBeamEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class LaserBeamRenderer extends EntityRenderer<LaserBeamEntity> {
    private static final ResourceLocation CORE_TEXTURE =
            new ResourceLocation("grimal", "textures/entity/magic_orb.png");

    public LaserBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(LaserBeamEntity entity, float entityYaw, float partialTicks,
                       PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        matrixStack.m_85836_();
        // length is read from the entity on every call and used unscaled as the cylinder's extent
        // along x.
        float length = entity.getLength();

        // The cylinder is built along +x, so these two transforms, the first offset by -90, decide
        // where that axis points.
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_()) - 90.0f));
        matrixStack.m_252781_(Axis.f_252403_.m_252977_(Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_())));

        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110488_(CORE_TEXTURE));
        int fullBright = 0xF000F0;

        float radius = 0.5f;
        float outerRadius = 0.85f;

        // Центр - яскраво-жовтий
        drawCylinderAlongX(matrixStack, vertexConsumer, fullBright, radius, length, 12, 255, 220, 50, 255);
        // "glow" - червоний, більша зона
        drawCylinderAlongX(matrixStack, vertexConsumer, fullBright, outerRadius, length, 12, 255, 50, 0, 150);

        matrixStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /**
     * Builds only the side of a cylinder from x = 0 to x = length, with no end caps, as slices
     * quads of four vertices. With 12 slices each quad covers a twelfth of a turn: for j = 0, lng0
     * = 0 gives (y, z) = (radius, 0) and lng1 = PI/6 gives about (0.866, 0.5) times radius. The
     * normal is the unit radial direction (0, cos, sin); u runs 0 to 1 around each quad and v runs
     * 0 to 1 along the length, so each quad maps the whole texture.
     */
    private void drawCylinderAlongX(PoseStack matrixStack, VertexConsumer builder, int fullBright, float radius,
                                    float length, int slices, int r, int g, int b, int a) {
        Matrix4f pose = matrixStack.m_85850_().m_252922_();
        Matrix3f normal = matrixStack.m_85850_().m_252943_();

        for (int j = 0; j < slices; ++j) {
            float lng0 = (float) (2 * Math.PI) * j / slices;
            float y0 = radius * (float) Math.cos(lng0);
            float z0 = radius * (float) Math.sin(lng0);

            float lng1 = (float) (2 * Math.PI) * (j + 1) / slices;
            float y1 = radius * (float) Math.cos(lng1);
            float z1 = radius * (float) Math.sin(lng1);

            // Квадрат по периметру
            builder.m_252986_(pose, 0f, y0, z0).m_6122_(r, g, b, a).m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_
                    (fullBright).m_252939_(normal, 0f, (float) Math.cos(lng0), (float) Math.sin(lng0)).m_5752_();
            builder.m_252986_(pose, 0f, y1, z1).m_6122_(r, g, b, a).m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_
                    (fullBright).m_252939_(normal, 0f, (float) Math.cos(lng1), (float) Math.sin(lng1)).m_5752_();
            builder.m_252986_(pose, length, y1, z1).m_6122_(r, g, b, a).m_7421_(1f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_
                    (fullBright).m_252939_(normal, 0f, (float) Math.cos(lng1), (float) Math.sin(lng1)).m_5752_();
            builder.m_252986_(pose, length, y0, z0).m_6122_(r, g, b, a).m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_
                    (fullBright).m_252939_(normal, 0f, (float) Math.cos(lng0), (float) Math.sin(lng0)).m_5752_();
        }
    }

    @Override
    public ResourceLocation m_5478_(LaserBeamEntity entity) {
        return CORE_TEXTURE;
    }
}
