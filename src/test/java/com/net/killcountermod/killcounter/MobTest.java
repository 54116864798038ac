/*
 * Checks smart mob behaviour and monster spawning by placing the player on fresh ground, setting
 * day and time, then ticking and inspecting entities and printed lines. Spawned mobs are those
 * tagged ModSpawnedMob but not WaveMob, and tickThroughCheck advances to the next multiple of the
 * spawn interval, so counts are taken right after one check. Random behaviour is checked with loop
 * counts large enough that a wrong result goes unseen only with tiny odds, stated beside each
 * loop. One game is shared, so changed config values are restored to their defaults in finally
 * blocks.
 */
package com.net.killcountermod.killcounter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.net.killcountermod.killcounter.config.ZombieSpawnConfig;
import com.net.killcountermod.killcounter.handler.MobSpawnHandler;

import host.Game;
import host.Out;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

/** Smart mobs (SmartMobHandler) and monster spawning near players (MobSpawnHandler). */
class MobTest extends GameTest {
    /**
     * The tag spawned() looks for; the last test also adds it by hand to a summoned zombie.
     */
    private static final String SPAWNED = "ModSpawnedMob";

    private static ServerLevel level() { return game.server.m_129783_(); }

    /**
     * Time in ticks at 24000 a day, e.g. day 38 at 19000 gives 912000 + 19000 = 931000.
     */
    private static void at(long day, long timeOfDay) { run("time " + (day * 24000 + timeOfDay)); }

    /** Puts the player, in survival or creative (no monster spawns near it or targets it), at x on fresh ground. */
    private static void setUp(double x, boolean creative) {
        // Discarding first keeps an earlier test's mobs out of the counts. Each test uses its own
        // x, so it starts on ground no other test has changed.
        discardAllButPlayers();
        game.player.setGameMode(creative, false);
        game.player.m_6034_(x, 64, 0.5);
        game.player.m_21153_(20);
    }

    private static Mob summon(String type, double dx) { return (Mob) game.summon(Game.type(type), dx, 0, 0); }

    /** An animal that did not become an impostor (one in ten does from day 55). */
    private static Animal plainAnimal(double dx) {
        // Each impostor is discarded so it cannot act on the player. With one in ten turning, a
        // thousand straight impostors is beyond any real chance.
        for (int tries = 0; tries < 1000; tries++) {
            Animal animal = (Animal) summon("animal", dx);
            if (!animal.m_19880_().contains("ImpostorAnimal")) return animal;
            animal.m_142687_(Entity.RemovalReason.DISCARDED);
        }
        throw new AssertionError("every animal became an impostor");
    }

    private static List<Mob> spawned() {
        return level().m_6443_(Mob.class, game.player.m_20191_().m_82400_(100),
                m -> m.m_19880_().contains(SPAWNED) && !m.m_19880_().contains("WaveMob"));
    }

    /** Ticks up to and through the next spawn check (game time a multiple of the interval). */
    private static void tickThroughCheck(int interval) {
        // Waits until the next multiple of the interval: at game time 931050 with interval 100 it
        // waits 50, and at an exact multiple the outer modulo gives 0, not 100.
        long wait = (interval - level().m_46467_() % interval) % interval;
        if (wait > 0) run("tick " + wait);
        assertEquals(0, spawned().size(), "nothing spawns between checks");
        // This single tick is the one that runs the check.
        run("tick 1");
    }

