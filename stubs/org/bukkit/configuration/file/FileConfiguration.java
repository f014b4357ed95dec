// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): a configuration read from a YAML
// file with SnakeYAML; a missing file gives an empty configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    public FileConfiguration(Map<String, Object> values) {
        super(values, "");
    }

    public static FileConfiguration load(File file) {
        if (!file.isFile()) return new FileConfiguration(null);
        try (InputStream in = Files.newInputStream(file.toPath())) {
            Map<String, Object> values = new Yaml().load(in);
            return new FileConfiguration(values);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
