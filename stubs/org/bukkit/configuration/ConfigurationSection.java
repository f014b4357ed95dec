// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): a map-backed section of a
// configuration, with paths whose parts are joined by '.'.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> values;
    private final String path;

    public ConfigurationSection(Map<String, Object> values, String path) {
        this.values = values == null ? new LinkedHashMap<>() : values;
        this.path = path;
    }

    public String getCurrentPath() {
        return path;
    }

    @SuppressWarnings("unchecked")
    public Object get(String key) {
        Object value = values;
        for (String part : key.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<String, Object>) value).get(part);
        }
        return value;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof Map) {
                for (String child : getConfigurationSection(entry.getKey()).getKeys(true)) keys.add(entry.getKey() + "." + child);
            }
        }
        return keys;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    // The string at key, or def when there is none.
    public String getString(String key, String def) {
        String value = getString(key);
        return value == null ? def : value;
    }

    /**
     * A string such as "true" gives true here, unlike Bukkit, which returns true only for a stored
     * Boolean and false otherwise.
     */
    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String key) {
        Object value = get(key);
        if (!(value instanceof Map)) return null;
        return new ConfigurationSection((Map<String, Object>) value, path.isEmpty() ? key : path + "." + key);
    }
}
