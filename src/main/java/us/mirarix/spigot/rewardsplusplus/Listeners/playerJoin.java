/*
 * On each join, if update-check is true in config.yml, compares the string from
 * utils.checkVersion() with the version in the plugin description. When they differ, ignoring
 * case, operators get a fixed notice telling them a new version exists and that the check can be
 * turned off in config.yml.
 */
package us.mirarix.spigot.rewardsplusplus.Listeners;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;
import us.mirarix.spigot.rewardsplusplus.Utils.Utils;
import us.mirarix.spigot.rewardsplusplus.holograms.HologramsManager;

public class playerJoin implements Listener {
    private RewardsPlusPlus instance;
    private Utils utils;
    private HologramsManager hm;

    public playerJoin(RewardsPlusPlus instance) {
        this.instance = instance;
        utils = this.instance.getUtils();
        hm = this.instance.getHm();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        // config.yml is read on every join. A missing update-check key reads as false, which skips
        // the check.
        if (YamlConfiguration
                .loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml"))
                .getBoolean("RewardsPlusPlus.update-check")) {
            // Any difference between the two strings triggers the notice, because they are
            // compared for equality rather than ordered.
            if (!instance.getUtils().checkVersion()
                    .equalsIgnoreCase(instance.getDescription().getVersion())) {
                // Only operators see the notice; other players get nothing.
                if (p.isOp()) {
                    p.sendMessage("");
                    p.sendMessage("\u00a7r              \u00a7bNew version found!\u00a7r                   ");
                    p.sendMessage("\u00a7r             \u00a7bPlease download at:\u00a7r                   ");
                    p.sendMessage(
                            " \u00a7e\u00a7nhttps://www.spigotmc.org/resources/intervalbonuses.23098/ ");
                    p.sendMessage(
                            "          \u00a7aYou can disable this in the \u00a7econfig.yml           ");
                    p.sendMessage("");
                }
            }
        }

    }


}
