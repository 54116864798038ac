package host;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The host's single-player game: one world, one player, and the client that shows what the player sees. */
public class Game {
    private static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));

    public final MinecraftServer server;
    public final Minecraft mc = Minecraft.m_91087_();
    public ServerPlayer player;
    private GuiGraphics lastFrame = new GuiGraphics();
    private ViewportEvent.ComputeFogColor lastFogColor;
    private ViewportEvent.RenderFog lastFog;
    private boolean fogChanged;
    private float[] rainColour;

    public Game(File worldFolder) { this.server = new MinecraftServer(worldFolder); }

    /** Server login (PlayerLoggedInEvent), then the client's LoggingIn; the client then runs what it was sent and draws a frame. */
    public void login() {
        ServerLevel level = server.m_129783_();
        player = new ServerPlayer(level);
        player.setUUID(PLAYER_ID);
        // When load returns false, the player starts at a fixed point instead of Minecraft's world
        // spawn.
        if (!server.getPlayerList().load(player)) player.m_6034_(0.5, Level.GROUND_Y + 1, 0.5);
        player.f_8906_ = new ServerGamePacketListenerImpl(new Connection());
        server.getPlayerList().getPlayers().add(player);
        level.m_7967_(player);
        mc.f_91073_ = new ClientLevel(level);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_);
        Out.print("[login] Player joined the world on day " + (level.m_46468_() / 24000L + 1));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.f_91074_));
        mc.runAllTasks();
        frame();
    }

    public void logout() {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().save(player);
        server.getPlayerList().getPlayers().remove(player);
        player.m_9236_().removeEntity(player, Entity.RemovalReason.DISCARDED);
        player.f_8906_.f_9742_.disconnect();
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_));
        mc.f_91074_ = null;
        mc.f_91073_ = null;
        mc.m_91152_(null);
        player = null;
        Out.print("[logout] Player left the world");
    }

    /** One game tick of the server, then the client's tick and frame. */
    public void tick() {
        // The server tick, client tasks, client tick events and frame all run in turn on one
        // thread here, whereas Minecraft's integrated server ticks on its own thread.
        server.tickServer();
        if (player == null) return;
        respawnIfDead();
        mc.runAllTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        frame();
    }

    /** The world's stages with the rain, the fog, each layer of the HUD (Pre and Post) and the open screen. */
    public void frame() {
        // A frame is drawn only at login and after each tick, not at Minecraft's own frame rate.
        // Changes to the client show up in getLastFrame only after the next tick.
        if (mc.f_91074_ == null) return;
        mc.f_91074_.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        rainColour = null;
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            // the rain is drawn after the particles, in the shader colour then in force
            if (stage == RenderLevelStageEvent.Stage.AFTER_WEATHER && mc.f_91073_.m_46471_()) rainColour = RenderSystem.getShaderColor();
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage));
        }
        lastFogColor = new ViewportEvent.ComputeFogColor(0.75F, 0.85F, 1.0F);
        MinecraftForge.EVENT_BUS.post(lastFogColor);
        lastFog = new ViewportEvent.RenderFog(0.0F, 192.0F);
        fogChanged = MinecraftForge.EVENT_BUS.post(lastFog);
        GuiGraphics graphics = new GuiGraphics();
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, overlay.type()))) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, overlay.type()));
            }
        }
        if (mc.getScreen() != null) mc.getScreen().m_88315_(graphics, -1, -1, 0.0F);
        lastFrame = graphics;
    }

    /** The player dies (LivingDeathEvent) and respawns. */
    public void die() {
        player.die(new DamageSource("generic", null, null));
        respawnIfDead();
    }

    /**
     * A dead player is replaced by a new one: the old one leaves the level, which invalidates its
     * capabilities, then PlayerEvent.Clone and PlayerRespawnEvent are posted.
     */
    private void respawnIfDead() {
        // Unlike Minecraft, where a dead player waits on the death screen until the client asks to
        // respawn, this host replaces the player at once. Both tick and command call this after
        // their work, and die calls it directly, so a death never outlasts the step that caused
        // it.
        if (player.m_6084_()) return;
        Out.print("[death] You died");
        ServerPlayer old = player;
        old.m_142687_(Entity.RemovalReason.KILLED);
        server.getPlayerList().getPlayers().remove(old);
        player = new ServerPlayer(server.m_129783_());
        player.setUUID(old.m_20148_());
        player.f_8906_ = old.f_8906_;
        // The new player always appears at this fixed point, whereas Minecraft respawns at the
        // player's respawn point or the world spawn.
        player.m_6034_(0.5, Level.GROUND_Y + 1, 0.5);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        server.getPlayerList().getPlayers().add(player);
        server.m_129783_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        Out.print("[respawn] Player respawned");
    }

    /** Runs one command; false once the game has quit. */
    public boolean command(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty()) return true;
        if (player == null && !Arrays.asList("login", "quit", "tick", "time").contains(words[0])) {
            Out.print("[?] log in first");
            return true;
        }
        switch (words[0]) {
            case "tick" -> {
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < count; i++) tick();
            }
            case "time" -> {
                server.m_129783_().m_8615_(Long.parseLong(words[1]));
                Out.print("[time] " + words[1] + " (day " + (Long.parseLong(words[1]) / 24000L + 1) + ")");
            }
            case "summon" -> summon(type(words[1]), words.length > 4 ? Double.parseDouble(words[2]) : 2,
                    words.length > 4 ? Double.parseDouble(words[3]) : 0, words.length > 4 ? Double.parseDouble(words[4]) : 0);
            case "kill", "shoot" -> kill(type(words[1]), words[0].equals("shoot"));
            case "hurt" -> hurt(Float.parseFloat(words[1]));
            case "die" -> die();
            case "travel" -> travel(words[1]);
            case "setblock" -> setBlock(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
                    Integer.parseInt(words[3])), words[4]);
            case "logout" -> logout();
            case "login" -> login();
            case "hud" -> hud();
            case "entities" -> entities();
            case "screen" -> screen();
            case "click" -> click(line.trim().substring("click".length()).trim());
            case "quit" -> {
                if (player != null) logout();
                server.saveEverything();
                Out.print("[quit] world saved");
                return false;
            }
            default -> Out.print("[?] unknown command: " + words[0]);
        }
        if (player != null) respawnIfDead();
        return true;
    }

    /** An EntityType by its id (zombie, creeper, skeleton, animal) or its field's name. */
    public static EntityType<?> type(String name) { return constant(EntityType.class, name); }

    /** The public constant of the holder whose field name or id is the name. */
    @SuppressWarnings("unchecked")
    private static <T> T constant(Class<?> holder, String name) {
        for (Field field : holder.getFields()) {
            try {
                Object value = field.get(null);
                if (field.getName().equals(name) || value.toString().equals(name)) return (T) value;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("unknown " + holder.getSimpleName() + " " + name);
    }

    public Entity summon(EntityType<?> type, double dx, double dy, double dz) {
        Entity entity = type.m_20615_(player.m_9236_());
        if (entity == null) throw new IllegalArgumentException("cannot summon " + type);
        entity.m_6034_(player.m_20185_() + dx, player.m_20186_() + dy, player.m_20189_() + dz);
        player.m_9236_().m_7967_(entity);
        return entity;
    }

    /** The player kills the nearest one of the type, or one summoned beside it, by hand or by arrow. */
    public LivingEntity kill(EntityType<?> type, boolean byArrow) {
        LivingEntity target = player.m_9236_().getEntities().stream()
                .filter(e -> e.getType() == type && e instanceof LivingEntity && e.m_6084_() && e != player)
                .map(LivingEntity.class::cast).min((a, b) -> Double.compare(a.m_20280_(player), b.m_20280_(player)))
                .orElseGet(() -> (LivingEntity) summon(type, 2, 0, 0));
        Entity direct = player;
        if (byArrow) {
            Projectile arrow = new Projectile(player.m_9236_());
            arrow.setOwner(player);
            arrow.m_6034_(target.m_20185_(), target.m_20186_() + 1, target.m_20189_());
            direct = arrow;
        }
        Out.print("[kill] Player " + (byArrow ? "shoots " : "strikes ") + target);
        target.hurt(new DamageSource(byArrow ? "arrow" : "player", direct, player), Float.MAX_VALUE);
        return target;
    }

    /** A zombie hits the player. */
    public void hurt(float amount) {
        Zombie zombie = new Zombie(player.m_9236_());
        zombie.m_6034_(player.m_20185_() + 1, player.m_20186_(), player.m_20189_());
        player.hurt(new DamageSource("mob", zombie, zombie), amount);
        Out.print(String.format("[health] %.1f", player.m_21223_()));
    }

    public void travel(String name) {
        ResourceKey<Level> key = switch (name) {
            case "nether" -> Level.NETHER;
            case "end" -> Level.END;
            default -> Level.OVERWORLD;
        };
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(player, key))) return;
        player.m_9236_().removeEntity(player, Entity.RemovalReason.CHANGED_DIMENSION);
        ServerLevel target = server.getLevel(key);
        target.m_7967_(player);
        mc.f_91073_ = new ClientLevel(target);
        Out.print("[travel] now in " + key.m_135782_());
    }

    public void setBlock(BlockPos pos, String name) {
        Block block = constant(Blocks.class, name);
        BlockState state = block.m_49966_();
        player.m_9236_().m_7731_(pos, state, 3);
        if (block instanceof DoorBlock) player.m_9236_().m_7731_(pos.m_7494_(), state.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
    }

    public GuiGraphics getLastFrame() { return lastFrame; }

    public ViewportEvent.ComputeFogColor getLastFogColor() { return lastFogColor; }

    /** The shader colour the last frame's rain was drawn in, or null when it did not rain. */
    public float[] getRainColour() { return rainColour; }

    /** The fog of the last frame, or null when it was left as it was. */
    public ViewportEvent.RenderFog getChangedFog() { return fogChanged ? lastFog : null; }

    private void hud() {
        lastFrame.getDraws().forEach(draw -> Out.print("[hud] " + draw));
        if (lastFogColor != null) {
            Out.print(String.format("[fog] colour %.2f %.2f %.2f, distance %s", lastFogColor.getRed(), lastFogColor.getGreen(),
                    lastFogColor.getBlue(), fogChanged ? String.format("%.0f", lastFog.getFarPlaneDistance()) : "unchanged"));
        }
        if (rainColour != null) Out.print(String.format("[rain] colour %.2f %.2f %.2f", rainColour[0], rainColour[1], rainColour[2]));
        float[] shader = RenderSystem.getShaderColor();
        Out.print(String.format("[shader colour] %.2f %.2f %.2f %.2f", shader[0], shader[1], shader[2], shader[3]));
        if (mc.f_91073_ != null) {
            Out.print("[particles] " + mc.f_91073_.getParticles().size() + " since the last hud");
            mc.f_91073_.getParticles().clear();
        }
    }

    private void entities() {
        for (Entity entity : player.m_9236_().getEntities()) {
            if (entity.m_20270_(player) > 32) continue;
            StringBuilder line = new StringBuilder("[entity] ").append(entity);
            if (!entity.m_19880_().isEmpty()) line.append(" tags ").append(entity.m_19880_());
            if (entity.isSilent()) line.append(" silent");
            if (entity.isOnFire()) line.append(" on fire");
            if (entity instanceof LivingEntity living) {
                if (!living.getActiveEffects().isEmpty()) line.append(" effects ").append(living.getActiveEffects());
                line.append(" attributes ").append(living.getAttributes());
            }
            if (entity instanceof Mob mob) {
                if (mob.m_5448_() != null) line.append(" target ").append(mob.m_5448_().getType());
                if (mob.m_21563_().getLookingAt() != null) line.append(" looking at ").append(mob.m_21563_().getLookingAt().getType());
            }
            Out.print(line.toString());
        }
    }

    private void screen() {
        Screen screen = mc.getScreen();
        if (screen == null) {
            Out.print("[screen] none");
            return;
        }
        StringBuilder line = new StringBuilder("[screen] " + screen.getTitle().getString());
        for (Button button : screen.getWidgets()) line.append(" [").append(button.m_6035_().getString()).append(']');
        Out.print(line.toString());
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, -1, -1, 0.0F);
        graphics.getDraws().forEach(draw -> Out.print("[screen] " + draw));
    }

    private void click(String label) {
        Screen screen = mc.getScreen();
        Button button = screen == null ? null : screen.getWidgets().stream()
                .filter(b -> b.m_6035_().getString().equals(label)).findFirst().orElse(null);
        if (button == null) {
            Out.print("[click] no button " + label);
            return;
        }
        Out.print("[click] " + label);
        button.onPress();
    }
}
