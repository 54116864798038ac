package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import host.Out;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

/**
 * Stand-in for Minecraft's Level: a flat world (stone, grass on top at y 63, air above) with the
 * blocks that were changed, its entities, day time, game time and weather. Sky light is 15 under
 * open sky and 0 below the surface; block light is 0.
 */
public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");
    public static final ResourceKey<Level> OVERWORLD = f_46428_;
    public static final ResourceKey<Level> NETHER = f_46429_;
    public static final ResourceKey<Level> END = f_46430_;
    /** The top block of the flat ground. */
    public static final int GROUND_Y = 63;

    public final RandomSource f_46441_ = RandomSource.create();
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected long dayTime;
    protected long gameTime;
    protected boolean raining;
    protected boolean thundering;
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> changedBlocks = new HashMap<>();
    private final Map<Integer, Integer> breakProgress = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(new ResourceLocation("minecraft", "dimension"), new ResourceLocation("minecraft", name));
    }

    public boolean m_5776_() { return f_46443_; }

    public boolean isClientSide() { return m_5776_(); }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public ResourceKey<Level> dimension() { return m_46472_(); }

    public long m_46468_() { return dayTime; }

    public long getDayTime() { return m_46468_(); }

    public long m_46467_() { return gameTime; }

    public long getGameTime() { return m_46467_(); }

    /** Day from 0 (6 AM) until 13000 (7 PM). */
    public boolean m_46461_() { return m_46468_() % 24000L < 13000L; }

    public boolean m_46471_() { return raining; }

    public boolean isThundering() { return thundering; }

    // ── Blocks ──────────────────────────────────────────────────────────────
    public BlockState m_8055_(BlockPos pos) {
        BlockState changed = changedBlocks.get(pos);
        if (changed != null) return changed;
        int y = pos.m_123342_();
        if (y < m_141937_() || y > GROUND_Y) return Blocks.AIR.m_49966_();
        return (y == GROUND_Y ? Blocks.GRASS_BLOCK : Blocks.STONE).m_49966_();
    }

    /**
     * The flags are ignored, unlike Minecraft: no neighbour updates or client syncing happen,
     * whatever the flags ask for.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_8055_(pos).equals(state)) return false;
        changedBlocks.put(pos.m_7949_(), state);
        Out.print("[block] " + pos + " -> " + state);
        return true;
    }

    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    public boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); }

    /** Breaks the block, dropping it if asked; the other half of a door goes with it. */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        m_7731_(pos, Blocks.AIR.m_49966_(), 3);
        if (drop) {
            // Drops one of the block's own item instead of its loot table's drops, and plays no
            // break sound or particles as Minecraft does.
            m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5,
                    new ItemStack(state.m_60734_().asItem())));
        }
        if (state.m_60734_() instanceof DoorBlock) {
            BlockPos other = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
            if (m_8055_(other).m_60734_() instanceof DoorBlock) m_7731_(other, Blocks.AIR.m_49966_(), 3);
        }
        return true;
    }

    /** Shows the cracks of a block being broken, 0 to 9; any other value clears them. */
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
        Integer shown = progress >= 0 && progress < 10 ? progress : null;
        if (shown == null ? breakProgress.remove(breakerId) != null : !shown.equals(breakProgress.put(breakerId, shown))) {
            Out.print("[break] " + pos + (shown == null ? " cracks cleared" : " stage " + shown));
        }
    }

    /** The first position above the highest solid block of the column. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        // The heightmap type is ignored and every type uses the same solidity test, unlike
        // Minecraft, where each type counts different blocks.
        int top = GROUND_Y;
        for (BlockPos changed : changedBlocks.keySet()) {
            if (changed.m_123341_() == pos.m_123341_() && changed.m_123343_() == pos.m_123343_()) {
                top = Math.max(top, changed.m_123342_());
            }
        }
        while (top >= m_141937_() && !m_8055_(new BlockPos(pos.m_123341_(), top, pos.m_123343_())).m_280296_()) top--;
        return new BlockPos(pos.m_123341_(), top + 1, pos.m_123343_());
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.m_123342_() >= m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos).m_123342_();
    }

    public int m_45517_(LightLayer layer, BlockPos pos) { return layer == LightLayer.SKY && canSeeSky(pos) ? 15 : 0; }

    public int m_45524_(BlockPos pos, int skyDarken) {
        return Math.max(m_45517_(LightLayer.SKY, pos) - skyDarken, m_45517_(LightLayer.BLOCK, pos));
    }

    /**
     * Every position counts as loaded here.
     */
    public boolean m_46749_(BlockPos pos) { return true; }

    /**
     * The same -64 applies to every dimension; Minecraft's nether and end start at 0.
     */
    public int m_141937_() { return -64; }

    // ── Sounds and particles ─────────────────────────────────────────────────
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The except player is ignored and the sound is only printed; Minecraft sends it to nearby
        // players other than that one.
        Out.print(String.format("[sound] %s at %.1f %.1f %.1f (%s)", sound, x, y, z, source.name().toLowerCase()));
    }

    /** The server draws no particles; the client's level does. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }

    // ── Entities ────────────────────────────────────────────────────────────
    /** Posts EntityJoinLevelEvent; unless cancelled, the entity joins. */
    public boolean m_7967_(Entity entity) {
        // The same entity can be added twice here; Minecraft refuses one whose UUID is already in
        // the level.
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entity.setLevel(this);
        entities.add(entity);
        Out.print((entity instanceof ItemEntity ? "[drop] " : "[+] ") + entity);
        return true;
    }

    /** The entity leaves, then EntityLeaveLevelEvent is posted. */
    public void removeEntity(Entity entity, Entity.RemovalReason reason) {
        if (!entities.remove(entity)) return;
        if (!(entity instanceof Player)) Out.print("[-] " + entity + " (" + reason.name().toLowerCase() + ")");
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity));
    }

    public List<Entity> getEntities() { return entities; }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** The nearest player that is not a spectator, within the distance (any distance when negative). */
    public Player m_45930_(Entity entity, double distance) {
        Player nearest = null;
        for (Entity other : entities) {
            if (other instanceof Player player && !player.m_5833_() && player.m_6084_()
                    && (distance < 0 || player.m_20270_(entity) <= distance)
                    && (nearest == null || player.m_20280_(entity) < nearest.m_20280_(entity))) {
                nearest = player;
            }
        }
        return nearest;
    }
}
