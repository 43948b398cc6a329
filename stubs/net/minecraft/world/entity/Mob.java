// Stand-in for Minecraft 1.20.1: goals, target, no-AI flag and melee with ATTACK_DAMAGE.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }
    public GoalSelector getGoalSelector() { return f_21345_; }
    public void setNoAi(boolean v) { noAi = v; }
    public void m_21557_(boolean v) { setNoAi(v); }
    public LivingEntity m_5448_() { return target; }
    /**
     * Only the ATTACK_DAMAGE value is dealt; Minecraft's melee also adds enchantment bonus,
     * knockback and fire aspect.
     */
    public boolean doHurtTarget(Entity e) { return e.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE)); }
    @Override protected void aiStep() {
        if (noAi) return;
        if ((level().getGameTime() + getId()) % 2 == 0 || f_19797_ <= 1) f_21345_.tick(); else f_21345_.tickRunningGoals(false);
    }
    @Override protected void addAdditionalSaveData(CompoundTag t) { super.addAdditionalSaveData(t); t.putBoolean("NoAI", noAi); }
    @Override protected void readAdditionalSaveData(CompoundTag t) { super.readAdditionalSaveData(t); noAi = t.getBoolean("NoAI"); }
}
