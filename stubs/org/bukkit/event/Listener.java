// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): a class with event methods.
package org.bukkit.event;

public interface Listener {
}
