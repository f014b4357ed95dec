// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): the server console, which prints
// what it is sent.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }
}
