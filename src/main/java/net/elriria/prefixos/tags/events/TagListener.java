/*
 * Keeps TagManager's registry in step with player sessions. On login it fetches the player's
 * TagPlayer, creates one if the registry lacks it, then loads its tag. On quit it removes the
 * player's entry if present.
 */
package net.elriria.prefixos.tags.events;

import net.elriria.prefixos.tags.TagManager;
import net.elriria.prefixos.tags.player.TagPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class TagListener implements Listener {
	@EventHandler
	public void join(PlayerLoginEvent event) {
		Player player = event.getPlayer();

		TagPlayer tagPlayer = TagManager.getPlayer(player);

		// An entry returned by getPlayer is reused only if the registry contains it.
		if (!(TagManager.containsPlayer(tagPlayer)))
			tagPlayer = TagManager.createPlayer(player);

		// Runs for both reused and newly created entries.
		tagPlayer.loadTag();
	}

	@EventHandler
	public void quit(PlayerQuitEvent event) {
		TagPlayer tagPlayer = TagManager.getPlayer(event.getPlayer());
		if (TagManager.containsPlayer(tagPlayer))
			TagManager.deletePlayer(tagPlayer);
	}
}
