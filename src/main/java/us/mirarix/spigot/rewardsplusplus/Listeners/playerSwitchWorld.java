/*
 * When a player changes world, this reloads holograms for that player through HologramsManager. It
 * only does so when RewardsPlusPlus.Block-Hologram.enabled is true and the new world is the world
 * of the reward block location from utils.
 */
package us.mirarix.spigot.rewardsplusplus.Listeners;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;

import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;
import us.mirarix.spigot.rewardsplusplus.Utils.Utils;
import us.mirarix.spigot.rewardsplusplus.holograms.HologramsManager;

public class playerSwitchWorld implements Listener {

    private RewardsPlusPlus instance;
    private HologramsManager hm;
    private Utils utils;

    public playerSwitchWorld(RewardsPlusPlus instance) {
        this.instance = instance;
        hm = this.instance.getHm();
        utils = this.instance.getUtils();
    }

    @EventHandler
    public void playerSwitchWorld(PlayerChangedWorldEvent event) {
        // The config is loaded again on each world change, so edits to the enabled flag apply from
        // the next change.
        File file = new File("plugins/RewardsPlusPlus/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        if (config.getBoolean("RewardsPlusPlus.Block-Hologram.enabled")) {
            // After a PlayerChangedWorldEvent the player's location is already in the destination
            // world.
            if (event.getPlayer().getLocation().getWorld().equals(utils.getLocation().getWorld())) {
                hm.reloadHolo(event.getPlayer());
            }
        }
    }
}
