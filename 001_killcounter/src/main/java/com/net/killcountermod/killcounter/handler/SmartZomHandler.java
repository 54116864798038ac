/*
 * When a zombie joins a level whose m_5776_() is false, adds two goals at priority 1: door
 * breaking and player targeting. BreakDoorGoal starts when the zombie, while m_5912_() holds and
 * it has a target, is within one block of a door block. On each tick it may play a sound, shows
 * crack progress and, after 40 ticks, calls m_46953_ on the door, resets its counter and clears
 * the cracks.
 */
package com.net.killcountermod.killcounter.handler;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class SmartZomHandler {
    private static final int MAX_BREAK_TICKS = 40;

    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinLevelEvent e) {
        if (!(e.getEntity() instanceof Zombie zombie) || e.getLevel().m_5776_()) return;

        // Add door-breaking goal
        zombie.f_21345_.m_25352_(1, new BreakDoorGoal(zombie));

        // Add aggressive player targeting
        zombie.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(zombie, Player.class, true));
    }

    /**
     * Each zombie gets its own instance; doorPos and breakingTime carry progress between ticks.
     */
    public static class BreakDoorGoal extends Goal {
        private final Zombie zombie;
        private BlockPos doorPos = BlockPos.f_121853_;
        private int breakingTime;

        public BreakDoorGoal(Zombie zombie) {
            this.zombie = zombie;
        }

        @Override
        public boolean m_8036_() {
            // Активуємось, коли зомбі агресивний і має ціль
            if (zombie.m_5912_()) {
                LivingEntity target = zombie.m_5448_();
                if (target != null) {
                    BlockPos targetDoor = findDoorBetween(zombie.m_20183_(), target.m_20183_());
                    // doorPos changes only when a door is found; otherwise the previous position
                    // stays.
                    if (targetDoor != null) {
                        doorPos = targetDoor;
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void m_8056_() {
            // Each start resets the count to 0, so progress from an interrupted run is lost.
            this.breakingTime = 0;
        }

        @Override
        public void m_8041_() {
            super.m_8041_();
        }

        @Override
        public void m_8037_() {
            // Draws 0 or 1, so the sound plays on about half of the ticks.
            if (this.zombie.m_217043_().m_188503_(2) == 0) {
                this.zombie.m_9236_().m_5594_(null, this.doorPos, SoundEvents.f_12599_, SoundSource.HOSTILE, 1.0F, 1.0F);
            }

            ++this.breakingTime;
            // Progress climbs from 0 to 10 over 40 ticks: tick 1 gives 0.25, truncated to 0; tick
            // 12 gives 3; tick 40 gives 10.
            int progress = (int)((float)this.breakingTime / MAX_BREAK_TICKS * 10.0F);
            this.zombie.m_9236_().m_6801_(this.zombie.m_19879_(), this.doorPos, progress);

            if (this.breakingTime >= MAX_BREAK_TICKS) {
                this.zombie.m_9236_().m_46953_(this.doorPos, true, zombie);
                // The goal goes on with a door next to this one, which then takes its own 40 ticks.
                this.breakingTime = 0;
                // After the break, progress -1 is sent for the same entity id and position,
                // outside the 0 to 10 range used while breaking.
                this.zombie.m_9236_().m_6801_(this.zombie.m_19879_(), this.doorPos, -1);
                this.m_8041_();
            }
        }

        /**
         * Scans the 27 positions of the 3×3×3 box around the zombie's block position and returns
         * the first that holds a DoorBlock, or null if none does.
         */
        private BlockPos findDoorBetween(BlockPos start, BlockPos end) {
            // Шукаємо двері в радіусі 1 блок
            for (BlockPos pos : BlockPos.m_121940_(
                    zombie.m_20183_().m_7918_(-1, -1, -1),
                    zombie.m_20183_().m_7918_(1, 1, 1)
            )) {
                if (zombie.m_9236_().m_8055_(pos).m_60734_() instanceof DoorBlock) {
                    return pos;
                }
            }
            return null;
        }
    }
}
