/*
 * Handles the two player actions on the rewards GUI: right-clicking the configured reward block
 * opens it, and clicking a slot in it claims the reward set for that slot. Opening builds the
 * inventory with utils.generateInv and fires PlayerOpenGuiEvent, which closeInv uses to start
 * refreshing the GUI. A click checks every configured Rewards entry, takes those whose 1-based
 * slot matches the clicked slot, and branches on the reward type ECONOMY, VOTE or TIME. Each
 * branch checks the optional permission, then the cost and the per-player cooldown. On success it
 * takes the cost, records a new cooldown, runs console commands, sends messages and plays a sound.
 * Any click that reaches the reward loop is cancelled, so items cannot be taken out of the GUI.
 */
package us.mirarix.spigot.rewardsplusplus.Listeners;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

import us.mirarix.spigot.rewardsplusplus.Constructors.Constructor;
import us.mirarix.spigot.rewardsplusplus.Constructors.Rewards;
import us.mirarix.spigot.rewardsplusplus.Cooldown;
import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;
import us.mirarix.spigot.rewardsplusplus.Utils.Utils;
import us.mirarix.spigot.rewardsplusplus.events.PlayerOpenGuiEvent;

public class playerInteract implements Listener {
    private RewardsPlusPlus instance;
    private Cooldown cooldown;
    private Utils utils;

    /**
     * Cooldown and Utils are fetched once from the plugin here, so both must already exist when
     * this listener is constructed.
     */
    public playerInteract(RewardsPlusPlus instance) {
        this.instance = instance;
        cooldown = this.instance.getCooldown();
        utils = this.instance.getUtils();
    }

