/*
 * Stand-in for the Bukkit API's org.bukkit.inventory.meta.ItemMeta: display name and lore.
 */
package org.bukkit.inventory.meta;

import java.util.List;

/**
 * A plain class here; in Bukkit, ItemMeta is an interface.
 */
public class ItemMeta {

    private String displayName;
    private List<String> lore;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }
}