    @Test
    void zombieBreaksTheDoorBetweenItAndThePlayer() {
        setUp(100.5, false);
        at(10, 14000);
        // Two doors side by side along z; the zombie summoned 2 blocks east stands beyond the
        // first door from the player at x 100.5.
        BlockPos door = new BlockPos(101, 64, 0);
        BlockPos next = new BlockPos(101, 64, 1);
        game.setBlock(door, "oak_door");
        game.setBlock(next, "oak_door");
        Zombie zombie = (Zombie) summon("zombie", 2);
        List<String> lines = new ArrayList<>();
        // Ticks one at a time, up to 60, stopping once the door position's block check passes, and
        // keeps every line for the stage checks.
        for (int i = 0; i < 60 && !level().m_8055_(door).m_60795_(); i++) lines.addAll(run("tick 1"));
        assertSame(game.player, zombie.m_5448_());
        // Every break stage from 0 to 9 must have been printed for the first door's position.
        for (int stage = 0; stage < 10; stage++) assertTrue(anyContains(lines, "[break] 101 64 0 stage " + stage), lines.toString());
        assertTrue(level().m_8055_(door).m_60795_() && level().m_8055_(door.m_7494_()).m_60795_());
        // The door beside it takes 40 ticks of its own.
        run("tick 1");
        // One tick after the first door falls, the second still stands; 40 more ticks finish it.
        assertFalse(level().m_8055_(next).m_60795_());
        run("tick 40");
        assertTrue(level().m_8055_(next).m_60795_());
    }

