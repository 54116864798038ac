package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * Stand-in for Minecraft's Entity: position, motion under gravity, tags, fire, custom name,
 * capabilities gathered when it is made, and persistent data.
 */
public class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    protected Level level;
    private final int id = nextId++;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    public boolean f_19864_;
    private final Set<String> tags = new HashSet<>();
    private int remainingFireTicks;
    private boolean silent;
    private boolean removed;
    private Component customName;
    private boolean customNameVisible;
    private CompoundTag persistentData;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean capabilitiesValid = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.putAll(event.getCapabilities());
    }

    public EntityType<?> getType() { return type; }

    public Level m_9236_() { return level; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * xRot is dropped; only position and yaw are kept.
     */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
    }

    public float m_146908_() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public Direction m_6350_() { return Direction.fromYRot(yRot); }

    /**
     * A fixed 0.6 by 1.8 box for every entity type, where Minecraft sizes it from the type's
     * dimensions.
     */
    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    /** On the ground: no higher than the top of the blocks beneath. */
    public boolean m_20096_() { return y <= level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, m_20183_()).m_123342_(); }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public Set<String> m_19880_() { return tags; }

    public boolean m_20049_(String tag) { return tags.add(tag); }

    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public void m_20095_() { remainingFireTicks = 0; }

    public boolean isOnFire() { return remainingFireTicks > 0; }

    /** In rain under open sky. */
    public boolean m_20071_() { return level.m_46471_() && level.canSeeSky(m_20183_()); }

    public void m_20225_(boolean silent) { this.silent = silent; }

    public boolean isSilent() { return silent; }

    public void m_6593_(Component name) { this.customName = name; }

    public Component m_7770_() { return customName; }

    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    /**
     * Without a custom name this is the type's id as literal text, not a translated name as in
     * Minecraft.
     */
    public Component m_7755_() { return customName != null ? customName : Component.m_237113_(type.toString()); }

    public boolean m_6084_() { return !removed; }

    public boolean isRemoved() { return removed; }

    public enum RemovalReason { KILLED, DISCARDED, CHANGED_DIMENSION }

    /** Takes the entity out of its level; its capabilities answer empty from then on. */
    public void m_142687_(RemovalReason reason) {
        removed = true;
        level.removeEntity(this, reason);
        invalidateCaps();
    }

    public void m_213846_(Component message) { }

    public void sendSystemMessage(Component message) { m_213846_(message); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capabilitiesValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(cap, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() { capabilitiesValid = false; }

    public void reviveCaps() { capabilitiesValid = true; }

    /** Writes the position, the capabilities and the persistent data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only position, capabilities and ForgeData are saved; UUID, motion, rotation, tags, fire
        // and custom name are not, though Minecraft saves them.
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) caps.m_128365_(key.toString(), serializable.serializeNBT());
        });
        tag.m_128365_("ForgeCaps", caps);
        tag.m_128365_("ForgeData", getPersistentData());
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void load(CompoundTag tag) {
        m_6034_(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        CompoundTag caps = tag.getCompound("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof INBTSerializable<?> s && caps.m_128425_(key.toString(), 10)) {
                ((INBTSerializable<CompoundTag>) s).deserializeNBT(caps.getCompound(key.toString()));
            }
        });
        persistentData = tag.getCompound("ForgeData");
    }

    /** One tick: fire burns down, hurting a living entity once a second, and the motion moves it. */
    public void tick() {
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && this instanceof LivingEntity living) {
                living.hurt(new DamageSource("onFire", null, null), 1.0F);
            }
            remainingFireTicks--;
        }
        // Ground is the heightmap top of the entity's own column; there is no collision with
        // blocks at the sides or with other entities, unlike Minecraft.
        double ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, m_20183_()).m_123342_();
        if (deltaMovement == Vec3.ZERO && y <= ground) return;
        m_6034_(x + deltaMovement.f_82479_, y + deltaMovement.f_82480_, z + deltaMovement.f_82481_);
        ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, m_20183_()).m_123342_();
        if (y <= ground) {
            y = ground;
            Vec3 sliding = new Vec3(deltaMovement.f_82479_ * 0.6, 0, deltaMovement.f_82481_ * 0.6);
            deltaMovement = sliding.length() < 0.01 ? Vec3.ZERO : sliding;
        } else {
            // The same gravity and drag apply to every entity type here.
            deltaMovement = new Vec3(deltaMovement.f_82479_ * 0.98, deltaMovement.f_82480_ - 0.08, deltaMovement.f_82481_ * 0.98);
        }
    }

    @Override
    public String toString() {
        return type + "#" + id + (customName != null ? " \"" + customName.getString() + "\"" : "")
                + String.format(" at %.1f %.1f %.1f", x, y, z);
    }
}
