/*
 * Gives zombies extra behaviour on each living tick, unless m_5776_ on the zombie's level is true:
 * hopping toward a target near trapdoors, pressing buttons and flipping levers, opening or bashing
 * doors, and summoning an armoured "Iron Brute" when a target stays out of reach. One scan of the
 * blocks around the zombie sets flags that later steps read. Per-zombie counters live in static
 * maps keyed by entity UUID, and onLeaveLevel clears them. Zombies named "Iron Brute" leave after
 * their own block-breaking step and never reach the summoning logic, so a brute cannot summon
 * another.
 */
package com.net.killcountermod.killcounter;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SmartZom {
    /**
     * The hop velocity is the horizontal direction to the target scaled by JUMP_STRENGTH, with
     * JUMP_Y put in the vertical component.
     */
    private static final float JUMP_STRENGTH = 0.6f;
    private static final float JUMP_Y = 0.25f;
    /**
     * The bash count can grow more than once per tick, because both halves of a door can lie
     * inside the scanned area and each one runs the bash step.
     */
    private static final int MAX_BREAK_TICKS = 40;
    /**
     * Each door contact draws RANDOM.nextDouble(). Below 0.8 the zombie tries to open the door;
     * otherwise it bashes, so about one draw in five adds bash progress.
     */
    private static final double OPEN_DOOR_PROBABILITY = 0.8;
    /**
     * Used twice: as the out-of-reach tick count needed when a button or lever is touched, and as
     * the minimum gap in m_46467_ between two brute spawns.
     */
    private static final int BRUTE_SPAWN_THRESHOLD = 600;
    private static final int BLOCK_BREAK_INTERVAL = 200;
    /**
     * While a brute waits out its 200-tick interval, this sound plays at counts 80 and 160, then
     * the counter resets when a block breaks.
     */
    private static final int ANVIL_SOUND_INTERVAL = 80;
    private static final Random RANDOM = new Random();

    /**
     * Each map holds one counter per zombie UUID; entries are created lazily with getOrDefault and
     * removed on reset or when the entity leaves its level.
     */
    private static final Map<UUID, Integer> unreachableTicks = new HashMap<>();
    private static final Map<UUID, Integer> doorBreakProgress = new HashMap<>();
    private static final Map<UUID, Integer> buttonPressProgress = new HashMap<>();
    private static final Map<UUID, Integer> bruteBreakProgress = new HashMap<>();
    private static final Map<UUID, Integer> bruteAnvilTick = new HashMap<>();
    /**
     * One timestamp for every zombie in every level, so the spawn cooldown is global rather than
     * per zombie.
     */
    private static long lastBruteSpawnTime = 0;

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Pattern matching also accepts subclasses of Zombie, so they get the same behaviour.
        if (!(event.getEntity() instanceof Zombie zombie)) return;

        Level world = zombie.m_9236_();
        if (world.m_5776_()) return;

        UUID id = zombie.m_20148_();
        BlockPos zombiePos = zombie.m_20183_();

        // Both flags are set during the block scan and read after it: handledDoor keeps bash
        // progress alive and isButtonNearby delays brute spawning.
        boolean handledDoor = false;
        boolean isButtonNearby = false;
        LivingEntity target = zombie.m_5448_();

        // Covers every position from offset (-2,-2,-2) to (2,2,2) around the zombie; each block
        // type below is tested against every position.
        Iterable<BlockPos> nearbyBlocks = BlockPos.m_121940_(zombiePos.m_7918_(-2, -2, -2), zombiePos.m_7918_(2, 2, 2));
        for (BlockPos pos : nearbyBlocks) {
            BlockState state = world.m_8055_(pos);
            Block block = state.m_60734_();

            if (block instanceof TrapDoorBlock) {
                AABB zombieBox = zombie.m_20191_();
                AABB trapdoorBox = new AABB(pos).m_82400_(0.5);
                // Without a target there is no direction to leap in, so the zombie only jumps when
                // it is chasing something, and only from the ground, so it makes one hop.
                if (zombieBox.m_82381_(trapdoorBox) && target != null && zombie.m_20096_()) {
                    Vec3 jumpDir = new Vec3(
                            target.m_20185_() - zombie.m_20185_(),
                            0,
                            target.m_20189_() - zombie.m_20189_()
                    ).m_82541_();

                    Vec3 jump = jumpDir
                            .m_82490_(JUMP_STRENGTH)
                            .m_82520_(0, JUMP_Y, 0);

                    zombie.m_20256_(jump);
                    zombie.f_19864_ = true;
                }
            }

            if ((block instanceof ButtonBlock || block instanceof LeverBlock)) {
                AABB zombieBox = zombie.m_20191_();
                AABB targetBox = new AABB(pos).m_82400_(0.5);
                if (zombieBox.m_82381_(targetBox)) {
                    isButtonNearby = true;
                    // Buttons and levers store their on/off state in different properties, so the
                    // one matching the block type is picked before reading it.
                    BooleanProperty powered = block instanceof ButtonBlock ? ButtonBlock.f_51045_ : LeverBlock.f_54622_;
                    // Only a block that has the property and is off is switched, so a block that
                    // is already on plays no sound and does not restart the release countdown.
                    if (state.m_61138_(powered) && !state.m_61143_(powered)) {
                        world.m_7731_(pos, state.m_61124_(powered, true), 3);
                        world.m_5594_(null, pos,
                                block instanceof ButtonBlock ? SoundEvents.f_12632_ : SoundEvents.f_12088_,
                                SoundSource.BLOCKS, 1.0F, 1.0F);
                        if (block instanceof ButtonBlock) {
                            // Starts a release countdown for buttons only; levers stay on. Trace:
                            // set to 20, the countdown below lowers it to 19 in the same tick, and
                            // it reaches 0 nineteen ticks later.
                            buttonPressProgress.put(id, 20);
                        }
                    }
                }
            }

            if (block instanceof DoorBlock && state.m_61138_(DoorBlock.f_52730_)) {
                AABB zombieBox = zombie.m_20191_();
                AABB targetBox = new AABB(pos).m_82400_(0.5);
                if (zombieBox.m_82381_(targetBox)) {
                    handledDoor = true;
                    // Both halves are handled through the lower one; for an upper half the
                    // position below is used.
                    BlockPos lowerPos = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER ? pos : pos.m_7495_();
                    BlockState lowerState = world.m_8055_(lowerPos);
                    if (lowerState.m_60734_() instanceof DoorBlock) {
                        if (RANDOM.nextDouble() < OPEN_DOOR_PROBABILITY) {
                            if (lowerState.m_61138_(DoorBlock.f_52727_) && !lowerState.m_61143_(DoorBlock.f_52727_)) {
                                world.m_7731_(lowerPos, lowerState.m_61124_(DoorBlock.f_52727_, true), 3);
                                world.m_5594_(null, lowerPos, SoundEvents.f_12627_, SoundSource.BLOCKS, 1.0F, 1.0F);

                                BlockPos upperPos = lowerPos.m_7494_();
                                BlockState upperState = world.m_8055_(upperPos);
                                if (upperState.m_60734_() instanceof DoorBlock && upperState.m_61138_(DoorBlock.f_52727_)) {
                                    world.m_7731_(upperPos, upperState.m_61124_(DoorBlock.f_52727_, true), 3);
                                }
                                // A successful opening clears bash progress, so an earlier run of
                                // failed draws does not carry over.
                                doorBreakProgress.remove(id);
                            }
                        } else if (!lowerState.m_61143_(DoorBlock.f_52727_)) {
                            // Door could not be opened: bash at it until it breaks; an open door
                            // is left alone
                            int progress = doorBreakProgress.getOrDefault(id, 0) + 1;
                            // Bash feedback at counts 10, 20 and 30; at 40 the door breaks
                            // instead.
                            if (progress % 10 == 0) {
                                world.m_5594_(null, lowerPos, SoundEvents.f_12599_, SoundSource.HOSTILE, 1.0F, 1.0F);
                                world.m_7106_(ParticleTypes.f_123797_,
                                        lowerPos.m_123341_() + 0.5, lowerPos.m_123342_() + 1.0, lowerPos.m_123343_() + 0.5,
                                        0.0, 0.0, 0.0);
                            }
                            // Bash progress only grows on failed rolls at a shut door, so breaking
                            // needs 40 failed rolls without the door opening or the zombie leaving
                            // it.
                            if (progress >= MAX_BREAK_TICKS) {
                                world.m_46961_(lowerPos, true);
                                world.m_46961_(lowerPos.m_7494_(), true);
                                world.m_5594_(null, lowerPos, SoundEvents.f_12601_, SoundSource.HOSTILE, 1.0F, 1.0F);
                                doorBreakProgress.remove(id);
                            } else {
                                doorBreakProgress.put(id, progress);
                            }
                        }
                    }
                }
            }
        }

        // Not touching a door this tick drops the bash count, so bashing must be uninterrupted to
        // finish.
        if (!handledDoor) {
            doorBreakProgress.remove(id);
        }

        if (buttonPressProgress.containsKey(id)) {
            int ticks = buttonPressProgress.get(id) - 1;
            if (ticks <= 0) {
                buttonPressProgress.remove(id);
                // The release scans again around the zombie's current position and turns off every
                // pressed button there, not only the one this zombie pressed.
                nearbyBlocks = BlockPos.m_121940_(zombiePos.m_7918_(-2, -2, -2), zombiePos.m_7918_(2, 2, 2));
                for (BlockPos pos : nearbyBlocks) {
                    BlockState state = world.m_8055_(pos);
                    if (state.m_60734_() instanceof ButtonBlock && state.m_61143_(ButtonBlock.f_51045_)) {
                        world.m_7731_(pos, state.m_61124_(ButtonBlock.f_51045_, false), 3);
                        world.m_5594_(null, pos, SoundEvents.f_12631_, SoundSource.BLOCKS, 1.0F, 1.0F);
                    }
                }
            } else {
                buttonPressProgress.put(id, ticks);
            }
        }

        // Iron Brutes periodically break the first non-air block in front of them
        if (zombie.m_7770_() != null && "Iron Brute".equals(zombie.m_7770_().getString())) {
            int progress = bruteBreakProgress.getOrDefault(id, 0);
            // At 200 the four positions in front, from the zombie's level upward, are tried in
            // order; only the first that passes the check breaks. If none passes, the count stays
            // at 200 and the check repeats every tick.
            if (progress >= BLOCK_BREAK_INTERVAL) {
                Direction facing = zombie.m_6350_();
                for (int i = 0; i < 4; i++) {
                    BlockPos toBreak = zombiePos.m_121945_(facing).m_6630_(i);
                    BlockState blockState = world.m_8055_(toBreak);
                    if (!blockState.m_60795_() && blockState.m_60734_() != Blocks.f_50752_) {
                        world.m_46961_(toBreak, true);
                        world.m_5594_(null, toBreak, SoundEvents.f_12442_, SoundSource.HOSTILE, 1.0F, 1.0F);
                        bruteBreakProgress.put(id, 0);
                        bruteAnvilTick.put(id, 0);
                        return;
                    }
                }
            } else {
                bruteBreakProgress.put(id, progress + 1);
                int tick = bruteAnvilTick.getOrDefault(id, 0) + 1;
                if (tick >= ANVIL_SOUND_INTERVAL) {
                    world.m_5594_(null, zombiePos, SoundEvents.f_11668_, SoundSource.HOSTILE, 0.6F, 1.0F);
                    tick = 0;
                }
                bruteAnvilTick.put(id, tick);
            }
            return;
        }

        if (target != null) {
            // The zombie's box grown by 1.2 on every side counts as reach; touching the target's
            // box clears the out-of-reach count.
            AABB expanded = zombie.m_20191_().m_82400_(1.2);
            AABB targetBox = target.m_20191_();

            if (expanded.m_82381_(targetBox)) {
                unreachableTicks.remove(id);
            } else {
                // Counts consecutive ticks with the target out of reach; any tick in reach or
                // without a target restarts it from zero.
                int ticks = unreachableTicks.getOrDefault(id, 0) + 1;
                unreachableTicks.put(id, ticks);

                // Without a button or lever in contact a brute may spawn at once; with one, the
                // target must stay out of reach for 600 ticks. Example: ticks = 599 near a button
                // gives false; at 600 it gives true.
                boolean allowBrute = ticks >= BRUTE_SPAWN_THRESHOLD || !isButtonNearby;
                // With lastBruteSpawnTime starting at 0, the first spawn is possible once m_46467_
                // reaches 600; afterwards each spawn blocks all zombies for 600 more.
                if (allowBrute && world.m_46467_() - lastBruteSpawnTime >= BRUTE_SPAWN_THRESHOLD) {
                    lastBruteSpawnTime = world.m_46467_();

                    Zombie brute = new Zombie(world);
                    brute.m_7678_(zombie.m_20185_(), zombie.m_20186_(), zombie.m_20189_(), zombie.m_146908_(), 0);
                    brute.m_6593_(Component.m_237113_("Iron Brute"));
                    brute.m_20340_(true);
                    brute.m_21530_();
                    brute.m_21561_(true);
                    // The new brute starts with the summoner's target instead of having to find
                    // one.
                    brute.m_6710_(target);

                    brute.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                    brute.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
                    brute.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
                    brute.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
                    brute.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42385_));

                    world.m_7967_(brute);
                }
            }
        } else {
            unreachableTicks.remove(id);
        }
    }

    @SubscribeEvent
    public static void onLeaveLevel(EntityLeaveLevelEvent event) {
        // A zombie that dies, despawns or is unloaded drops its entries, so the maps do not grow.
        UUID id = event.getEntity().m_20148_();
        // The event fires for every entity, not just zombies; removing a key that is absent leaves
        // the map unchanged.
        unreachableTicks.remove(id);
        doorBreakProgress.remove(id);
        buttonPressProgress.remove(id);
        bruteBreakProgress.remove(id);
        bruteAnvilTick.remove(id);
    }
}
