/*
 * Stand-in for the Bukkit API's org.bukkit.World: a name, its blocks, the armor stands spawned in
 * it, and sounds, which are printed on the console.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;

public class World {

    private final String name;
    private final List<ArmorStand> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("[sound] " + sound + " at " + name + " " + location.getBlockX() + ","
                + location.getBlockY() + "," + location.getBlockZ());
    }

    /**
     * The stand-in spawns armor stands only; the stand keeps its own copy of the location.
     */
    public <T> T spawn(Location location, Class<T> type) {
        ArmorStand stand = new ArmorStand(location.clone());
        entities.add(stand);
        return type.cast(stand);
    }

    public List<ArmorStand> getEntities() {
        return entities;
    }
}
