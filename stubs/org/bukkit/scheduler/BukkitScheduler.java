// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): the server's repeating tasks,
// each run by tick() when it is due.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();

    void schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        tasks.add(new Task(plugin, runnable, delay, Math.max(1, period)));
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin == plugin);
    }

    // Advances the server by one tick.
    public void tick() {
        for (Task task : new ArrayList<>(tasks)) {
            if (task.wait-- > 0) continue;
            task.wait = task.period - 1;
            task.runnable.run();
        }
    }

    private static final class Task {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long wait;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.wait = delay;
            this.period = period;
        }
    }
}
