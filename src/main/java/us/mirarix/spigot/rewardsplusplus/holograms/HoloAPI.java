/*
 * Represents a hologram that is shown to or removed from one player; both factories build a
 * DefaultHoloAPI, and the varargs form first wraps its lines in a list.
 */
package us.mirarix.spigot.rewardsplusplus.holograms;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface HoloAPI {

	boolean display(Player p);  

	
	boolean destroy(Player p);

	
	static HoloAPI newInstance(Location location, String... lines) {  
		return HoloAPI.newInstance(location, Arrays.asList(lines));
	}

	
	static HoloAPI newInstance(Location location, List<String> lines) {  
		return new DefaultHoloAPI(location, lines);
	}

	
}
