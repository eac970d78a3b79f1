/*
 * Rebuilds a player's hologram when their available reward count changes. The last count seen for
 * each Player is cached. A player who is not cached yet, or whose count differs, gets reloadHolo
 * and has the new count stored, while an unchanged count leaves the hologram alone.
 */
package us.mirarix.spigot.rewardsplusplus.shedulers;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;
import us.mirarix.spigot.rewardsplusplus.Utils.Utils;
import us.mirarix.spigot.rewardsplusplus.holograms.HologramsManager;

public class hologramUpdater implements Runnable {

	
	private RewardsPlusPlus instance;
	
	private HologramsManager hm;
	
	private Utils utils;
	
	
	
	
	
	public hologramUpdater(RewardsPlusPlus instance) {
		this.instance = instance;
		
		this.hm = this.instance.getHm();
		
		this.utils = this.instance.getUtils();
	}
	
	
	
	
	
	/**
	 * Starts empty for each new task object, so after a reload every online player's hologram is
	 * rebuilt on the first run.
	 */
	private Map<Player, Integer> playerRewards = new HashMap<Player, Integer>();

	
	
	
	
	
	@Override
	public void run() {
		
		for(Player players: Bukkit.getOnlinePlayers()) {

					if(players != null) {
				
						if(playerRewards.containsKey(players)) {
						
						if(playerRewards.get(players) == utils.getAvailableRewards(players)) {
							
							
							
							
						}else {
							
							hm.reloadHolo(players);
							playerRewards.put(players, utils.getAvailableRewards(players));
							
						}
						
						
						
						}else {
							
							hm.reloadHolo(players);
							
							playerRewards.put(players, utils.getAvailableRewards(players));
							
							
							
						}
				
				
						
						
					}
					
					
				
			
		}
		
		
		
		
		
	}

}
