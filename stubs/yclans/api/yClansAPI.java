// Stand-in for the yClans plug-in's API (another plug-in, not served by any registry here): each player's
// clan membership, by name.
package yclans.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import yclans.models.ClanPlayer;

public class yClansAPI {
    public static yClansAPI yclansapi = new yClansAPI();

    private final Map<String, ClanPlayer> players = new HashMap<>();

    public ClanPlayer getPlayer(Player player) {
        return players.computeIfAbsent(player.getName(), name -> new ClanPlayer());
    }
}
