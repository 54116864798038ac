package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.minecraft.ChatFormatting;

/**
 * Stand-in for Minecraft's Component: a literal text, or a translation key looked up in each
 * namespace's assets/&lt;namespace&gt;/lang/en_us.json on the classpath; a missing key reads as itself.
 */
public class Component {
    private static Map<String, String> language;

    private final String text;
    private final boolean translatable;
    private Style style = Style.f_131099_;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component m_237113_(String text) { return new Component(text, false); }

    public static Component literal(String text) { return m_237113_(text); }

    public static Component m_237115_(String key) { return new Component(key, true); }

    public String getString() { return translatable ? language().getOrDefault(text, text) : text; }

    public Component m_130940_(ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    public Component m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public Style getStyle() { return style; }

    /**
     * Returns the text, where Minecraft's toString gives a debug description of the component.
     */
    @Override
    public String toString() { return getString(); }

    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            for (URL root : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                URI uri = root.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (java.nio.file.FileSystemAlreadyExistsException ignored) {
                    }
                }
                try (Stream<Path> namespaces = Files.list(Path.of(uri))) {
                    // Only en_us.json is read, whatever language is selected; Minecraft loads the
                    // selected language over en_us from resource packs.
                    for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                        try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
                            language.putAll(new Gson().<Map<String, String>>fromJson(reader,
                                    new TypeToken<Map<String, String>>() { }.getType()));
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException | FileSystemNotFoundException e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return language;
    }
}