    @EventHandler
    public void playerInteract(PlayerInteractEvent event) {
        // Only right-clicks on a block count; left clicks and clicks in the air are ignored.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // Location equality compares the world and exact coordinates, so only the one block
            // returned by utils.getLocation opens the GUI.
            if (event.getClickedBlock().getLocation().equals(utils.getLocation())) {
                if (event.getPlayer().hasPermission("RewardsPlusPlus.rewards.block")) {
                    // The inventory is built per player, so its contents can depend on who opened
                    // it.
                    Inventory inv = utils.generateInv(event.getPlayer());
                    event.getPlayer().openInventory(inv);
                    // Fired after the inventory is open, so closeInv's repeating task starts
                    // updating an inventory the player is already viewing.
                    PlayerOpenGuiEvent e = new PlayerOpenGuiEvent(event.getPlayer(), inv);
                    Bukkit.getServer().getPluginManager().callEvent(e);
                    // Cancelling the interaction stops the clicked block's own right-click
                    // behaviour from running on top of the GUI.
                    event.setCancelled(true);
                } else {
                    // Players without RewardsPlusPlus.rewards.block only get the no-permission
                    // message, read fresh from config.yml and passed through utils.format.
                    event.getPlayer().sendMessage(utils.format(
                            YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml"))
                                    .getString("RewardsPlusPlus.messages.no-permission")));
                }

            }

        }
    }


    @EventHandler
    public void playerInt(InventoryClickEvent event) {

        // Only players can claim rewards. Clicks outside the window return before any cancel, so
        // they behave normally.
        if (!(event.getWhoClicked() instanceof Player))
            return;
        if (event.getSlotType().equals(InventoryType.SlotType.OUTSIDE))
            return;
        Player player = (Player) event.getWhoClicked();
        // Clicks in the player's own inventory are left uncancelled, so the player can still move
        // their own items while the GUI is open.
        if (event.getClickedInventory() instanceof PlayerInventory)
            return;
        // Only the first space-separated word of the title and of the configured name are
        // compared, after colour translation; the name defaults to "&a&lRewards" when the key is
        // missing. For example, a configured "&a&lRewards Menu" also matches a GUI titled
        // "§a§lRewards Shop", because both start with "§a§lRewards".
        if (!event.getInventory().getName().split(" ")[0]
                .equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&',
                        YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml"))
                                .getString("RewardsPlusPlus.gui-name", "&a&lRewards"))
                        .split(" ")[0]))
            return;

        // event.getSlot() counts from 0 and rw.getSlot() from 1, so a reward set to slot 1 answers
        // clicks on the top-left slot 0. The loop does not stop at the first match, so every
        // reward sharing a slot is processed.
        for (Rewards rw : instance.getAllrewards()) {
            if (event.getSlot() == rw.getSlot() - 1) {
                // Economy rewards
                if (rw.getRt().toString().equalsIgnoreCase("ECONOMY")) {
                    // The permission node is "rewards." followed by the reward name, e.g.
                    // "rewards.daily" for a reward named daily.
                    if (rw.isNeedpermission()) {
                        if (!player.hasPermission("rewards." + rw.getName())) {
                            // Each need-permission line gets %name% replaced with the player's
                            // name and colour codes translated before it is sent.
                            for (String message : rw.getNeedPermissionLore()) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', message.replace("%name%", player.getName())));
                            }
                            // Sound.valueOf throws IllegalArgumentException for a name that is not
                            // a Sound constant. The exception is swallowed, so a bad sound name in
                            // the reward config just means no sound is played.
                            try {
                                player.getWorld().playSound(player.getLocation(),
                                        Sound.valueOf(rw.getUnsuccessfullSound()), 1, 1);
                            } catch (IllegalArgumentException e) {
                            }
                            // The GUI is closed on a missing permission, so closeInv's close
                            // handling cancels the refresh task.
                            event.getView().close();
                            event.setCancelled(true);
                        } else {
                            // A claim needs a balance of at least the needed value and no running
                            // cooldown for this reward and player. For example, a balance of 100
                            // with a cost of 100 passes, and 99.5 fails.
                            if (!(RewardsPlusPlus.econ.getBalance(player) < rw.getNeeded_value())
                                    && !cooldown.isUUIDCooling(rw.getName(), player.getUniqueId())) {
                                // Payment is withdrawn first, then the cooldown is recorded, and
                                // only then do the commands run.
                                RewardsPlusPlus.econ.withdrawPlayer(player, rw.getNeeded_value());
                                // The cooldown record holds the reward name, player UUID, the
                                // reward's configured cooldown and the claim time in milliseconds
                                // as its start.
                                cooldown.saveCooldown(rw.getName(),
                                        new Constructor(rw.getName(), player.getUniqueId(), rw.getCooldown(),
                                                System.currentTimeMillis()));
                                // Commands run as the console, with %name% replaced by the
                                // player's name, so they are not limited by the player's own
                                // permissions.
                                for (String commands : rw.getCommands()) {
                                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                                            commands.replace("%name%", player.getName()));
                                }
                                for (String message : rw.getMessage()) {
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                            message.replace("%name%", player.getName())));
                                }
                                try {
                                    player.getWorld().playSound(player.getLocation(),
                                            Sound.valueOf(rw.getSuccessfullSound()), 1, 1);
                                } catch (IllegalArgumentException e) {
                                }

                            } else {
                                // A failed claim, from too little money or an active cooldown,
                                // only plays the failure sound; no message is sent and the GUI
                                // stays open.
                                try {
                                    player.getWorld().playSound(player.getLocation(),
                                            Sound.valueOf(rw.getUnsuccessfullSound()), 1, 1);
                                } catch (IllegalArgumentException e) {
                                }
                                event.setCancelled(true);
                            }
                        }
                    } else {
                        // Same claim logic as the permission branch above, for rewards that do not
                        // require a permission.
                        if (!(RewardsPlusPlus.econ.getBalance(player) < rw.getNeeded_value())
                                && !cooldown.isUUIDCooling(rw.getName(), player.getUniqueId())) {
                            RewardsPlusPlus.econ.withdrawPlayer(player, rw.getNeeded_value());
                            cooldown.saveCooldown(rw.getName(),
                                    new Constructor(rw.getName(), player.getUniqueId(), rw.getCooldown(),
                                            System.currentTimeMillis()));
                            for (String commands : rw.getCommands()) {
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                                        commands.replace("%name%", player.getName()));
                            }
                            for (String message : rw.getMessage()) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        message.replace("%name%", player.getName())));
                            }
                            try {
                                player.getWorld().playSound(player.getLocation(),
                                        Sound.valueOf(rw.getSuccessfullSound()), 1, 1);
                            } catch (IllegalArgumentException e) {
                            }

                        } else {
                            try {
                                player.getWorld().playSound(player.getLocation(),
                                        Sound.valueOf(rw.getUnsuccessfullSound()), 1, 1);
                            } catch (IllegalArgumentException e) {
                            }
                            event.setCancelled(true);
                        }
                    }
                    // The click is cancelled whatever the outcome, so the reward item stays in the
                    // GUI.
                    event.setCancelled(true);
                } else if (rw.getRt().toString().equalsIgnoreCase("VOTE")) {
                    if (rw.isNeedpermission()) {
                        if (!player.hasPermission("rewards." + rw.getName())) {
                            for (String message : rw.getNeedPermissionLore()) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', message.replace("%name%", player.getName())));
                            }
                            try {
                                player.getWorld().playSound(player.getLocation(),
                                        Sound.valueOf(rw.getUnsuccessfullSound()), 1, 1);
                            } catch (IllegalArgumentException e) {
                            }
                            event.getView().close();
                            event.setCancelled(true);
                        } else {
                            // VOTE rewards are gated by the stored vote count instead of a
                            // balance: the count must be at least the needed value and the
                            // cooldown must not be running.
                            if (instance.getPlayervotes().getPlayerVotes(player) >= rw.getNeeded_value()
                                    && !cooldown.isUUIDCooling(rw.getName(), player.getUniqueId())) {
                                // Called once per successful claim; how many votes it removes is
                                // decided inside that method, not by the needed value here.
                                instance.getPlayervotes().removePlayerVote(player);
                                cooldown.saveCooldown(rw.getName(),
                                        new Constructor(rw.getName(), player.getUniqueId(), rw.getCooldown(),
                                                System.currentTimeMillis()));
                                for (String commands : rw.getCommands()) {
                                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                                            commands.replace("%name%", player.getName()));
                                }
                                for (String message : rw.getMessage()) {
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                            message.replace("%name%", player.getName())));
                                }
                                try {
                                    player.getWorld().playSound(player.getLocation(),
                                            Sound.valueOf(rw.getSuccessfullSound()), 1, 1);
                                } catch (IllegalArgumentException e) {
                                }
                            } else {
                                try {
                                    player.getWorld().playSound(player.getLocation(),
                                            Sound.valueOf(rw.getUnsuccessfullSound()), 1, 1);
                                } catch (IllegalArgumentException e) {
                                }
                                event.setCancelled(true);
                            }
                        }
                    } else {
                        // Same vote check as above, for rewards that do not require a permission.
                        if (instance.getPlayervotes().getPlayerVotes(player) >= rw.getNeeded_value()
                                && !cooldown.isUUIDCooling(rw.getName(), player.getUniqueId())) {
                            // Vote removal comes before the cooldown is saved and the commands
                            // run, matching the permission branch.
                            instance.getPlayervotes().removePlayerVote(player);
                            cooldown.saveCooldown(rw.getName(),
                                    new Constructor(rw.getName(), player.getUniqueId(), rw.getCooldown(),
                                            System.currentTimeMillis()));
                            for (String commands : rw.getCommands()) {
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                                        commands.replace("%name%", player.getName()));
                            }
                            for (String message : rw.getMessage()) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        message.replace("%name%", player.getName())));
                            }
                            try {
                                player.getWorld().playSound(player.getLocation(),
                                        Sound.valueOf(rw.getSuccessfullSound()), 1, 1);
                            } catch (IllegalArgumentException e) {
                            }
                        } else {
                            try {
                                player.getWorld().playSound(player.getLocation(),
                                        Sound.valueOf(rw.getUnsuccessfullSound()), 1, 1);
                            } catch (IllegalArgumentException e) {
                            }
                            event.setCancelled(true);
                        }
                    }
                    event.setCancelled(true);
                } else if (rw.getRt().toString().equalsIgnoreCase("TIME")) {
                    if (rw.isNeedpermission()) {
                        if (!player.hasPermission("rewards." + rw.getName())) {
                            for (String message : rw.getNeedPermissionLore()) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', message.replace("%name%", player.getName())));
                            }
                            try {
                                player.getWorld().playSound(player.getLocation(),
                                        Sound.valueOf(rw.getUnsuccessfullSound()), 1, 1);
                            } catch (IllegalArgumentException e) {
                            }
                            event.getView().close();
                            event.setCancelled(true);
                        } else {
                            // An active cooldown only plays the failure sound and cancels the
                            // click.
                            if (cooldown.isUUIDCooling(rw.getName(), player.getUniqueId())) {
                                try {
                                    player.getWorld().playSound(player.getLocation(),
                                            Sound.valueOf(rw.getUnsuccessfullSound()), 1, 1);
                                } catch (IllegalArgumentException e) {
                                }
                                event.setCancelled(true);
                            } else {
                                // On success this branch runs the commands and messages first and
                                // saves the cooldown afterwards.
                                for (String commands : rw.getCommands()) {
                                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                                            commands.replace("%name%", player.getName()));
                                }
                                for (String message : rw.getMessage()) {
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                            message.replace("%name%", player.getName())));
                                }
                                cooldown.saveCooldown(rw.getName(),
                                        new Constructor(rw.getName(), player.getUniqueId(), rw.getCooldown(),
                                                System.currentTimeMillis()));
                                try {
                                    player.getWorld().playSound(player.getLocation(),
                                            Sound.valueOf(rw.getSuccessfullSound()), 1, 1);
                                } catch (IllegalArgumentException e) {
                                }
                            }
                        }
                    } else {
                        // Same cooldown-only check as above, for rewards that do not require a
                        // permission.
                        if (cooldown.isUUIDCooling(rw.getName(), player.getUniqueId())) {
                            try {
                                player.getWorld().playSound(player.getLocation(),
                                        Sound.valueOf(rw.getUnsuccessfullSound()), 1, 1);
                            } catch (IllegalArgumentException e) {
                            }
                            event.setCancelled(true);
                        } else {
                            for (String commands : rw.getCommands()) {
                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
                                        commands.replace("%name%", player.getName()));
                            }
                            for (String message : rw.getMessage()) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                                        message.replace("%name%", player.getName())));
                            }
                            cooldown.saveCooldown(rw.getName(),
                                    new Constructor(rw.getName(), player.getUniqueId(), rw.getCooldown(),
                                            System.currentTimeMillis()));
                            try {
                                player.getWorld().playSound(player.getLocation(),
                                        Sound.valueOf(rw.getSuccessfullSound()), 1, 1);
                            } catch (IllegalArgumentException e) {
                            }
                        }
                    }
                    // The click is cancelled whatever the outcome, so the TIME reward item stays
                    // in the GUI.
                    event.setCancelled(true);
                }
            }
        }
        // Also cancels clicks on slots with no reward, so nothing in the GUI can be picked up.
        event.setCancelled(true);
    }
}
