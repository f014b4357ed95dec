// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): who runs a command.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
