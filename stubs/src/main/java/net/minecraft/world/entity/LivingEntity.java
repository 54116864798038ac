package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** Stand-in for Minecraft's LivingEntity: health, effects, attributes, hurt and death. */
public class LivingEntity extends Entity {
    private final RandomSource random = RandomSource.create();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private float health = 20.0F;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        addAttribute(Attributes.f_22279_, 0.25);
        addAttribute(Attributes.f_22285_, 0.0);
    }

    protected void addAttribute(Attribute attribute, double base) {
        attributes.computeIfAbsent(attribute, AttributeInstance::new).m_22100_(base);
    }

    /** The instance, or null when this kind of entity has no such attribute. */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public Collection<AttributeInstance> getAttributes() { return attributes.values(); }

    public float m_21223_() { return health; }

    /**
     * Fixed at 20 here; Minecraft reads it from the max health attribute.
     */
    public float getMaxHealth() { return 20.0F; }

    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }

    public boolean m_7292_(MobEffectInstance effect) {
        // Always replaces an effect of the same kind and returns true; Minecraft keeps the
        // stronger or longer one.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public RandomSource m_217043_() { return random; }

    public float m_6100_() { return (random.m_188501_() - random.m_188501_()) * 0.2F + 1.0F; }

    /** Deals damage after LivingHurtEvent and LivingDamageEvent; either may cancel or change it. */
    public boolean hurt(DamageSource source, float amount) {
        // No armour or invulnerability ticks here, so every hit counts; Minecraft ignores a hit no
        // stronger than the last for a short while.
        if (!m_6084_()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0) return false;
        m_21153_(health - damage.getAmount());
        if (health <= 0.0F) die(source);
        return true;
    }

    /** Posts LivingDeathEvent; a mob then drops its loot after LivingDropsEvent and leaves the level. */
    public void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            // A cancelled death is left at 1 health here; Minecraft's die returns without changing
            // health.
            if (health <= 0.0F) health = 1.0F;
            return;
        }
        health = 0.0F;
        if (this instanceof Player) return;
        List<ItemEntity> drops = new ArrayList<>();
        dropCustomDeathLoot(drops);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) {
            drops.forEach(level::m_7967_);
        }
        m_142687_(RemovalReason.KILLED);
    }

    protected void dropCustomDeathLoot(List<ItemEntity> drops) { }

    /** LivingTickEvent first (cancelling skips the tick), then fire and motion, effects, and the AI. */
    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.tick();
        if (!m_6084_()) return;
        effects.values().removeIf(effect -> !effect.tick());
        aiStep();
    }

    protected void aiStep() { }

    @Override
    public String toString() { return super.toString() + String.format(" health %.1f", health); }
}
