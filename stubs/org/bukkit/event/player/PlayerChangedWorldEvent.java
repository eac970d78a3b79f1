/*
 * Stand-in for the Bukkit API's org.bukkit.event.player.PlayerChangedWorldEvent, fired after the
 * player is in the new world.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChangedWorldEvent extends PlayerEvent {

    public PlayerChangedWorldEvent(Player player) {
        super(player);
    }
}
