/*
 * Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryCloseEvent.
 */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {

    public InventoryCloseEvent(InventoryView transaction) {
        super(transaction);
    }

    public Player getPlayer() {
        // Bukkit returns a HumanEntity here, not a Player.
        return transaction.getPlayer();
    }
}
