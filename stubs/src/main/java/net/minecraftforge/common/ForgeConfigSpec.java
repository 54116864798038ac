package net.minecraftforge.common;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

/**
 * Stand-in for Forge's ForgeConfigSpec: values defined by a builder and kept in a TOML file; a
 * missing or invalid value takes its default and the file is written back with its comments.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /** Reads the file, corrects what is missing or out of range, and writes it back in the spec's order. */
    public void load(Path file) {
        CommentedConfig read = new TomlParser().parse(file.toFile(), FileNotFoundAction.READ_NOTHING);
        CommentedConfig loaded = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        for (ConfigValue<?> value : values) {
            Object raw = read.get(value.path);
            Object valid = !value.valid.test(raw) ? value.defaultValue
                    : value.defaultValue instanceof Double ? (Object) ((Number) raw).doubleValue() : raw;
            loaded.set(value.path, valid);
            if (value.comment != null) loaded.setComment(value.path, value.comment);
        }
        this.config = loaded;
        this.file = file;
        // Writes the file on every load, while Forge writes it back only when a value needed
        // correcting.
        save();
    }

    private void save() {
        file.toFile().getParentFile().mkdirs();
        new TomlWriter().write(config, file.toFile(), WritingMode.REPLACE);
    }

    public static class Builder {
        private final Deque<String> path = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.addLast(name);
            // A comment given before push is dropped here, while Forge keeps it as the section's
            // comment.
            comment = null;
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), defaultValue, comment));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            // Forge appends a Range line to the comment, and this stub writes the comment alone.
            return add(new IntValue(key(name), defaultValue, comment, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(name), defaultValue, comment, min, max));
        }

        private List<String> key(String name) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            return key;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(new ArrayList<>(values)); }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
        }

        public T get() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            }
            Object raw = spec.config.get(path);
            return convert(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }

        /** Sets the value and writes the file. */
        public void set(T value) {
            get();
            spec.config.set(path, value);
            // Writes the file on every set, while Forge's set changes only the loaded config until
            // save is called.
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, raw -> raw instanceof Integer i && i >= min && i <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override
        Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
}
