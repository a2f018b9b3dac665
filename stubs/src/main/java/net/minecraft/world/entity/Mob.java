// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Mob: a living entity driven by goals.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl(this);
    @Nullable
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.m_5776_()) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        // Sets only these four values; Minecraft's version builds on the living defaults and
        // leaves attack damage to Monster.
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22277_, 16.0)
                .m_22268_(Attributes.f_22279_, 0.7).m_22268_(Attributes.f_22281_, 2.0);
    }

    protected void m_8099_() {
    }

    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(@Nullable LivingEntity target) {
        this.target = target;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public int m_8132_() {
        return 40;
    }

    /** A melee hit with the mob's attack damage. */
    public boolean m_7327_(Entity target) {
        // Applies only the attack damage; Minecraft also adds enchantment bonus, knockback and
        // fire.
        return target.m_6469_(m_269291_().mobAttack(this), (float) m_21133_(Attributes.f_22281_));
    }

    @Override
    public void m_8119_() {
        if (!m_9236_().m_5776_() && m_6084_()) {
            if (target != null && !target.m_6084_()) target = null;
            f_21346_.tick();
            f_21345_.tick();
            navigation.tick();
        }
        super.m_8119_();
    }
}
