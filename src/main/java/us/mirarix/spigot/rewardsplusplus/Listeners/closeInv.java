/*
 * Turns a close of the rewards GUI into a PlayerCloseGuiEvent, and ties a refresh task to each
 * opened GUI. A PlayerOpenGuiEvent starts a repeating sync task that calls utils.addRewards on
 * that inventory. The task id is kept in a static map keyed by player. When the matching
 * PlayerCloseGuiEvent fires, the stored id is used to cancel the task. The GUI is recognised by
 * comparing the closed inventory's title with the colour-translated gui-name from config.yml.
 */
package us.mirarix.spigot.rewardsplusplus.Listeners;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;
import us.mirarix.spigot.rewardsplusplus.Utils.Utils;
import us.mirarix.spigot.rewardsplusplus.events.PlayerCloseGuiEvent;
import us.mirarix.spigot.rewardsplusplus.events.PlayerOpenGuiEvent;

public class closeInv implements Listener {

    private RewardsPlusPlus instance;
    private Utils utils;
    /**
     * Static so getRunnableId can hand it out without an instance; a second open by the same
     * player replaces the stored id with the new task's id.
     */
    private static Map<Player, Integer> runnableId = new HashMap<>();

    public closeInv(RewardsPlusPlus instance) {
        this.instance = instance;
        utils = instance.getUtils();
    }

    @EventHandler
    public void closeinv(InventoryCloseEvent event) {
        // config.yml is read from disk on every close. The title must equal the translated
        // gui-name, ignoring case.
        if (event.getInventory().getName().equalsIgnoreCase(ChatColor
                .translateAlternateColorCodes('&', YamlConfiguration
                        .loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml"))
                        .getString("RewardsPlusPlus.gui-name")))) {
            // The custom event takes a Player, so other human entities are ignored here.
            if (!(event.getPlayer() instanceof Player))
                return;
            PlayerCloseGuiEvent e = new PlayerCloseGuiEvent((Player) event.getPlayer(), event.getInventory());
            Bukkit.getServer().getPluginManager().callEvent(e);
        }
    }

    @EventHandler
    public void playerOpenGUI(PlayerOpenGuiEvent event) {
        // Delay 0 and period 20 ticks: the first run happens at once, then about once a second at
        // the normal 20 ticks per second.
        int runnableId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this.instance, new Runnable() {
            @Override
            public void run() {
                utils.addRewards(event.getInventory(), event.getPlayer());
            }
        }, 0, 20);

        closeInv.runnableId.put(event.getPlayer(), runnableId);
    }

    @EventHandler
    public void playerCloseGUI(PlayerCloseGuiEvent event) {
        // A close without a recorded open does nothing.
        if (runnableId.containsKey(event.getPlayer())) {
            Bukkit.getServer().getScheduler().cancelTask(runnableId.get(event.getPlayer()));
        }
    }

    public static Map<Player, Integer> getRunnableId() {
        return runnableId;
    }
}
