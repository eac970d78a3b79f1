/*
 * Stand-in for the Bukkit API's org.bukkit.entity.Player: an online player with an offline-mode
 * UUID, permissions, a place in a world, the block it looks at and its open inventory. Messages
 * are printed on the console as "[NAME] text".
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player implements OfflinePlayer, CommandSender {

    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private Location location;
    private Block target;
    private InventoryView openView;

    public Player(String name, Location location) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Permission names are case-insensitive, and operators have every permission.
     */
    public void addPermission(String permission) {
        permissions.add(permission.toLowerCase());
    }

    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission.toLowerCase());
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location.clone();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Null while no inventory is open.
     */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new InventoryView(this, inventory);
        return openView;
    }

    public void closeInventory() {
        if (openView == null) {
            return;
        }
        InventoryView view = openView;
        openView = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }

    public void setTargetBlock(Block target) {
        this.target = target;
    }

    /**
     * The block set by setTargetBlock when it is in this world within maxDistance blocks, else
     * null.
     */
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        if (target == null || target.getWorld() != getWorld()
                || target.getLocation().distance(location) > maxDistance) {
            return null;
        }
        return target;
    }
}
