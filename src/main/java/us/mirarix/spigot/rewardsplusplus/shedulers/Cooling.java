/*
 * Clears expired reward cooldowns. For each online player it walks every reward, reloads the
 * cooldown entries and checks the first entry for that reward, removing it once the reward's
 * cooldown in seconds has passed.
 */
package us.mirarix.spigot.rewardsplusplus.shedulers;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import us.mirarix.spigot.rewardsplusplus.Constructors.Constructor;
import us.mirarix.spigot.rewardsplusplus.Constructors.Rewards;
import us.mirarix.spigot.rewardsplusplus.Cooldown;
import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;

public class Cooling implements Runnable{

	RewardsPlusPlus instance;
	
	Cooldown cooldown;
	
	
	public Cooling(RewardsPlusPlus instance) {
		this.instance = instance;
		
		this.cooldown = this.instance.getCooldown();
	}
	
	

	
	
	@Override
	public void run() {

		if(this.cooldown.allconstructors.isEmpty()) {
			return;
		}
		
		
		
		
		for(Player pl : Bukkit.getServer().getOnlinePlayers()) {
			
			
			
			for(Rewards rw : this.instance.getAllrewards()) {
				
				this.cooldown.loadCooldowns();

				
				
				
			if(this.cooldown.allconstructors.isEmpty()) {
				return;
			}
				
				
			for(Constructor constru : this.cooldown.allconstructors) {
				
			
				
				
				long millis = constru.getMillis();
				
				String reward = constru.getReward();
				
				
				if(rw.getName().equalsIgnoreCase(reward)) {
					
					
					
					// This is the time left in milliseconds. An entry started at 1,000,000 with a
					// 60 s cooldown ends at 1,060,000, so at a clock of 1,060,000 the result is 0
					// and the entry is removed.
					long finaltime = (millis + (rw.getCooldown() * 1000L)) - System.currentTimeMillis();
					
					if(finaltime <= 0) {
						
						
						this.cooldown.removeCooldown(reward, constru);
						
						
						
					}
					
					
					
					// The scan of this reward stops at its first matching entry, whether or not
					// that entry was removed.
					break;
					
					
				}
				
				
			}
				
				
			}

			

			
		}
		
		
		
		
	}

}
