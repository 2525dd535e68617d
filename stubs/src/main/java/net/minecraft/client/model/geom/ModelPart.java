// Stand-in for Minecraft 1.20.1: a plain replacement written for this project, not Minecraft 1.20.1's code.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;

    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    private final Map<String, ModelPart> children;

    /**
     * Holds only named children and pose values; the real part also has cubes, visibility flags
     * and a render method.
     */
    public ModelPart(Map<String, ModelPart> children) {
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            PoseStack.Pose pose = poseStack.m_85850_();
            pose.m_252922_().rotateZ(f_104205_).rotateY(f_104204_).rotateX(f_104203_);
            pose.m_252943_().rotateZ(f_104205_).rotateY(f_104204_).rotateX(f_104203_);
        }
    }

    public void translateAndRotate(PoseStack poseStack) {
        m_104299_(poseStack);
    }
}