    @Test
    void animalsStareFromDay35AndOneInTenTurnsImpostorFromDay55() {
        setUp(200.5, true);
        at(34, 14000);
        Animal early = (Animal) summon("animal", 3);
        run("tick 40");
        assertNull(early.m_21563_().getLookingAt());
        at(35, 14000);
        Animal starer = (Animal) summon("animal", -3);
        run("tick 40"); // it starts staring on half of the ticks: never in 40 has a chance of 1e-12
        assertSame(game.player, starer.m_21563_().getLookingAt());
        // The animal summoned on day 34 still stares at nothing after 40 ticks on day 35, so only
        // the animal summoned on day 35 stares.
        assertNull(early.m_21563_().getLookingAt());

        at(54, 14000);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 150; i++) lines.addAll(run("summon animal")); // were it wrong: 1e-7 to see none
        assertFalse(anyContains(lines, "Something is watching you"));
        // Fresh ground again, so the day-54 animals are gone before impostors are counted.
        setUp(200.5, true);
        at(55, 14000);
        int from = Out.lines().size();
        List<Animal> impostors = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            Animal animal = (Animal) summon("animal", 1);
            if (animal.m_19880_().contains("ImpostorAnimal")) impostors.add(animal);
        }
        lines = Out.lines().subList(from, Out.lines().size());
        // 300 rolls of 10%: mean 30, sd 5.2; below 6 or above 80 fails once in 1e8.
        assertTrue(impostors.size() > 5 && impostors.size() < 80, "impostors " + impostors.size());
        // Each impostor must come with exactly one action-bar message and one sound line, so both
        // counts equal the number of impostors.
        assertEquals(impostors.size(), lines.stream().filter(l -> l.equals("[action bar] Something is watching you...")).count());
        assertEquals(impostors.size(), lines.stream().filter(l -> l.startsWith("[sound] f_11887_")).count());

        Animal impostor = impostors.get(0);
        // Leaves only the first impostor among the animals, so it alone can target the player once
        // survival mode is on.
        for (Entity e : new ArrayList<>(level().getEntities())) {
            if (e instanceof Animal && e != impostor) e.m_142687_(Entity.RemovalReason.DISCARDED);
        }
        game.player.setGameMode(false, false);
        run("tick 20");
        assertSame(game.player, impostor.m_5448_());
        assertEquals(20, game.player.m_21223_(), "an animal has no attack damage to hit with");

        // A converted animal with attack damage, loaded again: its goals come back, with no second
        // message, and its hit deals 4 + day / 20.
        Animal reloaded = new Animal(EntityType.ANIMAL, level()) {
            { addAttribute(Attributes.f_22281_, 2.0); }
        };
        // Tagged before it joins the level, as an impostor read back from a save would be; no new
        // message may follow.
        reloaded.m_20049_("ImpostorAnimal");
        reloaded.m_6034_(game.player.m_20185_() - 1, game.player.m_20186_(), game.player.m_20189_());
        from = Out.lines().size();
        level().m_7967_(reloaded);
        run("tick 1");
        assertFalse(anyContains(Out.lines().subList(from, Out.lines().size()), "Something is watching you"));
        assertSame(game.player, reloaded.m_5448_());
        // One hit on day 55: 20 - (4 + 55 / 20.0) = 20 - 6.75 = 13.25, with the day term kept as a
        // fraction.
        assertEquals(20 - (4 + 55 / 20.0F), game.player.m_21223_(), 1e-4);
    }

    /** The animals' per-tick effects: silence from day 45, shadow following from day 60, ghost sounds from day 70. */
    @Test
    void animalEffectsGrowByDay() {
        setUp(300.5, true);
        at(44, 14000);
        List<Animal> animals = new ArrayList<>();
        for (int i = 0; i < 10; i++) animals.add((Animal) summon("animal", 2 + i));
        // 300 ticks on day 44 must leave all ten animals loud.
        run("tick 300");
        assertTrue(animals.stream().noneMatch(Entity::isSilent));
        at(45, 14000);
        run("tick 300"); // 1% a tick: an animal stays loud through 300 ticks with 5%, all ten with 1e-13
        assertTrue(animals.stream().anyMatch(Entity::isSilent));

        // On day 59 both plain animals stay where they were summoned, 2 and 8 blocks away. On day
        // 60 the near one backs past 3 and the far one comes within 7.5. Impostors are left out so
        // only the shadowing moves them.
        for (long day = 59; day <= 60; day++) {
            setUp(300.5, true);
            at(day, 14000);
            Animal near = plainAnimal(2);
            Animal far = plainAnimal(-8);
            run("tick 5");
            double nearDistance = near.m_20270_(game.player);
            double farDistance = far.m_20270_(game.player);
            if (day == 59) {
                assertEquals(2, nearDistance, 1e-9);
                assertEquals(8, farDistance, 1e-9);
            } else {
                assertTrue(nearDistance > 3, "backs away: " + nearDistance);
                assertTrue(farDistance < 7.5, "comes closer: " + farDistance);
            }
        }

        // The ghost sound is rolled in each of the player's living ticks, 1 in 5000: none in 80000
        // has a chance of 1e-7. The ticks are posted alone, since whole game ticks cost far more.
        for (long day = 69; day <= 70; day++) {
            at(day, 14000);
            int from = Out.lines().size();
            // Living tick events go straight to the Forge bus for the player, without running
            // whole game ticks.
            for (int i = 0; i < 80000; i++) MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(game.player));
            long sounds = Out.lines().subList(from, Out.lines().size()).stream().filter(l -> l.startsWith("[sound] f_12614_")).count();
            // Sounds must appear on day 70 and never on day 69.
            assertEquals(day == 70, sounds > 0, "day " + day + ": " + sounds);
        }
    }

    @Test
    void monstersSpawnNearThePlayerOnTheIntervalUpToTheCap() {
        setUp(400.5, false);
        at(38, 19000); // 01:00, the night rate, 0.3 + 38 * 0.02, is capped at 1: every check spawns
        // Lit-area spawning is turned on so light cannot block this check, and the cap is lowered
        // to 3.
        ZombieSpawnConfig.SPAWN_IN_LIT_AREAS.set(true);
        ZombieSpawnConfig.MAX_ZOMBIES.set(3);
        try {
            tickThroughCheck(100);
            List<Mob> mobs = spawned();
            assertEquals(3, mobs.size(), "five a check, up to the cap of three");
            for (Mob mob : mobs) {
                // Every spawned mob must persist and lie between 8 and 21.5 blocks from the player
                // horizontally.
                assertTrue(mob.isPersistenceRequired());
                double distance = Math.hypot(mob.m_20185_() - game.player.m_20185_(), mob.m_20189_() - game.player.m_20189_());
                assertTrue(distance > 8 && distance < 21.5, "distance " + distance);
            }
        } finally {
            // Restores the defaults, lit-area spawning off and a cap of 60.
            ZombieSpawnConfig.SPAWN_IN_LIT_AREAS.set(false);
            ZombieSpawnConfig.MAX_ZOMBIES.set(60);
        }
    }

    @Test
    void onlyBlockLightKeepsSpawnsAwayAndEachQuarterOfTheDayTakesItsOwnRate() {
        setUp(500.5, false);
        at(38, 19000);
        tickThroughCheck(100);
        assertEquals(5, spawned().size(), "the open ground has sky light, but no block light");
        // 07:00 is in the morning: day 0 adds nothing to the morning rate
        setUp(500.5, false);
        // Morning rate 1 and night rate 0, so a spawn at 07:00 can only come from the morning
        // rate.
        ZombieSpawnConfig.MORNING_RATE.set(1.0);
        ZombieSpawnConfig.NIGHT_RATE.set(0.0);
        try {
            at(0, 1000);
            tickThroughCheck(100);
            assertEquals(5, spawned().size());
        } finally {
            // Restores the default rates, 0.1 and 0.3.
            ZombieSpawnConfig.MORNING_RATE.set(0.1);
            ZombieSpawnConfig.NIGHT_RATE.set(0.3);
        }
    }

    @Test
    void fromDay39NothingSpawnsOnWaveNightsAndAtMostOneAtEachOtherCheck() {
        // A 20-tick interval, so each pass of 20 server ticks covers exactly one check.
        ZombieSpawnConfig.SPAWN_TICK_INTERVAL.set(20);
        ZombieSpawnConfig.SPAWN_IN_LIT_AREAS.set(true);
        try {
            // Outside the night a check spawns with 0.1 times the rate (0.083 to 0.1): none in 150
            // checks has a chance of 6e-7, as has a wrong spawn in the night going unseen.
            int total = 0;
            for (int i = 0; i < 300; i++) {
                boolean night = i % 2 == 0;
                setUp(600.5, false);
                // Even passes use 16000 or 980 and count as night; odd passes use 1000 or 15980.
                // The pairs 980/1000 and 15980/16000 straddle both edges of the night on day 39.
                at(39, night ? (i % 4 == 0 ? 16000 : 980) : (i % 4 == 1 ? 1000 : 15980));
                for (int t = 0; t < 20; t++) game.server.tickServer(); // the server's ticks alone: ten times cheaper
                int count = spawned().size();
                // Night checks must spawn nothing, and other checks at most one mob.
                assertTrue(count <= (night ? 0 : 1), "check " + i + ": " + count);
                total += count;
            }
            // At least one spawn outside the night, so the zero counts are not from spawning being
            // off.
            assertTrue(total > 0);
        } finally {
            ZombieSpawnConfig.SPAWN_TICK_INTERVAL.set(100);
            ZombieSpawnConfig.SPAWN_IN_LIT_AREAS.set(false);
        }
    }

    @Test
    void monsterTypesWidenByDay() {
        // The rarest type, 0.5% from day 80, is missing from 4000 picks with a chance of 2e-9.
        Set<String> expected = new TreeSet<>(List.of("zombie", "f_20524_", "creeper", "f_20479_"));
        // Paired with added, and expected only grows: day 14 gives the base 4 types, days 15 and
        // 39 give 8, days 40 and 64 give 11, days 65 and 79 give 12, and day 80 gives all 13.
        long[][] steps = {{14}, {15, 39}, {40, 64}, {65, 79}, {80}};
        String[][] added = {{}, {"f_20495_", "f_20566_", "f_20481_", "f_20458_"}, {"f_20493_", "f_20518_", "f_20568_"},
                {"f_217015_"}, {"f_20496_"}};
        for (int step = 0; step < steps.length; step++) {
            expected.addAll(List.of(added[step]));
            for (long day : steps[step]) {
                Set<String> types = new TreeSet<>();
                // Compared as sorted sets of names, so an extra type fails as surely as a missing
                // one.
                for (int i = 0; i < 4000; i++) types.add(MobSpawnHandler.pickMonster(day).toString());
                assertEquals(expected, types, "day " + day);
            }
        }
    }

    private static List<Zombie> buffed(long day) {
        List<Zombie> zombies = new ArrayList<>();
        // 200 zombies for each day give every checked chance of at least 15% the odds stated in
        // the test.
        for (int i = 0; i < 200; i++) {
            Zombie zombie = EntityType.f_20501_.m_20615_(level());
            MobSpawnHandler.applyBuff(zombie, day);
            zombies.add(zombie);
        }
        return zombies;
    }

    private static Set<String> helmets(List<Zombie> zombies) {
        Set<String> items = new HashSet<>();
        for (Zombie z : zombies) {
            ItemStack helmet = z.getItemBySlot(EquipmentSlot.HEAD);
            if (!helmet.m_41619_()) items.add(helmet.getItem().toString());
        }
        return items;
    }

    private static boolean anyEffect(List<Zombie> zombies, net.minecraft.world.effect.MobEffect effect) {
        return zombies.stream().anyMatch(z -> z.m_21023_(effect));
    }

    @Test
    void gearEffectsAndEnchantmentsGrowByDay() {
        // 200 zombies a day; each chance checked is at least 15% (none in 200: 8e-15).
        assertEquals(Set.of("f_42407_"), helmets(buffed(5)));
        List<Zombie> day20 = buffed(20);
        // No zombie has an effect on day 20, while some do on day 21.
        assertTrue(day20.stream().allMatch(z -> z.getActiveEffects().isEmpty()));
        assertTrue(anyEffect(buffed(21), MobEffects.f_19596_));
        List<Zombie> day40 = buffed(40);
        assertTrue(helmets(day40).size() > 0);
        // Helmets appear by day 40 but carry no enchantment, and neither of the two effects
        // checked here is present yet.
        assertTrue(day40.stream().allMatch(z -> z.getItemBySlot(EquipmentSlot.HEAD).getEnchantmentLevel() == 0));
        assertFalse(anyEffect(day40, MobEffects.f_19606_) || anyEffect(day40, MobEffects.f_19600_));
        List<Zombie> day90 = buffed(90);
        // Day 90 gives exactly two helmet types, with head, chest and main hand all enchanted on
        // every zombie.
        assertEquals(Set.of("f_42472_", "f_42480_"), helmets(day90));
        for (Zombie z : day90) {
            for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.MAINHAND)) {
                assertTrue(z.getItemBySlot(slot).getEnchantmentLevel() > 0, slot + " of " + z);
            }
        }
        assertTrue(anyEffect(day90, MobEffects.f_19606_));
        MobEffectInstance strength = day90.stream().filter(z -> z.m_21023_(MobEffects.f_19600_)).findFirst().orElseThrow()
                .getActiveEffects().stream().filter(e -> e.getEffect() == MobEffects.f_19600_).findFirst().orElseThrow();
        // The first zombie found with this effect must have it at amplifier 1.
        assertEquals(1, strength.getAmplifier());
    }

    @Test
    void onlyTaggedMobsAreKeptFromBurningInDaylight() {
        setUp(700.5, true);
        level().m_8606_(0, 0, false, false); // clear skies: rain from day 50 would put the fire out
        // Day 10 at 1000 is daylight, where an untagged zombie burns.
        at(10, 1000);
        LivingEntity plain = summon("zombie", 3);
        LivingEntity tagged = summon("zombie", -3);
        // Tagged by hand after summoning, so only the tag separates it from the other zombie.
        tagged.m_20049_(SPAWNED);
        // 41 ticks, enough for the plain zombie to lose health while the tagged one stays at 20.
        run("tick 41");
        assertTrue(plain.m_21223_() < 20, "the untagged zombie burns");
        assertEquals(20, tagged.m_21223_());
    }
}
