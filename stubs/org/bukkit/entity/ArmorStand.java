/*
 * Stand-in for the Bukkit API's org.bukkit.entity.ArmorStand: an entity that stays in its world
 * until remove().
 */
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand {

    private final Location location;
    private boolean visible = true;
    /**
     * Only stored: the stand never falls here, while a Bukkit armor stand with gravity drops.
     */
    private boolean gravity = true;
    private String customName;
    private boolean customNameVisible;

    public ArmorStand(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean hasGravity() {
        return gravity;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public void remove() {
        location.getWorld().getEntities().remove(this);
    }
}
