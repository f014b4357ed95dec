// Stand-in for the SimpleClans plug-in's API (another plug-in, not served by any registry here): each
// player's clan membership, by name.
package net.sacredlabyrinth.phaed.simpleclans.managers;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import net.sacredlabyrinth.phaed.simpleclans.ClanPlayer;

public class ClanManager {
    private final Map<String, ClanPlayer> players = new HashMap<>();

    public ClanPlayer getClanPlayer(Player player) {
        return players.computeIfAbsent(player.getName(), name -> new ClanPlayer());
    }
}
