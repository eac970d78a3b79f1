/*
 * Stand-in for the Bukkit API's org.bukkit.inventory.Inventory: a title and its slots.
 */
package org.bukkit.inventory;

public class Inventory {

    private final String title;
    private final ItemStack[] items;

    /**
     * In Bukkit, Inventory is an interface made through createInventory.
     */
    public Inventory(int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getName() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }
}
