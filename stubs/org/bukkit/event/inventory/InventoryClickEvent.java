/*
 * Stand-in for the Bukkit API's org.bukkit.event.inventory.InventoryClickEvent. A raw slot counts
 * through the top inventory, then the player's own; a negative one is outside the window.
 */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {

    private final int rawSlot;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        super(view);
        this.rawSlot = rawSlot;
    }

    public Player getWhoClicked() {
        return transaction.getPlayer();
    }

    public InventoryType.SlotType getSlotType() {
        return rawSlot < 0 ? InventoryType.SlotType.OUTSIDE : InventoryType.SlotType.CONTAINER;
    }

    /**
     * Null outside the window.
     */
    public Inventory getClickedInventory() {
        if (rawSlot < 0) {
            return null;
        }
        return rawSlot < getInventory().getSize() ? getInventory() : transaction.getBottomInventory();
    }

    /**
     * The index in the clicked inventory.
     */
    public int getSlot() {
        return rawSlot < getInventory().getSize() ? rawSlot : rawSlot - getInventory().getSize();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
