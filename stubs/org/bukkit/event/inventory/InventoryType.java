/*
 * Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryType, for its SlotType.
 */
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST;

    public enum SlotType {
        CONTAINER,
        OUTSIDE
    }
}
