// Stand-in for the SimpleClans plug-in's API (another plug-in, not served by any registry here): a player
// and the clan it is in, if any.
package net.sacredlabyrinth.phaed.simpleclans;

public class ClanPlayer {
    private Clan clan;

    public Clan getClan() {
        return clan;
    }

    public void setClan(Clan clan) {
        this.clan = clan;
    }
}
