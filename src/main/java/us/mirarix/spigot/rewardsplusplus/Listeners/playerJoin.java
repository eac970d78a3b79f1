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

/**
 * On join, tells operators when checkVersion's result differs from the version in the plugin
 * description.
 */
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
        // config.yml is read on every join. getBoolean gives false for a missing key, so no notice
        // is sent unless the option is set.
        if (YamlConfiguration
                .loadConfiguration(new File("plugins/us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus/config.yml"))
                .getBoolean("us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus.update-check")) {
            // Any difference counts, not only a newer version, and case is ignored.
            if (!instance.getUtils().checkVersion()
                    .equalsIgnoreCase(instance.getDescription().getVersion())) {
                // Only operators see the notice.
                if (p.isOp()) {
                    p.sendMessage("");
                    p.sendMessage("\u00ef\u00bf\u00bdr              \u00ef\u00bf\u00bdbNew version found!\u00ef\u00bf\u00bdr                   ");
                    p.sendMessage("\u00ef\u00bf\u00bdr             \u00ef\u00bf\u00bdbPlease download at:\u00ef\u00bf\u00bdr                   ");
                    p.sendMessage(
                            " \u00ef\u00bf\u00bde\u00ef\u00bf\u00bdnhttps://www.spigotmc.org/resources/intervalbonuses.23098/ ");
                    p.sendMessage(
                            "          \u00ef\u00bf\u00bdaYou can disable this in the \u00ef\u00bf\u00bdeconfig.yml           ");
                    p.sendMessage("");
                }
            }
        }

    }


}
