/*
 * Holds a YAML document as nested maps and looks values up by dot-separated paths such as
 * "intro.text-box.x". Each typed getter returns its default when the path is missing or holds
 * another type.
 */
package de.galderen;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class Config {

    private final Map<String, Object> root;

    private Config(Map<String, Object> root) {
        this.root = root;
    }

    static Config load(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Object data = new Yaml().load(in);
            @SuppressWarnings("unchecked")
            Map<String, Object> map = data instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
            return new Config(map);
        }
    }

    static Config empty() {
        return new Config(Map.of());
    }

    private Object get(String path) {
        Object node = root;
        for (String part : path.split("\\.")) {
            // A scalar or list halfway along the path ends the lookup with null.
            if (!(node instanceof Map<?, ?> m)) {
                return null;
            }
            node = m.get(part);
        }
        return node;
    }

    public String getString(String path, String def) {
        Object v = get(path);
        // Any present value is converted with toString, so a number also reads as a string.
        return v == null ? def : v.toString();
    }

    public int getInt(String path, int def) {
        // A quoted "5" is a string, not a Number, and gives the default; decimals are truncated.
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }
}
