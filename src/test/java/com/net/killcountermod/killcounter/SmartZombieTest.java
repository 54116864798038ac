package com.net.killcountermod.killcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.net.killcountermod.killcounter.config.ZombieSpawnConfig;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;

/** The siege during waves (ZombieClimbHandler) and 003's smart zombies (SmartZom). */
class SmartZombieTest extends GameTest {

    private static ServerLevel level() { return game.server.m_129783_(); }

    /**
     * The absolute time is day * 24000 + time of day; day 50 at 16000 gives 1,216,000.
     */
    private static void at(long day, long timeOfDay) { run("time " + (day * 24000 + timeOfDay)); }

    /** Puts the player, in survival or creative (no monster targets it), at (x, y) on its own ground. */
    private static void setUp(double x, double y, boolean creative) {
        discardAllButPlayers();
        game.player.setGameMode(creative, false);
        game.player.m_6034_(x, y, 0.5);
        // Full health keeps damage left by an earlier test from ending this one.
        game.player.m_21153_(20);
    }

    private static Mob summon(String type, double dx, double dy, double dz) {
        return (Mob) game.summon(Game.type(type), dx, dy, dz);
    }

    private static BlockState block(int x, int y, int z) { return level().m_8055_(new BlockPos(x, y, z)); }

    @Test
    void waveZombiesClimbTowardAHighPlayerAndThrowCreepersWhenTheyCannotReachIt() {
        // The player stands on a pillar 23 blocks up: too high for the zombies below to target it.
        for (int y = 64; y <= 86; y++) game.setBlock(new BlockPos(1000, y, 0), "stone");
        setUp(1000.5, 87, false);
        at(50, 1000);
        // Summoned at y 64, 23 blocks under the player at 87.
        Mob climber = summon("zombie", 5, -23, 0);
        climber.m_20049_("WaveMob");
        Mob untagged = summon("zombie", 0, -23, 5);
        Mob skeleton = summon("skeleton", 0, 0, 0); // a wave mob that stays beside the player
        skeleton.m_20049_("WaveMob");
        List<String> lines = run("tick 81"); // the dawn roll; no wave yet
        assertFalse(anyContains(lines, "dirt"), "no siege before the wave");

        at(50, 16000);
        lines = run("tick 1");
        assertTrue(anyContains(lines, "WAVE 1 /"));
        Creeper thrown = null;
        // The 700-tick bound covers the 600-tick throw interval plus slack.
        for (int i = 0; i < 700 && thrown == null; i++) {
            lines.addAll(run("tick 1"));
            for (Entity e : level().getEntities()) {
                // Only a creeper at the climber's own x and z, within 0.01, counts as thrown by
                // it. Other creepers are ignored.
                if (e instanceof Creeper c && Math.abs(c.m_20185_() - climber.m_20185_()) < 0.01
                        && Math.abs(c.m_20189_() - climber.m_20189_()) < 0.01) thrown = c;
            }
        }
        // Three dirt blocks at y 64 to 66 lift the climber to stand at 67.
        for (int y = 64; y <= 66; y++) assertTrue(lines.contains("[block] 1005 " + y + " 0 -> dirt"), "climb block at " + y);
        assertFalse(anyContains(lines, "1005 67 0 -> dirt"), "at most three");
        // The untagged zombie stands at (1000, 64, 5) and places nothing.
        assertFalse(anyContains(lines, "1000 64 5 -> dirt"), "only wave mobs climb");
        assertEquals(67, climber.m_20186_(), 1e-9);
        assertTrue(climber.m_19880_().contains("WaveClimber"));

        assertNotNull(thrown, "a creeper is thrown within 600 ticks and a check");
        assertTrue(thrown.m_19880_().contains("WaveMob"));
        assertTrue(thrown.getDeltaMovement().f_82480_ > 0, "thrown upward");
        assertTrue(climber.m_19880_().contains("WaveBomber"));
        // The skeleton was summoned at the player's own spot, inside the 3-block range.
        assertFalse(skeleton.m_19880_().contains("WaveBomber"), "a mob within 3 blocks throws nothing");
    }

