// The start: does the host's part for the plug-in on the stand-in server (stubs/) and no more. Any error is
// let through with its cause.
package net.elriria.prefixos.example;

import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class ExampleStart {
    private ExampleStart() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        // This must come before the plug-in is loaded, since the stub's disablePlugin,
        // BukkitRunnable and JavaPlugin.getPlugin reach the server through Bukkit.
        Bukkit.setServer(server);
        PluginDescriptionFile description;
        try (InputStream in = ExampleStart.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        System.out.println("[start] plugin.yml: " + description.getName() + " " + description.getVersion()
                + ", main " + description.getMain());

        System.out.println("[start] loading " + description.getMain());
        // The main class needs an accessible no-argument constructor and must extend JavaPlugin,
        // or the cast fails.
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        // init also adds the plug-in to the manager; the data folder sits in a fresh temporary
        // directory, so each run starts with no config.yml there.
        plugin.init(server, description, Files.createTempDirectory("plugins").resolve(description.getName()).toFile());
        PluginManager pluginManager = server.getPluginManager();
        System.out.println("[start] onEnable");
        pluginManager.enablePlugin(plugin);

        Player player = new Player("Steve");
        System.out.println("[start] login of " + player.getName());
        pluginManager.callEvent(new PlayerLoginEvent(player));
        // One tick runs each scheduled task whose delay is zero; tasks with a longer delay only
        // count down by one.
        server.getScheduler().tick();
        System.out.println("[start] tab list name: " + player.getPlayerListName());
        System.out.println("[start] quit of " + player.getName());
        pluginManager.callEvent(new PlayerQuitEvent(player));

        PluginCommand command = plugin.getCommand("prefixos");
        System.out.println("[start] /prefixos reload");
        // When no executor was set, or it returns false, the usage line is printed instead.
        command.execute(server.getConsoleSender(), "prefixos", new String[] {"reload"});
        System.out.println("[start] /prefixos");
        // With no argument PrefixosCommand returns false, so this prints the usage with <command>
        // replaced by prefixos.
        command.execute(server.getConsoleSender(), "prefixos", new String[0]);

        System.out.println("[start] onDisable");
        // This calls onDisable, then drops the plug-in's listeners and cancels its scheduled
        // tasks.
        pluginManager.disablePlugin(plugin);
    }
}
