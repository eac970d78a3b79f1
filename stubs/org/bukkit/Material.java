/*
 * Stand-in for the Bukkit API's org.bukkit.Material: STONE and the names that the shipped
 * rewards.yml uses.
 */
package org.bukkit;

public enum Material {
    STONE,
    CHEST,
    GOLD_INGOT,
    PAPER,
    STAINED_GLASS_PANE,
    BARRIER
}
