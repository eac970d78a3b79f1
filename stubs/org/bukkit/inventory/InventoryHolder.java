/*
 * Stand-in for the Bukkit API's org.bukkit.inventory.InventoryHolder, the owner that
 * Bukkit.createInventory takes.
 */
package org.bukkit.inventory;

public interface InventoryHolder {
}
