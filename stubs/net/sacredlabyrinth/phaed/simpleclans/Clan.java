// Stand-in for the SimpleClans plug-in's API (another plug-in, not served by any registry here): a clan and
// its tag.
package net.sacredlabyrinth.phaed.simpleclans;

public class Clan {
    private final String tag;

    public Clan(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
