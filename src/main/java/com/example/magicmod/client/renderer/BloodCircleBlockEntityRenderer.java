/*
 * Draws the blood circle block entity as stacked textured layers: an optional scroll underlay, a
 * main circle, a middle and a top ring, a central rune star, a scrolling runic cylinder while
 * active, and a colored catalyst rune for each held item. The render method reads the block entity
 * and its block state once and turns the whole scene to match the attached face and facing. It
 * then derives every size, height, alpha and speed from three flags (powered, active, scroll) and
 * the item count. Flat layers go through renderFlatTexture, the cylinder through
 * renderRunicCylinder, and catalysts through renderCatalystRune with the two quad helpers.
 */
package com.example.magicmod.client.renderer;

import com.example.magicmod.block.BloodCircleBlock;
import com.example.magicmod.block.entity.BloodCircleBlockEntity;
import com.example.magicmod.init.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Keeps no per-block state: every frame rebuilds its layout from the block entity, and all five
 * textures are fixed paths in the grimal namespace.
 */
public class BloodCircleBlockEntityRenderer implements BlockEntityRenderer<BloodCircleBlockEntity> {

    private static final ResourceLocation RUNE_TEXTURE = new ResourceLocation("grimal", "textures/block/rune.png");
    private static final ResourceLocation CATALYST_RUNE_TEXTURE = new ResourceLocation("grimal", "textures/block/catalyst_rune.png");
    private static final ResourceLocation CIRCLE_TEXTURE = new ResourceLocation("grimal", "textures/block/blood_circle.png");
    private static final ResourceLocation CYLINDER_TEXTURE = new ResourceLocation("grimal", "textures/block/runic_cylinder.png");
    private static final ResourceLocation SCROLL_TEXTURE = new ResourceLocation("grimal", "textures/block/scroll.png");

