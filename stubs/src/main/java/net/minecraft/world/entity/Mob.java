package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Mob: goals run every tick, a target, gear with drop chances, look and navigation. */
public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation(this);
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private LivingEntity target;
    private boolean aggressive;
    private boolean persistenceRequired;

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
        addAttribute(Attributes.f_22277_, 16.0);
    }

    public LivingEntity m_5448_() { return target; }

    public void m_6710_(LivingEntity target) { this.target = target; }

    public boolean m_5912_() { return aggressive; }

    public void m_21561_(boolean aggressive) { this.aggressive = aggressive; }

    public void m_21530_() { persistenceRequired = true; }

    public boolean isPersistenceRequired() { return persistenceRequired; }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    public LookControl m_21563_() { return lookControl; }

    public PathNavigation m_21573_() { return navigation; }

    /** In daylight under open sky, out of rain, with no helmet: an undead mob catches fire. */
    protected boolean isSunBurnTick() {
        // Unlike Minecraft, this check has no brightness threshold, random chance or client-side
        // test, so it holds on every daytime tick under open sky. It also checks the helmet, which
        // Minecraft leaves to the burning mob's own aiStep.
        return level.m_46461_() && !m_20071_() && level.canSeeSky(m_20183_()) && getItemBySlot(EquipmentSlot.HEAD).m_41619_();
    }

    @Override
    protected void aiStep() {
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        lookControl.tick();
    }

    @Override
    protected void dropCustomDeathLoot(List<ItemEntity> drops) {
        equipment.forEach((slot, stack) -> {
            if (!stack.m_41619_() && m_217043_().m_188501_() < dropChances.getOrDefault(slot, 0.085F)) {
                drops.add(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack));
            }
        });
    }

    @Override
    public String toString() {
        StringBuilder gear = new StringBuilder();
        equipment.forEach((slot, stack) -> {
            if (!stack.m_41619_()) gear.append(gear.length() == 0 ? " gear: " : ", ").append(slot).append('=').append(stack);
        });
        return super.toString() + gear;
    }
}
