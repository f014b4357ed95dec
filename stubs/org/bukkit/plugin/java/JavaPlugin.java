// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): the base of a plug-in's main class.
// The host creates it, then hands it its server, its plugin.yml and its data folder through init.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        server.getPluginManager().addPlugin(this);
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (clazz.isInstance(plugin)) return clazz.cast(plugin);
        }
        throw new IllegalStateException(clazz.getName() + " is not loaded");
    }

    public Server getServer() {
        return server;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Logger getLogger() {
        return Logger.getLogger(description.getName());
    }

    // Copies the config.yml packed with the plug-in into its data folder, unless one is there already.
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in == null || file.exists()) return;
            Files.createDirectories(dataFolder.toPath());
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save " + file, e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = FileConfiguration.load(new File(dataFolder, "config.yml"));
    }

    // The command of that name from plugin.yml, or null when plugin.yml has none.
    public PluginCommand getCommand(String name) {
        Map<String, Object> command = description.getCommands().get(name);
        if (command == null) return null;
        return commands.computeIfAbsent(name, key -> new PluginCommand(key, (String) command.get("usage")));
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
