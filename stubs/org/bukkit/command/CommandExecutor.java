// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): runs a plug-in's command; false
// asks the host to show the command's usage.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
