package net.elriria.prefixos.commands;

import net.elriria.prefixos.tags.TagManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class PrefixosCommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Any other or missing argument returns false, so the host shows the usage line from plugin.yml.
		if (args.length != 1 || !args[0].equalsIgnoreCase("reload"))
			return false;

		TagManager.reload();
		sender.sendMessage("Config, language and tags reloaded.");
		return true;
	}
}
