// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): a task that a plug-in schedules.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    // Runs after delay ticks, then every period ticks.
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        Bukkit.getServer().getScheduler().schedule(plugin, this, delay, period);
    }
}
