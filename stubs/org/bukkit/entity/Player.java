// Stand-in for the Bukkit API (the Minecraft server host is not rebuilt): an online player with a name,
// the permissions granted to it and its name in the tab list.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Player {
    private final String name;
    private final Set<String> permissions;
    private String playerListName;

    public Player(String name, String... permissions) {
        this.name = name;
        this.permissions = new HashSet<>(Arrays.asList(permissions));
        this.playerListName = name;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String name) {
        this.playerListName = name;
    }
}
