/*
 * Builds, stores and shows one block hologram per player, keyed by the Player object. create reads
 * config.yml and the saved block location to make a HoloAPI whose lines carry the player's name
 * and available reward count. reloadHolo destroys any stored hologram, then stores a newly created
 * one and displays it. sendHolo and destroyHolo act only on a stored non-null hologram, so a null
 * from create leaves nothing shown.
 */
package us.mirarix.spigot.rewardsplusplus.holograms;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;
import us.mirarix.spigot.rewardsplusplus.Utils.Utils;

public class HologramsManager {

	private RewardsPlusPlus instance;

	private Utils utils;
	
	
	
	public HologramsManager(RewardsPlusPlus instance) {
		
		this.instance = instance;
		
		this.utils = this.instance.getUtils();
	}
	
	


	private HashMap<Player, HoloAPI> holoStorage= new HashMap<Player ,HoloAPI>();


	public void saveHolo(Player player, HoloAPI holoAPI) {


		holoStorage.put(player, holoAPI);




	}



	/**
	 * Returns null when holograms are disabled, the text list is empty or no location has been
	 * saved. config.yml is read from disk at each check, so edits apply on the next call.
	 */
	public HoloAPI create(Player player) {


		if(YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getBoolean("RewardsPlusPlus.Block-Hologram.enabled") == true) {

			if(YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getStringList("RewardsPlusPlus.Block-Hologram.text").isEmpty() == false) {

				if(utils.getLocation() != null) {

					double distance_from_block = YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getDouble("RewardsPlusPlus.Block-Hologram.distance-from-block");
				
					// The 0.5 offsets on x and z center the hologram over the block, and the
					// configured distance raises it. For example, a block at 10, 64, -3 with a
					// distance of 2.5 puts the hologram at 10.5, 66.5, -2.5.
					Location location = utils.getLocation().add(0.5, distance_from_block, 0.5);
					
					List<String> formattedList = new ArrayList<String>();
					

					for(String configstring : YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getStringList("RewardsPlusPlus.Block-Hologram.text")) {

						// %player% becomes the player's name and %rewards% the count from
						// getAvailableRewards, so each player's text is their own.
						formattedList.add(utils.format(configstring.replace("%player%", player.getName()).replace("%rewards%", String.valueOf(utils.getAvailableRewards(player)))));

					}



					return HoloAPI.newInstance(location, formattedList);
				}else {
					return null;
				}


			}else {

				return null;



			}

		}else {

			return null;



		}




	}


	public void reloadHolo(Player player) {

		File file = new File("plugins/RewardsPlusPlus/config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);


		if(config.getBoolean("RewardsPlusPlus.Block-Hologram.enabled") == true) {

			// create runs twice here, once as a check and again for the stored value.
			if(create(player) != null) {
				
				if(holoStorage.get(player) != null) {
					
					destroyHolo(player);
					
				}
				
				saveHolo(player, create(player));
				
				sendHolo(player);
			}else {
				
				// The old hologram is destroyed and a null result is stored, so sendHolo then shows
				// nothing.
				destroyHolo(player);
				
				saveHolo(player, create(player));
				
				sendHolo(player);
				
			}

		}




	}


	public void sendHolo(Player player) {

		if(holoStorage.get(player) != null) {

			holoStorage.get(player).display(player);
		}


	}

	public void destroyHolo(Player player) {

		if(holoStorage.get(player) != null) {

			holoStorage.get(player).destroy(player);
		}


	}
	
	
	
	public HoloAPI getHoloStorage(Player player) {

		return holoStorage.get(player);
	}

}
