/*
 * Handles the rewards command for players only. With no arguments it opens the rewards inventory
 * built by Utils and fires a PlayerOpenGuiEvent. The reload, removecooldown and setholo
 * subcommands reload data and restart the repeating tasks, clear one online player's cooldown for
 * a named reward, or save the looked-at block as the hologram anchor and rebuild every online
 * player's hologram. Each subcommand checks its own permission on top of the base
 * RewardsPlusPlus.rewards permission, and messages come from config.yml read from disk on each
 * call.
 */
package us.mirarix.spigot.rewardsplusplus.commands;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import us.mirarix.spigot.rewardsplusplus.Constructors.Constructor;
import us.mirarix.spigot.rewardsplusplus.Constructors.Rewards;
import us.mirarix.spigot.rewardsplusplus.Cooldown;
import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;
import us.mirarix.spigot.rewardsplusplus.Utils.Utils;
import us.mirarix.spigot.rewardsplusplus.events.PlayerOpenGuiEvent;
import us.mirarix.spigot.rewardsplusplus.holograms.HologramsManager;
import us.mirarix.spigot.rewardsplusplus.shedulers.Cooling;
import us.mirarix.spigot.rewardsplusplus.shedulers.hologramUpdater;

public class RewardsCommand implements CommandExecutor  {

	
	private RewardsPlusPlus instance;
	private Cooldown cooldown;
	private Utils utils;
	private HologramsManager hm;
	
	
	
	
	/**
	 * Cooldown, Utils and HologramsManager are fetched from the plugin once here, so the plugin
	 * must have created them before this executor is built.
	 */
	public RewardsCommand(RewardsPlusPlus instance) {
		this.instance = instance;
		cooldown = this.instance.getCooldown();
		utils = this.instance.getUtils();
		hm = this.instance.getHm();
		
	}


	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if(sender instanceof Player) {
			
			
			Player p = (Player) sender;
			// The config is read from disk on every command, so message edits in config.yml take
			// effect without a reload.
			File file = new File("plugins/RewardsPlusPlus/config.yml");
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

			
			
			if(cmd.getName().equalsIgnoreCase("rewards")) {
				if(p.hasPermission("RewardsPlusPlus.rewards")) {
					if(args.length == 0) {
						if(p.hasPermission("RewardsPlusPlus.rewards")) {
							Inventory inv = utils.generateInv(p);
							
							p.openInventory(inv);
							
							// Listeners are told only after the inventory is already open.
							PlayerOpenGuiEvent event = new PlayerOpenGuiEvent(p, inv);
							Bukkit.getServer().getPluginManager().callEvent(event);
						}else {
							p.sendMessage(utils.format(config.getString("RewardsPlusPlus.messages.no-permission")));
						}
					}
					else if(args.length >= 1) {
						
						if(args[0].equalsIgnoreCase("reload")) {
							if(p.hasPermission("RewardsPlusPlus.rewards.reload")) {
								
								p.sendMessage(utils.format("&f&l[!] &aReloading config files..."));
								
								
								// Every task of this plugin is cancelled before the two repeating
								// tasks are scheduled again, so a reload does not leave them running
								// twice.
								Bukkit.getServer().getScheduler().cancelTasks(instance);
								
								// Rewards and cooldowns are loaded before the tasks are
								// rescheduled, because Cooling and hologramUpdater read both on
								// their first run.
								instance.getUtils().loadRewards();
								
								cooldown.loadCooldowns();
								
								// Both tasks start after 20 ticks and repeat every 20 ticks, about
								// once a second at the normal tick rate. Fresh task objects are
								// built, so hologramUpdater starts with an empty per-player cache.
								Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(instance, new Cooling(instance), 20, 20);
								
								Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(instance, new hologramUpdater(instance), 20, 20);
										
								p.sendMessage(utils.format("&f&l[!] &aConfig files reloaded successfully!"));
								
							}
						}else if(args[0].equalsIgnoreCase("removecooldown")) {
							if(p.hasPermission("RewardsPlusPlus.rewards.removecooldown")) {
								// Without both a player and a reward there is nothing to remove.
								if(args.length < 3) return true;
								// Bukkit.getPlayer matches an online player by name, so an offline
								// name gives null and leads to the player-offline message.
								Player pl = Bukkit.getPlayer(args[1]);
								
								
								
								
								if(pl != null) {
								
								
								// Reward names are compared ignoring case, and the break below
								// leaves only the inner loop, so every reward matching the name is
								// handled.
								for(Rewards rw : instance.getAllrewards()) {
									
									if(rw.getName().equalsIgnoreCase(args[2])) {
										
										List<Constructor> constr = new ArrayList<Constructor>();
										
										
										// Without a Cooldowns section this reward is skipped and
										// no message is sent. Otherwise each stored string for the
										// reward is parsed into a Constructor so that its UUID can
										// be compared.
										if(cooldown.cooldowns.getConfigurationSection("Cooldowns") != null) {
										for(String stringcons : cooldown.cooldowns.getStringList("Cooldowns." + rw.getName())) {
											
											constr.add(cooldown.stringToConstructor(stringcons));
											
										}
									
											// The no-cooldowns message is sent once when the named
											// player has no entry for this reward; otherwise that
											// entry is removed and the loop stops.
											if(!cooldown.isUUIDCooling(rw.getName(), pl.getUniqueId())) {
												p.sendMessage(utils.format(config.getString("RewardsPlusPlus.messages.no-cooldowns-on-player")));
											}
											for(Constructor cons : constr) {
												
												if(cons.getUuid().equals(pl.getUniqueId())) {
										
													cooldown.removeCooldown(rw.getName(), cons );
													p.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("RewardsPlusPlus.messages.remove-cooldown-success")));
													break;
												}
											}
											
									
									}
									}
								}
							}else {
								p.sendMessage(utils.format(config.getString("RewardsPlusPlus.messages.player-offline")));
							}
							}else {
								p.sendMessage(utils.format(config.getString("RewardsPlusPlus.messages.no-permission")));
							}
						
							
				
						}else if(args[0].equalsIgnoreCase("setholo")) {
							
							
							if(p.hasPermission("RewardsPlusPlus.rewards.setholo")) {
								
								
								
								if(config.getBoolean("RewardsPlusPlus.Block-Hologram.enabled") == true) {
								
									// A null result ends here with the out-of-reach message and
									// saves nothing.
									if(utils.staredAtBlock(p) != null) {
										
										utils.saveLocation(utils.staredAtBlock(p).getLocation());
										
										// Holograms are kept per player, so each online player's
										// hologram is rebuilt at the new location.
										for(Player player : Bukkit.getOnlinePlayers()) {
											
											hm.reloadHolo(player);
											
										}
									
										p.sendMessage(utils.format("&7Successfully set &bHOLO&7!"));
									
										
										
									}else {
										
										p.sendMessage(utils.format("&cBlock is out of reach!"));
										
									}
								
								}else {
									
									p.sendMessage(utils.format("&cHologaphics needs to be enabled in config to do this command."));
									
								}
							}else {
								
								p.sendMessage(utils.format(config.getString("RewardsPlusPlus.messages.no-permission")));
								
							}
						}
						
					}
					
				}else {
					p.sendMessage(utils.format(config.getString("RewardsPlusPlus.messages.no-permission")));
				}
				
			}

			
			
			
			
			
		}
		
		
		// Returns true in every case, so Bukkit never prints the usage text. Senders that are not
		// players get no reply.
		return true;
	}







}
