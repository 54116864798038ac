package com.net.killcountermod.killcounter.handler;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Changes mob and animal behaviour as days pass: zombies that break doors, animals that stare and
 * follow, impostor animals that attack, and random sounds.
 */
public class SmartMobHandler {
    private static final Random RANDOM = new Random();
    private static final String IMPOSTOR_TAG = "ImpostorAnimal";
    private static final int BREAK_DOOR_TICKS = 40; // 2 seconds

    // Zombie door breaking (target-based)
    // Animal Conversion (Day 55+)
    // Creepy Eyes (Day 50+)
    // Ghost Sounds (Day 70+)

    @SubscribeEvent
    public void onEntityJoinWorld(EntityJoinLevelEvent event) {
        // Runs on the server only; goals and tags added here exist only on the server side.
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof Mob mob))
            return;

        long day = event.getLevel().m_46468_() / 24000L;

        if (mob instanceof Zombie zombie) {
            handleZombieAI(zombie);
        }

        if (mob instanceof Animal animal) {
            handleCreepyAnimalAI(animal, day);
        }
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof Animal && attacker.m_19880_().contains(IMPOSTOR_TAG)) {
            long day = attacker.m_9236_().m_46468_() / 24000L;
            // Fixed damage that replaces the normal amount: day 60 gives 4 + 3 = 7.
            float damage = 4.0f + (day / 20.0f);
            event.setAmount(damage);
        }
    }

    private void handleZombieAI(Zombie zombie) {
        // Add BreakDoorGoal (Priority 1 - High)
        zombie.f_21345_.m_25352_(1, new BreakDoorGoal(zombie));

        // Add TargetGoal to attack players
        zombie.f_21346_.m_25352_(1,
                new NearestAttackableTargetGoal<>(zombie, Player.class,
                        true));
    }

    private void handleCreepyAnimalAI(Animal animal, long day) {
        // Both this check and the conversion roll run each time the animal joins the level, so one
        // animal can be rolled again after a reload.
        if (day < 35) {
            return;
        }

        // Range Extension
        AttributeInstance attr = animal
                .m_21051_(Attributes.f_22277_);
        if (attr != null) {
            attr.m_22100_(32.0);
        }

        // 0. Stare (Day 35+)
        if (day >= 35 && day < 50) {
            animal.f_21345_.m_25352_(2, new LookAtPlayerGoal(animal, Player.class,
                    15.0F, 0.5F));
        }

        // 1. Stare more intensely (Day 50+)
        if (day >= 50) {
            // Add priority stare
            animal.f_21345_.m_25352_(0, new LookAtPlayerGoal(animal, Player.class,
                    20.0F, 1.0F));
        }

        // Conversion Logic
        if (day >= 55) {
            // Converts 10% of animals from day 55 on. The tag is kept, so onLivingDamage and
            // BreakDoorGoal still see a converted animal later, and one loaded again gets its goals
            // back.
            if (animal.m_19880_().contains(IMPOSTOR_TAG) || RANDOM.nextDouble() < 0.10) {
                convertToImpostor(animal);
            }
        }
    }

    private void convertToImpostor(Animal animal) {
        boolean converted = animal.m_20049_(IMPOSTOR_TAG);

        // Spooky Message, only when the animal turns, not when a converted one is loaded again
        Player targetPlayer = animal.m_9236_().m_45930_(animal, 16.0);
        if (targetPlayer != null && converted) {
            targetPlayer.m_5661_(Component.m_237113_("Something is watching you...")
                    .m_130940_(ChatFormatting.DARK_RED)
                    .m_130940_(ChatFormatting.ITALIC), true);
            targetPlayer.m_6330_(SoundEvents.f_11887_,
                    SoundSource.AMBIENT, 0.5F, 0.5F);
        }

        // Actual damage is set in onLivingDamage
        try {
            // Gives a base value to the attack damage attribute if it exists; the damage an
            // impostor deals is set in onLivingDamage.
            if (animal.m_21051_(Attributes.f_22281_) != null) {
                animal.m_21051_(Attributes.f_22281_)
                        .m_22100_(1.0);
            }
        } catch (Exception ignored) {
        }

        // Behavior: Break doors and Attack
        animal.f_21345_.m_25352_(1, new BreakDoorGoal(animal));
        // Impostors get melee and targeting goals that normal animals do not have. A melee hit reads
        // the attack damage attribute, so only an animal that has it gets the melee goal.
        if (animal.m_21051_(Attributes.f_22281_) != null) {
            animal.f_21345_.m_25352_(2, new MeleeAttackGoal(animal, 1.3D, false));
        }

        // Target Players
        animal.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(
                animal, Player.class, true));
    }

    public static class BreakDoorGoal extends Goal {
        private final Mob mob;
        private BlockPos doorPos = BlockPos.f_121853_;
        private int breakingTime;

        public BreakDoorGoal(Mob mob) {
            this.mob = mob;
        }

        @Override
        public boolean m_8036_() {
            // Normal animals never break doors; only tagged impostors and aggressive zombies can.
            if (mob instanceof Animal && !mob.m_19880_().contains(IMPOSTOR_TAG)) {
                return false;
            }
            // If zombie is not aggressive, don't break doors
            if (mob instanceof Zombie && !mob.m_5912_()) {
                return false;
            }

            LivingEntity target = mob.m_5448_();
            if (target == null)
                return false;

            // Only the mob's own position is searched, so any door right next to the mob counts,
            // even one not on the way to the target.
            BlockPos targetDoor = findDoorBetween(mob.m_20183_(), target.m_20183_());

            if (targetDoor != null) {
                doorPos = targetDoor;
                return true;
            }
            return false;
        }

        @Override
        public void m_8056_() {
            breakingTime = 0;
        }

        @Override
        public void m_8041_() {
            super.m_8041_();
            // Reset destroy animation
            mob.m_9236_().m_6801_(mob.m_19879_(), doorPos, -1);
        }

        @Override
        public void m_8037_() {
            if (mob.m_217043_().m_188503_(10) == 0) {
                mob.m_9236_().m_5594_(null, doorPos, SoundEvents.f_12599_, SoundSource.HOSTILE, 1.0F,
                        mob.m_6100_());
            }

            breakingTime++;
            // Crack stage from 0 to 10: after 20 of 40 ticks the stage is 5.
            int progress = (int) ((breakingTime / (float) BREAK_DOOR_TICKS) * 10);
            mob.m_9236_().m_6801_(mob.m_19879_(), doorPos, progress);

            if (breakingTime >= BREAK_DOOR_TICKS) {
                mob.m_9236_().m_46953_(doorPos, true, mob);
                // The goal may go on with a door next to this one, which then takes its own 40 ticks.
                breakingTime = 0;
                // Called after the door breaks to clear the crack overlay.
                m_8041_();
            }
        }

        private BlockPos findDoorBetween(BlockPos start, BlockPos end) {
            // Heuristic: Check blocks around mob
            int range = 1;
            // Checks the 3x3 area around the mob at its feet and head level, and returns the first
            // door found.
            for (BlockPos pos : BlockPos.m_121940_(start.m_7918_(-range, 0, -range), start.m_7918_(range, 1, range))) {
                if (mob.m_9236_().m_8055_(pos).m_60734_() instanceof DoorBlock) {
                    return pos;
                }
            }
            return null;
        }
    }

    // Per-tick animal and player effects that scale with day
    @SubscribeEvent
    public void onLivingUpdate(LivingEvent.LivingTickEvent event) {
        if (event.getEntity().m_9236_().m_5776_())
            return;

        LivingEntity entity = event.getEntity();
        long day = entity.m_9236_().m_46468_() / 24000L;

        // 1. Animals (Day 45+), 1% chance per tick
        if (day >= 45 && entity instanceof Animal animal) {
            // 1 in 100 chance per tick for each animal from day 45.
            if (animal.m_217043_().m_188503_(100) == 0) {
                animal.m_20225_(true);
            }
        }

        // 2. Animal Behavior (Creepy Shadow Following) - Day 60+
        if (day >= 60 && entity instanceof Animal animal) {
            Player closestPlayer = animal.m_9236_().m_45930_(animal, 10.0);

            if (closestPlayer != null && !animal.m_19880_().contains(IMPOSTOR_TAG)) { // Only non-impostors follow
                animal.m_21563_().m_24960_(closestPlayer, 30.0F, 30.0F);

                // Distances are squared: 16 means closer than 4 blocks and 36 means farther
                // than 6 blocks, so between those the animal only looks at the player.
                if (animal.m_20280_(closestPlayer) < 16.0) { // Too close (4 blocks)
                    // Back away from the player
                    animal.m_21573_().m_26519_(
                            animal.m_20185_() + (animal.m_20185_() - closestPlayer.m_20185_()),
                            animal.m_20186_(),
                            animal.m_20189_() + (animal.m_20189_() - closestPlayer.m_20189_()),
                            1.0D);
                } else if (animal.m_20280_(closestPlayer) > 36.0) { // Too far (>6 blocks)
                    // Approach silently
                    animal.m_21573_().m_5624_(closestPlayer, 0.8D);
                }
            }
        }

        // 3. Ghost Sounds (Day 70+)
        if (day >= 70 && entity instanceof Player player) {
            // 1 in 5000 chance per tick for each player, about once every 4 minutes at 20
            // ticks a second.
            if (player.m_217043_().m_188503_(5000) == 0) { // Very rare
                // Play ghost sound behind the player
                BlockPos ghostPos = player.m_20183_().m_5484_(
                        player.m_6350_().m_122424_(), 2);
                player.m_9236_().m_5594_(null, ghostPos,
                        SoundEvents.f_12614_,
                        SoundSource.AMBIENT,
                        0.5F, 0.5F);
            }
        }
    }
}
