// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): the server's plug-ins and their
// event listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Plugin> plugins = new ArrayList<>();
    private final Set<Plugin> enabled = new HashSet<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getDescription().getName().equals(name)) return plugin;
        }
        return null;
    }

    public void enablePlugin(Plugin plugin) {
        if (enabled.add(plugin)) plugin.onEnable();
    }

    public boolean isPluginEnabled(Plugin plugin) {
        return enabled.contains(plugin);
    }

    // Disables an enabled plug-in: calls onDisable, then drops its listeners and its tasks.
    public void disablePlugin(Plugin plugin) {
        if (!enabled.remove(plugin)) return;
        plugin.onDisable();
        listeners.values().removeIf(owner -> owner == plugin);
        Bukkit.getServer().getScheduler().cancelTasks(plugin);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    // Hands the event to every registered @EventHandler method that takes its type.
    public void callEvent(Object event) throws InvocationTargetException, IllegalAccessException {
        for (Listener listener : new ArrayList<>(listeners.keySet())) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