    @Test
    void zombieWithATargetLeapsOffATrapdoor() {
        setUp(2000.5, 64, false);
        at(5, 14000);
        game.setBlock(new BlockPos(2004, 64, 0), "oak_trapdoor");
        Zombie leaper = (Zombie) summon("zombie", 4, 0, 0);
        Zombie walker = (Zombie) summon("zombie", 4, 0, 4);
        run("tick 2"); // the first tick finds the target
        assertSame(game.player, leaper.m_5448_());
        assertTrue(leaper.getDeltaMovement().f_82479_ < -0.5 && leaper.getDeltaMovement().f_82480_ > 0, "leaps toward the player");
        assertSame(game.player, walker.m_5448_());
        // The walker is off the trapdoor, so it gets no leap.
        assertEquals(0, walker.getDeltaMovement().length());
    }

    @Test
    void zombiePressesButtonsAndLeversAndOpensDoorsThatItThenLeaves() {
        setUp(3000.5, 64, true);
        at(5, 14000);
        game.setBlock(new BlockPos(3004, 65, 1), "stone_button");
        game.setBlock(new BlockPos(3004, 65, -1), "lever");
        game.setBlock(new BlockPos(3005, 64, 0), "oak_door");
        summon("zombie", 4, 0, 0);
        List<String> lines = run("tick 1");
        assertTrue(block(3004, 65, 1).m_61143_(ButtonBlock.f_51045_));
        assertTrue(block(3004, 65, -1).m_61143_(LeverBlock.f_54622_));
        // Opened on 80% of ticks: still shut after 20 has a chance of 1e-14.
        for (int i = 0; i < 20 && !block(3005, 64, 0).m_61143_(DoorBlock.f_52727_); i++) lines.addAll(run("tick 1"));
        // Both door halves must be open.
        assertTrue(block(3005, 64, 0).m_61143_(DoorBlock.f_52727_) && block(3005, 65, 0).m_61143_(DoorBlock.f_52727_));
        // The button is let go 20 ticks after the press; the lever stays on.
        lines.addAll(run("tick 20"));
        assertTrue(lines.contains("[block] 3004 65 1 -> stone_button[powered=false]"));
        assertFalse(anyContains(lines, "lever[powered=false]"));
        // The open door is not bashed: were the other 20% of ticks bashes, the 40th in 600 ticks
        // (mean 120, sd 9.8) would break it, but for a chance far below 1e-9.
        lines.addAll(run("tick 600"));
        assertTrue(block(3005, 64, 0).m_61143_(DoorBlock.f_52727_) && block(3005, 65, 0).m_61143_(DoorBlock.f_52727_));
        assertFalse(anyContains(lines, "[sound] f_12601_"));
    }

    @Test
    void zombieThatCannotReachItsTargetCallsAnIronBruteThatBreaksTheBlockInFrontEvery200Ticks() {
        // The player stands on a block floating above the zombie, in sight but out of reach.
        game.setBlock(new BlockPos(4000, 69, 0), "stone");
        setUp(4000.5, 70, false);
        at(5, 14000);
        ZombieSpawnConfig.MAX_SPAWN_RATE.set(0.0); // no monster spawns near the player to call a brute first
        try {
            run("tick 600"); // brutes come at most once in 600 ticks
            game.setBlock(new BlockPos(4000, 64, 1), "stone");
            game.setBlock(new BlockPos(4000, 65, 1), "stone");
            summon("zombie", 0, -6, 0);
            run("tick 2");
            // The brute is found only by its custom name, within a box grown 20 blocks around the
            // player.
            List<Zombie> brutes = level().m_6443_(Zombie.class, game.player.m_20191_().m_82400_(20),
                    z -> z.m_7770_() != null && z.m_7770_().getString().equals("Iron Brute"));
            assertEquals(1, brutes.size());
            Zombie brute = brutes.get(0);
            assertSame(game.player, brute.m_5448_());
            assertFalse(brute.getItemBySlot(EquipmentSlot.HEAD).m_41619_());
            // Facing south, it breaks the lowest block in front of it, then the next 200 ticks later.
            run("tick 195");
            assertFalse(block(4000, 64, 1).m_60795_());
            run("tick 10");
            assertTrue(block(4000, 64, 1).m_60795_());
            assertFalse(block(4000, 65, 1).m_60795_());
            run("tick 190");
            assertFalse(block(4000, 65, 1).m_60795_());
            run("tick 15");
            assertTrue(block(4000, 65, 1).m_60795_());
        } finally {
            // Restored in finally, so a failed assertion does not leave spawning off for later
            // tests.
            ZombieSpawnConfig.MAX_SPAWN_RATE.set(1.0);
        }
    }
}
