/*
 * Stand-in for the Bukkit API's org.bukkit.event.player.PlayerInteractEvent: a click on a block.
 */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {

    private final Action action;
    private final Block clickedBlock;
    private boolean cancelled;

    public PlayerInteractEvent(Player who, Action action, Block clickedBlock) {
        super(who);
        this.action = action;
        this.clickedBlock = clickedBlock;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only keeps a flag; in Bukkit, cancelling also denies use of the block and the held item.
     */
    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
