/*
 * Checks that PrefixosCommand returns false for no argument and for an argument other than reload,
 * and that it sends the sender nothing.
 */
package net.elriria.prefixos.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.junit.Test;

public class PrefixosCommandTest {
	@Test
	public void missingOrUnknownArgumentLeavesTheUsageToTheHost() {
		List<String> messages = new ArrayList<>();
		// The sender is a lambda that records each message, so the empty list at the end shows
		// nothing was sent and the usage line is left to the host.
		CommandSender sender = messages::add;
		PluginCommand command = new PluginCommand("prefixos", "/<command> reload");
		PrefixosCommand executor = new PrefixosCommand();

		assertFalse(executor.onCommand(sender, command, "prefixos", new String[0]));
		assertFalse(executor.onCommand(sender, command, "prefixos", new String[] {"list"}));
		assertEquals(new ArrayList<String>(), messages);
	}
}
