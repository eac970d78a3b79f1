/*
 * Stand-in for the Bukkit API's org.bukkit.block.Block: a position in a world.
 */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {

    private final Location location;

    public Block(World world, int x, int y, int z) {
        location = new Location(world, x, y, z);
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }
}
