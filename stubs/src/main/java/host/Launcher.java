package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The host's part of the stand-in: loads the mod the way Forge does, then plays single-player in
 * run/world with one player, reading one command a line until quit or the end of input.
 */
public class Launcher {
    private static String modId;

    public static void main(String[] args) throws IOException {
        Game game = start(Path.of("run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!game.command(line)) return;
        }
        game.command("quit");
    }

    /** Loads the mod (once a process) with its configs in runDir/config, opens runDir/world and logs the player in. */
    public static Game start(Path runDir) {
        load(runDir.resolve("config"));
        Game game = new Game(runDir.resolve("world").toFile());
        game.login();
        return game;
    }

    /**
     * Reads the mod id from META-INF/mods.toml, constructs the @Mod class with that id, registers
     * each @Mod.EventBusSubscriber class of the mod (or of no mod) that runs on the client, loads
     * every config the mod registered and posts ModConfigEvent.Loading, then posts
     * FMLCommonSetupEvent and runs the work it enqueued.
     */
    public static synchronized String load(Path configDir) {
        if (modId != null) return modId;
        try {
            ClassLoader loader = Launcher.class.getClassLoader();
            URL modsToml = loader.getResource("META-INF/mods.toml");
            try (Reader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
                List<Config> mods = new TomlParser().parse(reader).get("mods");
                modId = mods.get(0).get("modId");
            }
            List<Class<?>> classes = scan(Path.of(modsToml.toURI()).getParent().getParent(), loader);
            IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) type.getDeclaredConstructor().newInstance();
            }
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null || !(subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                        || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) continue;
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
                Out.print("[load] subscriber " + type.getName() + " on the " + subscriber.bus() + " bus");
            }
            for (ModConfig config : ModLoadingContext.get().getConfigs()) {
                Path file = configDir.resolve(config.getFileName());
                config.getSpec().load(file);
                modBus.post(new ModConfigEvent.Loading(config));
                Out.print("[load] config " + file);
            }
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            modBus.post(setup);
            setup.runEnqueuedWork();
            Out.print("[load] " + modId + " loaded");
            return modId;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
    }

    private static List<Class<?>> scan(Path root, ClassLoader loader) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(f -> f.toString().endsWith(".class")).sorted().<Class<?>>map(f -> {
                String name = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".");
                try {
                    return Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }).toList();
        }
    }
}
