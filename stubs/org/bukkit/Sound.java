/*
 * Stand-in for the Bukkit API's org.bukkit.Sound: the names that the shipped rewards.yml uses.
 */
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP,
    ENTITY_VILLAGER_NO
}
