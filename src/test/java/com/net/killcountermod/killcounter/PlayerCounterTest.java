/*
 * Tests the kill counter kept for each player on the server and mirrored to the client: that it is
 * attached, credits kills, counts survival days, lets a streak lapse, resets on death, and
 * survives logout, login and restart. All tests share one running `game` from GameTest, so counts
 * carry over from test to test. Each game test therefore reads a baseline first and asserts only
 * on the change from it. Server values come through `cap()`; client values come from
 * ClientKillCounter's static getters, which these tests read only after a tick has passed. The
 * last two tests use bare KillCounter objects through the `counter` and `assertCounter` helpers.
 */
package com.net.killcountermod.killcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.net.killcountermod.killcounter.capability.IKillCounter;
import com.net.killcountermod.killcounter.capability.KillCounter;
import com.net.killcountermod.killcounter.capability.KillCounterProvider;
import com.net.killcountermod.killcounter.client.ClientKillCounter;

import host.Game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;

/** The kill counter per player, kills, days and death. */
class PlayerCounterTest extends GameTest {

    /** The server-side counter of the logged-in player. */
    private static IKillCounter cap() {
        // A one-slot array lets the lambda store the capability; if the player has none, the slot
        // stays unset and the method returns null.
        IKillCounter[] found = new IKillCounter[1];
        game.player.getCapability(KillCounterProvider.KILL_COUNTER_CAP).ifPresent(c -> found[0] = c);
        return found[0];
    }

    /** The first day index after the last one counted, kept below day 39 (no waves, no spawns in light). */
    private static long nextDay() {
        // Takes the larger of the counter's last day and the clock's day so a day counted in an
        // earlier test is never used again; for example, last day 12 and clock day 10 give day 13.
        long day = Math.max(cap().getLastUpdatedDay(), game.server.m_129783_().m_46468_() / 24000L) + 1;
        assertTrue(day < 39, "the class has used too many days");
        return day;
    }

    private static long gameTime() {
        return game.server.m_129783_().m_46467_();
    }

    /**
     * The capability is on players only; the zombie has none, and its kills reach the counter
     * already on the player.
     */
    @Test
    void counterIsAttachedAndKeptThroughLogoutLoginAndRestart() {
        assertTrue(game.player.getCapability(KillCounterProvider.KILL_COUNTER_CAP).isPresent());
        // without the monsters spawned near the player so far, so the zombie below is the nearest
        discardAllButPlayers();
        Entity zombie = game.summon(Game.type("zombie"), 2, 0, 0);
        assertFalse(zombie.getCapability(KillCounterProvider.KILL_COUNTER_CAP).isPresent());
        // The tick comes before the client values are read, as in every test here.
        run("kill zombie", "kill zombie", "tick 1");
        assertFalse(zombie.m_6084_());
        int kills = ClientKillCounter.getKills();
        int total = ClientKillCounter.getTotalSurvivalDays();
        // At least the two kills just made, plus whatever earlier tests added.
        assertTrue(kills >= 2);
        ServerPlayer before = game.player;
        run("logout", "login");
        // Login makes a new player object, so the counts must be carried over to it and not simply
        // left on the old one.
        assertNotSame(before, game.player);
        assertEquals(kills, cap().getKills());
        assertEquals(kills, ClientKillCounter.getKills());
        // The restart reloads from disk, so these checks cover saving as well as login sync.
        restart();
        assertEquals(kills, cap().getKills());
        assertEquals(kills, ClientKillCounter.getKills());
        assertEquals(total, ClientKillCounter.getTotalSurvivalDays());
    }

    /**
     * The kill time is read before the kill and no tick runs in between, so the recorded time is
     * the game time of the tick in which the kill happens.
     */
    @Test
    void killsByHandAndByArrowAddAKillAndAStreakRecordTheTimeAndSyncTheHud() {
        run("tick 1");
        int kills = ClientKillCounter.getKills();
        int streak = ClientKillCounter.getKillStreak();
        long killTime = gameTime();
        run("kill zombie");
        assertEquals(killTime, cap().getLastKillTime());
        run("tick 1");
        assertEquals(kills + 1, ClientKillCounter.getKills());
        assertEquals(streak + 1, ClientKillCounter.getKillStreak());
        killTime = gameTime();
        // The arrow kill also lands on the time read before the tick, and it adds to both the kill
        // count and the streak.
        run("shoot skeleton", "tick 1");
        assertEquals(killTime, cap().getLastKillTime());
        assertEquals(kills + 2, ClientKillCounter.getKills());
        assertEquals(streak + 2, ClientKillCounter.getKillStreak());
    }

    @Test
    void killCreditGoesToAnArrowsOwningPlayerButNotToAMob() {
        run("tick 1");
        int kills = cap().getKills();
        // An arrow whose damage names no causing entity: the kill goes to the arrow's owner.
        LivingEntity target = (LivingEntity) game.summon(Game.type("zombie"), 2, 0, 0);
        Projectile arrow = new Projectile(game.player.m_9236_());
        arrow.setOwner(game.player);
        // The damage has the arrow as its direct entity and null as its causing entity, so credit
        // can only come through the arrow's owner.
        target.hurt(new DamageSource("arrow", arrow, null), Float.MAX_VALUE);
        assertEquals(kills + 1, cap().getKills());
        // A zombie killed by a mob (an animal, which does not fight back afterwards) is no one's kill.
        Entity killer = game.summon(Game.type("animal"), 3, 0, 0);
        LivingEntity victim = (LivingEntity) game.summon(Game.type("zombie"), 4, 0, 0);
        // A mob is both the direct and the causing entity, so the count stays at the value after
        // the arrow kill.
        victim.hurt(new DamageSource("mob", killer, killer), Float.MAX_VALUE);
        assertFalse(victim.m_6084_());
        assertEquals(kills + 1, cap().getKills());
    }

