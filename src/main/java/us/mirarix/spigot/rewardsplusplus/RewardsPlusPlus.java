/*
 * Plugin entry point that wires everything together when the plugin is enabled. It requires a
 * Vault economy provider, then creates the cooldown, vote, utility and hologram managers,
 * registers the command and event listeners, loads rewards and cooldowns, and starts two repeating
 * tasks. Other classes reach the shared managers, the reward list and the open-inventory map
 * through this object's getters, and reach the economy through the static econ field. onDisable
 * closes tracked inventories and removes per-player holograms.
 */
package us.mirarix.spigot.rewardsplusplus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import us.mirarix.spigot.rewardsplusplus.Constructors.PlayerVotes;
import us.mirarix.spigot.rewardsplusplus.Constructors.Rewards;
import us.mirarix.spigot.rewardsplusplus.Listeners.armorStandManipulate;
import us.mirarix.spigot.rewardsplusplus.Listeners.closeInv;
import us.mirarix.spigot.rewardsplusplus.Listeners.playerInteract;
import us.mirarix.spigot.rewardsplusplus.Listeners.playerJoin;
import us.mirarix.spigot.rewardsplusplus.Listeners.playerSwitchWorld;
import us.mirarix.spigot.rewardsplusplus.Listeners.votifierEvents;
import us.mirarix.spigot.rewardsplusplus.Metrics.Metrics;
import us.mirarix.spigot.rewardsplusplus.Utils.Utils;
import us.mirarix.spigot.rewardsplusplus.commands.RewardsCommand;
import us.mirarix.spigot.rewardsplusplus.holograms.HologramsManager;
import us.mirarix.spigot.rewardsplusplus.shedulers.Cooling;
import us.mirarix.spigot.rewardsplusplus.shedulers.hologramUpdater;

public class RewardsPlusPlus extends JavaPlugin {

    /**
     * Logger named "Minecraft"; in this class it is used only for the missing-economy message.
     */
    private static final Logger log = Logger.getLogger("Minecraft");
    /**
     * Static so it can be read without an instance; it stays null when setupEconomy fails.
     */
    public static Economy econ = null;

    /**
     * Self-reference assigned in onEnable. It is null before that, and it stays null after the
     * early return for a missing economy.
     */
    private RewardsPlusPlus instance;
    private Cooldown cooldown;
    private PlayerVotes playervotes;
    private Utils utils;
    private HologramsManager hm;

    /**
     * Returned by reference from getAllrewards. Nothing in this class adds to it, so it is filled
     * through that reference.
     */
    private List<Rewards> allrewards = new ArrayList<>();

    /**
     * Keyed by Player objects; nothing in this class adds or removes entries.
     */
    public Map<Player, Inventory> hasInvOpen = new HashMap<>();

    public void onEnable() {

        // Runs before any manager is created, so on failure every manager field stays null and the
        // plugin disables itself.
        if (!setupEconomy())
        {
            log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        instance = this;
        cooldown = new Cooldown(this);
        playervotes = new PlayerVotes(this);
        utils = new Utils(this);
        hm = new HologramsManager(this);

        getCommand("rewards").setExecutor(new RewardsCommand(this));

        PluginManager pm = Bukkit.getPluginManager();

        pm.registerEvents(new playerInteract(this), this);
        pm.registerEvents(new closeInv(this), this);

        // The vote listener is registered only when a plugin named Votifier is loaded.
        if (getServer().getPluginManager().getPlugin("Votifier") != null) {
            pm.registerEvents(new votifierEvents(this), this);
        }
        pm.registerEvents(new playerJoin(this), this);
        pm.registerEvents(new armorStandManipulate(this), this);
        pm.registerEvents(new playerSwitchWorld(this), this);

        // Rewards and cooldowns are both loaded before the two repeating tasks are scheduled.
        utils.loadRewards();
        cooldown.loadCooldowns();

        // Both tasks first run after 20 ticks and then repeat every 20 ticks, about once a second
        // at the server's normal 20 ticks per second.
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(instance, new Cooling(this), 20, 20);

        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(instance, new hologramUpdater(this), 20, 20);


        // The config is copied out only when missing, then read from disk again separately for
        // each of the two flags below.
        if (!new File("plugins/RewardsPlusPlus/config.yml").exists())
            instance.getInstance().saveResource("config.yml", false);

        if (YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getBoolean("RewardsPlusPlus.update-check")) {
            // Any difference from the running version, compared case-insensitively, prints the
            // banner; the code does not check which version is newer.
            if (!utils.checkVersion().equalsIgnoreCase(this.getDescription().getVersion())) {
                System.out.println("#############################################################");
                System.out.println("#                  New RewardsPlusPlus version found!       #");
                System.out.println("#                 Please download at:                       #");
                System.out.println("# https://www.spigotmc.org/resources/intervalbonuses.23098/ #");
                System.out.println("#          You can disable this in the config.yml           #");
                System.out.println("#############################################################");
            }
        }

        if (YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getBoolean("RewardsPlusPlus.use-metrics")) {
            try {
                //Metrics
                Metrics metrics = new Metrics(this);
                metrics.start();
                System.out.println("[RewardsPlusPlus] Metrics started!");
            } catch (IOException e) {
                System.out.println("[RewardsPlusPlus] Failed to submit data to Metrics.");
            }
        }

        System.out.println("[RewardsPlusPlus] successfully enabled!");
    }


    public void onDisable() {
        for (Player players : Bukkit.getOnlinePlayers()) {
            if (players != null) {
                // Closes only inventories tracked by closeInv.
                if (closeInv.getRunnableId().containsKey(players)) {
                    players.closeInventory();
                }
            }
            // hm is null when onEnable stopped at the economy check, so it is tested before any
            // hologram is touched.
            if (hm != null && hm.getHoloStorage(players) != null) {
                hm.destroyHolo(players);
            }
        }
        // Emptied after the loop so no player keys remain once the plugin is disabled.
        closeInv.getRunnableId().clear();
        System.out.println("[RewardsPlusPlus] successfully disabled!");
    }

    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        // Vault being loaded is not enough: an Economy provider must also be registered, otherwise
        // this returns false.
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    public RewardsPlusPlus getInstance() {
        return instance;
    }

    public Cooldown getCooldown() {
        return cooldown;
    }

    public PlayerVotes getPlayervotes() {
        return playervotes;
    }

    public Utils getUtils() {
        return utils;
    }

    public void setPlayervotes(PlayerVotes playervotes) {
        this.playervotes = playervotes;
    }

    public static Logger getLog() {
        return log;
    }

    public static Economy getEcon() {
        return econ;
    }

    public List<Rewards> getAllrewards() {
        return allrewards;
    }

    public Map<Player, Inventory> getHasInvOpen() {
        return hasInvOpen;
    }

    public HologramsManager getHm() {
        return hm;
    }
}
