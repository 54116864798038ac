package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

/**
 * Stand-in for Minecraft's EntityType: makes its entity. Zombies and creepers are made as such;
 * the other monster types the mod names are plain monsters named by their field. SKELETON and
 * ANIMAL are the host's, for its summon and kill commands.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> f_20501_ = new EntityType<>("zombie", Zombie::new);
    public static final EntityType<Creeper> f_20558_ = new EntityType<>("creeper", Creeper::new);
    /**
     * These are made as plain Monster, without the behaviour of their own classes in Minecraft.
     */
    public static final EntityType<Monster> f_20524_ = monster("f_20524_");
    public static final EntityType<Monster> f_20479_ = monster("f_20479_");
    public static final EntityType<Monster> f_20495_ = monster("f_20495_");
    public static final EntityType<Monster> f_20566_ = monster("f_20566_");
    public static final EntityType<Monster> f_20481_ = monster("f_20481_");
    public static final EntityType<Monster> f_20458_ = monster("f_20458_");
    public static final EntityType<Monster> f_20493_ = monster("f_20493_");
    public static final EntityType<Monster> f_20518_ = monster("f_20518_");
    public static final EntityType<Monster> f_20568_ = monster("f_20568_");
    public static final EntityType<Monster> f_20496_ = monster("f_20496_");
    public static final EntityType<Monster> f_217015_ = monster("f_217015_");
    public static final EntityType<Skeleton> SKELETON = new EntityType<>("skeleton", Skeleton::new);
    public static final EntityType<Animal> ANIMAL = new EntityType<>("animal", Animal::new);
    public static final EntityType<Entity> PLAYER = new EntityType<>("player", null);
    public static final EntityType<Entity> ITEM = new EntityType<>("item", null);
    public static final EntityType<Entity> ARROW = new EntityType<>("arrow", null);

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    private static EntityType<Monster> monster(String id) { return new EntityType<>(id, Monster::new); }

    /**
     * PLAYER, ITEM and ARROW have no factory and give null; in Minecraft the item and arrow types
     * make entities.
     */
    public T m_20615_(Level level) { return factory == null ? null : factory.apply(this, level); }

    @Override
    public String toString() { return id; }
}
