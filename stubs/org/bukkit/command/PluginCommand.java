// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): a command from plugin.yml, run by
// the executor that the plug-in sets.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name, usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    // Runs the command as the host does: when the executor returns false, the sender is shown the usage.
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean done = executor != null && executor.onCommand(sender, this, label, args);
        if (!done && getUsage() != null) sender.sendMessage(getUsage().replace("<command>", label));
        return done;
    }
}