    public BloodCircleBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * The layers are drawn in a fixed order, each between its own save and restore of the pose, so
     * a translation for one layer never leaks into the next.
     */
    @Override
    public void m_6922_(BloodCircleBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int combinedLight, int combinedOverlay) {
        // Returns early when m_58904_ gives null, because the game time for every animation is
        // read from that same object two lines below.
        if (blockEntity.m_58904_() == null) return;

        NonNullList<ItemStack> items = blockEntity.getItems();
        // The count drives both the orbit layout and the rotation speed, so it should equal the
        // number of non-empty stacks among the first three slots for the catalysts to be spaced
        // evenly.
        int count = blockEntity.getItemCount();
        long gameTime = blockEntity.m_58904_().m_46467_();
        boolean isActive = blockEntity.isActive();
            BlockState state = blockEntity.m_58900_();
            // Either source counts as powered: the block entity's own redstone flag or a true
            // POWERED property on the state.
            boolean isPowered = blockEntity.isRedstonePowered()
                || (state.m_61138_(BloodCircleBlock.POWERED) && state.m_61143_(BloodCircleBlock.POWERED));
            boolean hasScroll = state.m_61138_(BloodCircleBlock.SCROLL) && state.m_61143_(BloodCircleBlock.SCROLL);
        // A state without FACE or FACING falls back to FLOOR and NORTH, which leaves only the
        // facing rotation of the floor branch.
        AttachFace face = state.m_61138_(BloodCircleBlock.FACE) ? state.m_61143_(BloodCircleBlock.FACE) : AttachFace.FLOOR;
        Direction facing = state.m_61138_(BloodCircleBlock.FACING) ? state.m_61143_(BloodCircleBlock.FACING) : Direction.NORTH;

        poseStack.m_85836_();
        // The rotations below sit between shifts of +0.5 and -0.5, so they pivot on the block's
        // center rather than its corner.
        poseStack.m_85837_(0.5D, 0.5D, 0.5D);

        // Ceiling flips the scene upside down before the facing turn; wall applies the facing turn
        // first and then tilts by 90 degrees, and swapping those two would point the circle the
        // wrong way.
        if (face == AttachFace.CEILING) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(180));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        } else if (face == AttachFace.WALL) {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
        } else {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-facing.m_122435_()));
        }

        poseStack.m_85837_(-0.5D, -0.5D, -0.5D);

        // Game ticks plus the partial tick, so spins and bobs move smoothly between ticks instead
        // of stepping once per tick.
        float animTime = gameTime + partialTick;
        // Alpha ranks powered 1.0 over active 0.95 over scroll 0.65 over bare 0.55; an inactive,
        // unpowered circle with a scroll gets 0.65.
        float circleAlpha = isPowered ? 1.0f : (isActive ? 0.95f : (hasScroll ? 0.65f : 0.55f));
        // While active or powered every layer uses 0x00F000F0 in place of the world light; the
        // scroll underlay keeps combinedLight either way.
        int renderLight = (isActive || isPowered) ? 0x00F000F0 : combinedLight;

        float floatBob = isPowered ? Mth.m_14031_(animTime * 0.14f) * 0.012f : (isActive ? Mth.m_14031_(animTime * 0.08f) * 0.008f : 0.0f);
        // Idle gives 0, so every layer angle below is 0 and renderFlatTexture skips its spin;
        // active with three items turns at 1.5, otherwise 0.7.
        float rotSpeed = isPowered ? 2.4f : (isActive ? (count == 3 ? 1.5f : 0.7f) : 0.0f);
        float baseY = hasScroll ? 0.025f : 0.020f;
        // Example: active, no scroll, bob at its peak 0.008 gives a cylinder top of 0.088; idle
        // with a scroll gives 0.025 + 0.006 = 0.031.
        float cylinderTop = isPowered ? 0.11f + floatBob : (isActive ? 0.08f + floatBob : baseY + 0.006f);
        // With a scroll every radius shrinks so the circle fits inside the 0.88-wide scroll sheet,
        // e.g. the main circle drops from 1.05 to 0.86 blocks.
        float mainCircleScale = hasScroll ? 0.86f : 1.05f;
        float cylinderRadius = hasScroll ? 0.36f : 0.44f;
        float midLayerScale = hasScroll ? 0.68f : 0.82f;
        float topRingScale = hasScroll ? 0.56f : 0.68f;
        float starScale = hasScroll ? 0.32f : 0.38f;
        float orbitDist2 = hasScroll ? 0.22f : 0.26f;
        float orbitDist3 = hasScroll ? 0.25f : 0.30f;
        float catalystSize = hasScroll ? 0.12f : 0.15f;

        // The scroll lies at 0.005, below the circle's baseY of 0.025, so the circle draws on top
        // of it.
        if (hasScroll) {
            poseStack.m_85836_();
            poseStack.m_252880_(0.5f, 0.005f, 0.5f);
            renderFlatTexture(poseStack, bufferSource, combinedLight,
                SCROLL_TEXTURE, 1, 1, 1, 1.0f, 0.88f, 0);
            poseStack.m_85849_();
        }

        poseStack.m_85836_();
        poseStack.m_252880_(0.5f, baseY, 0.5f);
        renderFlatTexture(poseStack, bufferSource, renderLight,
            CIRCLE_TEXTURE, 1, 1, 1, circleAlpha, mainCircleScale, animTime * rotSpeed * 0.35f);
        poseStack.m_85849_();

        if (isActive) {
            poseStack.m_85836_();
            poseStack.m_252880_(0.5f, 0.0f, 0.5f);

            // The texture shift grows with time, so the runes crawl around the cylinder; at speed
            // 0 it stays still.
            float scrollOffset = animTime * rotSpeed * 0.008f;
            renderRunicCylinder(poseStack, bufferSource, renderLight,
                cylinderRadius, baseY, cylinderTop,
                circleAlpha * 0.75f, scrollOffset);

            poseStack.m_85849_();
        }

        // Active puts the middle ring halfway up the cylinder: baseY 0.02 and top 0.08 give 0.05;
        // idle stacks it just 0.002 above the main circle.
        float midY = isActive ? (baseY + cylinderTop) * 0.5f : baseY + 0.002f;
        poseStack.m_85836_();
        poseStack.m_252880_(0.5f, midY, 0.5f);
        renderFlatTexture(poseStack, bufferSource, renderLight,
            CIRCLE_TEXTURE, 1, 0.95f, 0.95f, circleAlpha * 0.70f, midLayerScale, -animTime * rotSpeed * 0.55f);
        poseStack.m_85849_();

        float topY = isActive ? cylinderTop : baseY + 0.006f;
        poseStack.m_85836_();
        poseStack.m_252880_(0.5f, topY, 0.5f);
        renderFlatTexture(poseStack, bufferSource, renderLight,
            CIRCLE_TEXTURE, 1, 1, 1, circleAlpha * 0.65f, topRingScale, animTime * rotSpeed * 0.75f);
        poseStack.m_85849_();

        // The star sits 0.003 above the middle ring in both cases, so the two layers never share a
        // height.
        float starY = isActive ? (baseY + cylinderTop) * 0.5f + 0.003f : baseY + 0.004f;
        poseStack.m_85836_();
        poseStack.m_252880_(0.5f, starY, 0.5f);
        // Only while active does the star's scale pulse, by up to 0.02 either side of starScale.
        float pulse = isActive ? starScale + Mth.m_14031_(animTime * 0.15f) * 0.02f : starScale;
        renderFlatTexture(poseStack, bufferSource, renderLight,
            RUNE_TEXTURE, 1, 1, 1, circleAlpha * 0.9f, pulse, animTime * rotSpeed * 1.4f);
        poseStack.m_85849_();

        // All catalysts share the height 0.220 and an orbit angle of 1.2 degrees per tick.
        if (count > 0) {
            float yOrbitBase = 0.220f;
            float orbitRot = animTime * 1.2f;

            // renderedIndex counts only drawn stacks, so slots [A, empty, B] with count 2 still
            // place A and B half a turn apart.
            int renderedIndex = 0;
            // Reads exactly slots 0 to 2, so the item list must hold at least three entries.
            for (int i = 0; i < 3; i++) {
                ItemStack stack = items.get(i);
                if (stack.m_41619_()) continue;

                float xOffset = 0.5f;
                float zOffset = 0.5f;

                // One item stays at the center; with a count other than 1, 2 or 3 every item also
                // stays at the 0.5 start value.
                if (count == 1) {
                    xOffset = 0.5f;
                    zOffset = 0.5f;
                } else if (count == 2) {
                    // Two items sit π apart on a circle of radius orbitDist2; the orbit angle is
                    // turned from degrees to radians first.
                    float angle = (float) (Math.toRadians(orbitRot) + renderedIndex * Math.PI);
                    xOffset = 0.5f + Mth.m_14089_(angle) * orbitDist2;
                    zOffset = 0.5f + Mth.m_14031_(angle) * orbitDist2;
                } else if (count == 3) {
                    // Three items sit 2π/3 apart; at orbit angle 0 without a scroll, index 0 is at
                    // x = 0.5 + 0.30 = 0.80, z = 0.5.
                    float angle = (float) (Math.toRadians(orbitRot) + renderedIndex * (2 * Math.PI / 3));
                    xOffset = 0.5f + Mth.m_14089_(angle) * orbitDist3;
                    zOffset = 0.5f + Mth.m_14031_(angle) * orbitDist3;
                }

                float[] color = getCatalystColor(stack);

                // The phase step 2.094 is about 2π/3 radians, so three catalysts bob one third of
                // a cycle apart.
                float individualBob = Mth.m_14031_(animTime * 0.12f + renderedIndex * 2.094f) * 0.015f;
                // The spin is in degrees and offset by 120 per index, matching the bob's one-third
                // spacing.
                float spin = (animTime * 2.2f) + (renderedIndex * 120f);

                poseStack.m_85836_();
                poseStack.m_252880_(xOffset, yOrbitBase + individualBob, zOffset);
                renderCatalystRune(poseStack, bufferSource, renderLight, color[0], color[1], color[2], spin, catalystSize);
                poseStack.m_85849_();

                renderedIndex++;
            }
        }

        // Closes the pose level opened before the orientation step; every inner level was closed
        // inside its own block.
        poseStack.m_85849_();
    }

    private void renderRunicCylinder(PoseStack poseStack, MultiBufferSource bufferSource,
                                   int combinedLight, float radius, float yBottom, float yTop,
                                   float alpha, float uOffset) {
        // Builds a hollow tube of 24 wall panels around the local origin, from yBottom up to yTop.
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110473_(CYLINDER_TEXTURE));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();

        int slices = 24;
        // The texture wraps five times around: each 15-degree slice covers 5/24 of the texture
        // width, and uOffset slides the whole band.
        float uRepeats = 5.0f;
        for (int j = 0; j < slices; j++) {
            float angle0 = 2.0f * (float) Math.PI * j / slices;
            float angle1 = 2.0f * (float) Math.PI * (j + 1) / slices;

            float x0 = radius * Mth.m_14089_(angle0);
            float z0 = radius * Mth.m_14031_(angle0);
            float x1 = radius * Mth.m_14089_(angle1);
            float z1 = radius * Mth.m_14031_(angle1);

            float u0 = ((float) j / slices) * uRepeats + uOffset;
            float u1 = ((float) (j + 1) / slices) * uRepeats + uOffset;

            // Outer face: counter-clockwise corners seen from outside, with the normal pointing
            // outward along (x, 0, z); v runs from 1 at the bottom to 0 at the top.
            drawCylinderVertex(matrix, normalMatrix, consumer, x0, yBottom, z0, u0, 1.0f, 1.0f, 1.0f, 1.0f, alpha, combinedLight, x0, 0, z0);
            drawCylinderVertex(matrix, normalMatrix, consumer, x1, yBottom, z1, u1, 1.0f, 1.0f, 1.0f, 1.0f, alpha, combinedLight, x1, 0, z1);
            drawCylinderVertex(matrix, normalMatrix, consumer, x1, yTop, z1, u1, 0.0f, 1.0f, 1.0f, 1.0f, alpha, combinedLight, x1, 0, z1);
            drawCylinderVertex(matrix, normalMatrix, consumer, x0, yTop, z0, u0, 0.0f, 1.0f, 1.0f, 1.0f, alpha, combinedLight, x0, 0, z0);

            // Inner face: the same four corners in reversed order with the normal negated and
            // alpha at 85 percent, so the wall is also visible from inside the ring.
            drawCylinderVertex(matrix, normalMatrix, consumer, x1, yBottom, z1, u1, 1.0f, 1.0f, 1.0f, 1.0f, alpha * 0.85f, combinedLight, -x1, 0, -z1);
            drawCylinderVertex(matrix, normalMatrix, consumer, x0, yBottom, z0, u0, 1.0f, 1.0f, 1.0f, 1.0f, alpha * 0.85f, combinedLight, -x0, 0, -z0);
            drawCylinderVertex(matrix, normalMatrix, consumer, x0, yTop, z0, u0, 0.0f, 1.0f, 1.0f, 1.0f, alpha * 0.85f, combinedLight, -x0, 0, -z0);
            drawCylinderVertex(matrix, normalMatrix, consumer, x1, yTop, z1, u1, 0.0f, 1.0f, 1.0f, 1.0f, alpha * 0.85f, combinedLight, -x1, 0, -z1);
        }
    }

    /**
     * Writes one cylinder vertex with the given normal; drawVertex instead always uses (0, 1, 0).
     */
    private void drawCylinderVertex(Matrix4f matrix, Matrix3f normalMatrix, VertexConsumer consumer,
                                  float x, float y, float z, float u, float v,
                                  float r, float g, float b, float a, int light,
                                  float nx, float ny, float nz) {
        consumer.m_252986_(matrix, x, y, z).m_85950_(r, g, b, a).m_7421_(u, v)
               .m_86008_(OverlayTexture.f_118083_).m_85969_(light)
               .m_252939_(normalMatrix, nx, ny, nz).m_5752_();
    }

    /**
     * Draws one catalyst as two crossed upright quads with a smaller flat quad beneath, all tinted
     * with the catalyst color.
     */
    private void renderCatalystRune(PoseStack poseStack, MultiBufferSource bufferSource, int combinedLight,
                                   float r, float g, float b, float rotationDegrees, float size) {

        poseStack.m_85836_();
        // This turn wraps all three quads, so the cross and the flat quad share the catalyst's
        // spin.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotationDegrees));

        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110473_(CATALYST_RUNE_TEXTURE));

        poseStack.m_85836_();
        drawVerticalQuad(poseStack.m_85850_(), consumer, size, r, g, b, 0.95f, combinedLight);
        poseStack.m_85849_();

        poseStack.m_85836_();
        // A second upright quad turned 90 degrees forms a cross, so the rune keeps a visible face
        // from any viewing side.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
        drawVerticalQuad(poseStack.m_85850_(), consumer, size, r, g, b, 0.95f, combinedLight);
        poseStack.m_85849_();

        poseStack.m_85836_();
        // The flat quad hangs 0.85 × size below the cross; its inner turn of -2 × rotationDegrees
        // on top of the outer turn leaves it spinning backwards at the same rate.
        poseStack.m_252880_(0, -size * 0.85f, 0);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-rotationDegrees * 2));
        drawFlatQuad(poseStack.m_85850_(), consumer, size * 0.8f, r, g, b, 0.6f, combinedLight);
        poseStack.m_85849_();

        poseStack.m_85849_();
    }

    /**
     * Emits the square from -size to +size at z = 0 twice, once in each winding, so it shows from
     * both sides; v = 1 is at the bottom edge, keeping the texture upright.
     */
    private void drawVerticalQuad(PoseStack.Pose pose, VertexConsumer consumer, float size, float r, float g, float b, float a, int light) {

        drawVertex(pose, consumer, -size, -size, 0, 0, 1, r, g, b, a, light);
        drawVertex(pose, consumer, -size,  size, 0, 0, 0, r, g, b, a, light);
        drawVertex(pose, consumer,  size,  size, 0, 1, 0, r, g, b, a, light);
        drawVertex(pose, consumer,  size, -size, 0, 1, 1, r, g, b, a, light);

        drawVertex(pose, consumer, size, -size, 0, 1, 1, r, g, b, a, light);
        drawVertex(pose, consumer, size,  size, 0, 1, 0, r, g, b, a, light);
        drawVertex(pose, consumer, -size, size, 0, 0, 0, r, g, b, a, light);
        drawVertex(pose, consumer, -size, -size, 0, 0, 1, r, g, b, a, light);
    }

    /**
     * Same two-sided square as drawVerticalQuad, but with v = 0 at -size, so its texture is
     * flipped vertically relative to the upright quads.
     */
    private void drawFlatQuad(PoseStack.Pose pose, VertexConsumer consumer, float size, float r, float g, float b, float a, int light) {
        drawVertex(pose, consumer, -size, -size, 0, 0, 0, r, g, b, a, light);
        drawVertex(pose, consumer, -size, size, 0, 0, 1, r, g, b, a, light);
        drawVertex(pose, consumer, size, size, 0, 1, 1, r, g, b, a, light);
        drawVertex(pose, consumer, size, -size, 0, 1, 0, r, g, b, a, light);

        drawVertex(pose, consumer, size, -size, 0, 1, 0, r, g, b, a, light);
        drawVertex(pose, consumer, size, size, 0, 1, 1, r, g, b, a, light);
        drawVertex(pose, consumer, -size, size, 0, 0, 1, r, g, b, a, light);
        drawVertex(pose, consumer, -size, -size, 0, 0, 0, r, g, b, a, light);
    }

    /**
     * Draws one two-sided, one-block-wide textured square at the current origin, scaled, turned
     * flat, and optionally spun.
     */
    private void renderFlatTexture(PoseStack poseStack, MultiBufferSource bufferSource, int combinedLight,
                                   ResourceLocation texture, float r, float g, float b, float a, float scale, float rotationDegrees) {
        poseStack.m_85836_();
        // Scale is applied to the two horizontal directions only, before the flattening turn, so
        // the square's side becomes exactly scale blocks, e.g. 1.05 for the bare main circle.
        poseStack.m_85841_(scale, 1f, scale);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90));

        // An angle of exactly 0 skips the spin, which is the case for every layer while the circle
        // is idle.
        if (rotationDegrees != 0) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(rotationDegrees));
        }

        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110473_(texture));
        PoseStack.Pose pose = poseStack.m_85850_();

        // A half-size of 0.5 makes the unscaled square span one full block.
        float size = 0.5f;

        drawVertex(pose, consumer, -size, -size, 0, 0, 0, r, g, b, a, combinedLight);
        drawVertex(pose, consumer, -size, size, 0, 0, 1, r, g, b, a, combinedLight);
        drawVertex(pose, consumer, size, size, 0, 1, 1, r, g, b, a, combinedLight);
        drawVertex(pose, consumer, size, -size, 0, 1, 0, r, g, b, a, combinedLight);

        drawVertex(pose, consumer, size, -size, 0, 1, 0, r, g, b, a, combinedLight);
        drawVertex(pose, consumer, size, size, 0, 1, 1, r, g, b, a, combinedLight);
        drawVertex(pose, consumer, -size, size, 0, 0, 1, r, g, b, a, combinedLight);
        drawVertex(pose, consumer, -size, -size, 0, 0, 0, r, g, b, a, combinedLight);

        poseStack.m_85849_();
    }

    /**
     * Every vertex of these quads gets the normal (0, 1, 0) whatever the pose, and the default
     * overlay value.
     */
    private void drawVertex(PoseStack.Pose pose, VertexConsumer consumer, float x, float y, float z, float u, float v, float r, float g, float b, float a, int light) {
        consumer.m_252986_(pose.m_252922_(), x, y, z)
                .m_85950_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(pose.m_252943_(), 0, 1, 0)
                .m_5752_();
    }

    /**
     * Maps a catalyst item to an RGB tint by comparing it with each registered catalyst; any other
     * item, and the quartz catalyst, get plain white.
     */
    private float[] getCatalystColor(ItemStack stack) {
        Item item = stack.m_41720_();
        if (item == ModItems.COAL_CATALYST.get()) return new float[]{0.35f, 0.35f, 0.4f};
        if (item == ModItems.IRON_CATALYST.get()) return new float[]{0.85f, 0.9f, 1.0f};
        if (item == ModItems.COPPER_CATALYST.get()) return new float[]{1.0f, 0.5f, 0.2f};
        if (item == ModItems.GOLD_CATALYST.get()) return new float[]{1.0f, 0.85f, 0.15f};
        if (item == ModItems.LAPIS_CATALYST.get()) return new float[]{0.2f, 0.45f, 1.0f};
        if (item == ModItems.REDSTONE_CATALYST.get()) return new float[]{1.0f, 0.12f, 0.12f};
        if (item == ModItems.DIAMOND_CATALYST.get()) return new float[]{0.25f, 0.95f, 1.0f};
        if (item == ModItems.EMERALD_CATALYST.get()) return new float[]{0.1f, 1.0f, 0.3f};
        if (item == ModItems.QUARTZ_CATALYST.get()) return new float[]{1.0f, 1.0f, 1.0f};
        if (item == ModItems.ENDER_PEARL_CATALYST.get()) return new float[]{0.05f, 0.45f, 0.4f};
        if (item == ModItems.ENDER_EYE_CATALYST.get()) return new float[]{0.15f, 0.75f, 0.5f};
        return new float[]{1.0f, 1.0f, 1.0f};
    }
}
