/*
 * Stand-in for the Bukkit API's org.bukkit.inventory.PlayerInventory: a player's own 36 slots.
 */
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, "container.inventory");
    }
}
