package com.net.killcountermod.killcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import host.Game;
import host.Out;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Extra zombie drops by day, the fire zone from day 45, kill-streak bonuses. */
class DropAndStreakTest extends GameTest {
    /**
     * The five drops whose chance rises on day 15.
     */
    private static final List<String> RISING = List.of("diamond", "ghast_tear", "echo", "wither_skull", "nether_star");

    private static void clearMobs() {
        discardAllButPlayers();
    }

    /** Drops of the five items whose chance rises on day 15, over 600 kills (half by hand, half by arrow). */
    private static long risingDrops(long day) {
        // Day times 24000 is the first tick of that day.
        run("time " + day * 24000);
        List<String> lines = new ArrayList<>();
        // Even kills are by hand and odd kills are by arrow, so both kinds of player kill count.
        for (int i = 0; i < 600; i++) lines.addAll(run((i % 2 == 0 ? "kill" : "shoot") + " zombie"));
        // Empties the level so the next batch starts without these zombies or their drops.
        clearMobs();
        return lines.stream().filter(l -> l.startsWith("[drop]") && RISING.stream().anyMatch(l::contains)).count();
    }

    @Test
    void zombiesKilledByThePlayerDropMoreFromDay15() {
        // Per kill 5% of these below day 15 (mean 30, sd 5.3) and 22% from it (mean 132, sd 10.1):
        // 75 is 8.5 sd from the one and 5.6 from the other; each bound fails below once in 1e7.
        long before = risingDrops(14);
        long after = risingDrops(15);
        assertTrue(before > 2 && before < 75, "day 14: " + before);
        assertTrue(after > 75 && after < 200, "day 15: " + after);
    }

    @Test
    void zombiesKilledByNoPlayerAndOtherMobsDropNothingExtra() {
        // A zombie drops at least one extra item on 54% of kills from day 15: 40 kills without any
        // leave a chance of 1e-13 that a wrong roll goes unseen.
        run("time " + 15 * 24000);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            LivingEntity zombie = (LivingEntity) game.summon(Game.type("zombie"), 2, 0, 0);
            int from = Out.lines().size();
            // A damage source with no entity makes a kill by no player. Float.MAX_VALUE kills in
            // one hit.
            zombie.hurt(new DamageSource("lava", null, null), Float.MAX_VALUE);
            lines.addAll(Out.lines().subList(from, Out.lines().size()));
            assertFalse(zombie.m_6084_());
            lines.addAll(run("kill skeleton"));
        }
        // 40 zombies plus 40 skeletons.
        assertEquals(80, lines.stream().filter(l -> l.contains("(killed)")).count());
        assertEquals(List.of(), lines.stream().filter(l -> l.startsWith("[drop]")).toList());
    }

    /** Server ticks alone: the fire zone is the server's, and the client's tick and frame cost ten times more. */
    private static List<String> serverTicks(int count) {
        int from = Out.lines().size();
        // Only the server ticks; the client neither ticks nor draws.
        for (int i = 0; i < count; i++) game.server.tickServer();
        return new ArrayList<>(Out.lines().subList(from, Out.lines().size()));
    }

    @Test
    void fromDay45TheGroundAroundThePlayerTurnsAndSometimesBurns() {
        game.player.setGameMode(true, false); // no monsters spawn or attack
        Pattern changed = Pattern.compile("\\[block\\] (-?\\d+) (\\d+) (-?\\d+) -> (\\S+)");
        List<String> lines = new ArrayList<>();
        // The night of day 44, one day before the fire zone starts, so no block may change.
        run("time " + (44 * 24000 + 14000));
        for (int i = 0; i < 2; i++) {
            game.player.m_6034_(5000.5 + i * 10, 64, 0.5);
            lines.addAll(serverTicks(100));
        }
        assertTrue(lines.stream().noneMatch(l -> l.startsWith("[block]")), lines.toString());
        // One conversion a 100 ticks, each on fresh ground; fire above on 20% of them: none in 70
        // has a chance of 2e-7.
        run("time " + (45 * 24000 + 14000));
        int turned = 0;
        int burning = 0;
        for (int i = 0; i < 70; i++) {
            // Ten blocks on each time, so every conversion lands on ground not yet turned.
            int x = 6000 + i * 10;
            game.player.m_6034_(x + 0.5, 64, 0.5);
            for (String line : serverTicks(100)) {
                Matcher m = changed.matcher(line);
                if (!m.find()) continue;
                assertTrue(Math.abs(Integer.parseInt(m.group(1)) - x) <= 3 && Math.abs(Integer.parseInt(m.group(3))) <= 3, line);
                // The ground turns at y 63, under the player's feet at 64, and fire appears at 64
                // above it.
                if (m.group(4).equals("f_50134_") && m.group(2).equals("63")) turned++;
                else if (m.group(4).equals("fire") && m.group(2).equals("64")) burning++;
                else throw new AssertionError(line);
            }
        }
        // Exactly one conversion per 100 ticks, so 70 in 70 rounds.
        assertEquals(70, turned);
        assertTrue(burning > 0 && burning < 70, "fires " + burning);
    }

    private static List<AttributeModifier> bonuses(Attribute attribute) {
        return new ArrayList<>(game.player.m_21051_(attribute).getModifiers());
    }

    /**
     * Each of the three attributes holds one MULTIPLY_TOTAL modifier of level × 0.1, so level 6
     * gives 0.6, and none at level 0.
     */
    private static void assertLevel(int level) {
        for (Attribute attribute : List.of(Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22285_)) {
            List<AttributeModifier> modifiers = bonuses(attribute);
            assertEquals(level == 0 ? 0 : 1, modifiers.size(), attribute + " " + modifiers);
            if (level > 0) {
                assertEquals(AttributeModifier.Operation.MULTIPLY_TOTAL, modifiers.get(0).getOperation());
                assertEquals(level * 0.1, modifiers.get(0).getAmount(), 1e-9);
            }
        }
    }

    private static List<String> kills(int count) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) lines.addAll(run("kill zombie"));
        lines.addAll(run("tick 1"));
        return lines;
    }

    @Test
    void killStreakBonusesRiseByTenKillsAndGoWhenTheStreakLapses() {
        game.player.setGameMode(true, false); // no monsters spawn or attack
        run("time 0", "tick 102"); // any earlier streak lapses
        // The bonuses go on the tick after the lapse.
        run("tick 1");
        assertLevel(0);
        assertFalse(anyContains(kills(9), "[chat]"));
        assertLevel(0);
        assertTrue(anyContains(kills(1), "[chat] You're starting to feel excited..."));
        assertLevel(1);
        // Level 1 multiplies by 1.1, so a base of 0.1 becomes 0.11.
        assertEquals(0.11, game.player.m_21051_(Attributes.f_22279_).getValue(), 1e-9);
        assertTrue(anyContains(kills(50), "YOU HAVE ASCENDED TO A GOD OF WAR"));
        // 60 kills make level 6.
        assertLevel(6);
        assertFalse(game.player.m_21023_(MobEffects.f_19600_), "strength only above 60");
        kills(1);
        assertTrue(game.player.m_21023_(MobEffects.f_19600_));
        assertFalse(anyContains(kills(9), "[chat]"));
        assertLevel(6); // 70 kills: still level 6
        run("tick 102"); // the streak lapses after 100 ticks, the bonuses go on the next tick
        assertLevel(0);
        assertFalse(game.player.m_21023_(MobEffects.f_19600_));
    }
}
