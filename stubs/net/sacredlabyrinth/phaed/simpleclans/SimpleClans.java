// Stand-in for the SimpleClans plug-in's API (another plug-in, not served by any registry here): the
// plug-in, which holds the clan manager.
package net.sacredlabyrinth.phaed.simpleclans;

import org.bukkit.plugin.java.JavaPlugin;

import net.sacredlabyrinth.phaed.simpleclans.managers.ClanManager;

public class SimpleClans extends JavaPlugin {
    private final ClanManager clanManager = new ClanManager();

    public ClanManager getClanManager() {
        return clanManager;
    }
}
