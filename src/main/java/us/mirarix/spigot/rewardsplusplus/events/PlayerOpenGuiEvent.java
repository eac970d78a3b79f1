package us.mirarix.spigot.rewardsplusplus.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.Inventory;

/**
 * Fired once a player has opened the rewards GUI, so that closeInv starts redrawing its items.
 */
public class PlayerOpenGuiEvent extends PlayerEvent {

    private static final HandlerList handlers = new HandlerList();

    private Inventory inventory;

    public PlayerOpenGuiEvent(Player player, Inventory inventory) {
        super(player);
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
