/*
 * Stand-in for the Bukkit API's org.bukkit.block.Block: a position in a world.
 */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }
}
