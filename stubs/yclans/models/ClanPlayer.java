// Stand-in for the yClans plug-in's API (another plug-in, not served by any registry here): a player and
// the tag of the clan it is in, if any.
package yclans.models;

public class ClanPlayer {
    private String clanTag;

    public boolean hasClan() {
        return clanTag != null;
    }

    public String getClanTag() {
        return clanTag;
    }

    public void setClanTag(String clanTag) {
        this.clanTag = clanTag;
    }
}