    @Test
    void eachNewDayAddsOneSurvivalDayAndSetsTheTotalAndLoginRefreshesTheTotal() {
        long day = nextDay();
        int days = cap().getDays();
        // Twenty-one ticks of the new day add one day, once.
        run("time " + day * 24000, "tick 21");
        assertEquals(days + 1, ClientKillCounter.getDays());
        assertEquals(day + 1, ClientKillCounter.getTotalSurvivalDays());
        // Skipping three days still adds one day.
        run("time " + (day + 3) * 24000, "tick 1");
        assertEquals(days + 2, ClientKillCounter.getDays());
        assertEquals(day + 4, ClientKillCounter.getTotalSurvivalDays());
        // A new day reached without a tick: the login alone sets the total.
        run("time " + (day + 5) * 24000, "logout", "login");
        assertEquals(day + 6, ClientKillCounter.getTotalSurvivalDays());
        assertEquals(days + 2, ClientKillCounter.getDays());
    }

    @Test
    void aStreakLapsesOnlyMoreThanHundredTicksAfterTheLastKill() {
        run("kill zombie", "tick 1");
        int streak = ClientKillCounter.getKillStreak();
        assertTrue(streak >= 1);
        // The kill was at game time G; the tick that ends at G + 100 keeps the streak.
        run("tick 100");
        assertEquals(streak, ClientKillCounter.getKillStreak());
        // This tick passes G + 100, so the streak drops to 0 on the server and on the client
        // alike.
        run("tick 1");
        assertEquals(0, ClientKillCounter.getKillStreak());
        assertEquals(0, cap().getKillStreak());
    }

    @Test
    void deathKeepsKillsAndTotalDaysResetsDaysAndStreakAndRespawnResyncs() {
        long day = nextDay();
        // Starting a new day and then making a kill ensures the day count and the streak are both
        // at least one before the death.
        run("time " + day * 24000, "tick 1", "kill zombie", "tick 1");
        int kills = ClientKillCounter.getKills();
        int total = ClientKillCounter.getTotalSurvivalDays();
        assertTrue(ClientKillCounter.getDays() >= 1 && ClientKillCounter.getKillStreak() >= 1);
        run("die", "tick 1");
        assertEquals(kills, ClientKillCounter.getKills());
        assertEquals(total, ClientKillCounter.getTotalSurvivalDays());
        assertEquals(0, ClientKillCounter.getDays());
        assertEquals(0, ClientKillCounter.getKillStreak());
        // The day already counted is not counted again in the new life.
        run("tick 20");
        assertEquals(0, cap().getDays());
    }

    @Test
    void copyFromKeepsOnlyLifetimeValuesOnDeathAndAllOtherwise() {
        // Arguments in order: kills, streak, days, total days, last kill time, last updated day.
        KillCounter source = counter(7, 3, 4, 12, 555L, 11L);
        KillCounter afterDeath = counter(1, 1, 1, 1, 1L, 1L);
        // On death, kills, total days and last updated day are copied; streak, days and last kill
        // time become 0, even though the target held 1.
        afterDeath.copyFrom(source, true);
        assertCounter(afterDeath, 7, 0, 0, 12, 0L, 11L);
        KillCounter copy = new KillCounter();
        copy.copyFrom(source, false);
        assertCounter(copy, 7, 3, 4, 12, 555L, 11L);
    }

    @Test
    void nbtRoundTripKeepsEveryValueAndAMissingLastUpdatedDayReadsZero() {
        CompoundTag tag = new CompoundTag();
        // 5,000,000,000 is beyond the int range, so last kill time must be saved and loaded as a
        // long.
        counter(7, 3, 4, 12, 5_000_000_000L, 11L).saveNBTData(tag);
        KillCounter loaded = new KillCounter();
        loaded.loadNBTData(tag);
        assertCounter(loaded, 7, 3, 4, 12, 5_000_000_000L, 11L);
        CompoundTag old = new CompoundTag();
        // A tag with only two keys: each key absent from it loads as 0.
        old.m_128405_("kills", 2);
        old.m_128405_("totalSurvivalDays", 9);
        KillCounter fromOld = new KillCounter();
        fromOld.loadNBTData(old);
        assertCounter(fromOld, 2, 0, 0, 9, 0L, 0L);
    }

    private static KillCounter counter(int kills, int streak, int days, int total, long lastKill, long lastDay) {
        KillCounter counter = new KillCounter();
        counter.setKills(kills);
        counter.setKillStreak(streak);
        counter.setDays(days);
        counter.setTotalSurvivalDays(total);
        counter.setLastKillTime(lastKill);
        counter.setLastUpdatedDay(lastDay);
        return counter;
    }

    private static void assertCounter(IKillCounter c, int kills, int streak, int days, int total, long lastKill, long lastDay) {
        assertEquals(kills, c.getKills());
        assertEquals(streak, c.getKillStreak());
        assertEquals(days, c.getDays());
        assertEquals(total, c.getTotalSurvivalDays());
        assertEquals(lastKill, c.getLastKillTime());
        assertEquals(lastDay, c.getLastUpdatedDay());
    }
}
