// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
    PluginDescriptionFile getDescription();

    void onEnable();

    void onDisable();
}
