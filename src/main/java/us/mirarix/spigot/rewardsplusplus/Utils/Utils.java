/*
 * Builds the rewards chest GUI and loads reward definitions from rewards.yml into the plugin's
 * reward list, which addRewards, getAvailableRewards and getAllRewards then read. For each reward,
 * putItem picks a name, material and lore from the player's permission, the shared Cooldown
 * record, and their economy balance or vote count. It then fills the %time% and %needed_value%
 * placeholders and places the item. config.yml is reloaded from disk on each call that needs the
 * time format, GUI size, GUI name or the hologram block location, which is stored there as
 * "world:x:y:z".
 */
package us.mirarix.spigot.rewardsplusplus.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import us.mirarix.spigot.rewardsplusplus.Constructors.Constructor;
import us.mirarix.spigot.rewardsplusplus.Constructors.Rewards;
import us.mirarix.spigot.rewardsplusplus.Cooldown;
import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;

public class Utils {
    private RewardsPlusPlus instance;
    private Cooldown cooldown;


    public Utils(RewardsPlusPlus instance){
        this.instance = instance;
        // instance.getCooldown() is read once here, so the plugin's Cooldown must exist before
        // Utils is constructed; every cooling check in this class goes through this stored
        // reference.
        this.cooldown = instance.getCooldown();
    }

    /**
     * The time-format template has its & color codes translated before the placeholders are
     * filled, and config.yml is read again on every call.
     */
    public String convert(Long millis){
        return formatTimeString(ChatColor.translateAlternateColorCodes('&',YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getString("RewardsPlusPlus.time-format")), millis);
    }
    
    /**
     * Each unit is the remainder after the larger units are taken out, and days are not capped.
     * For example, 93,784,000 ms gives 1 day, 2 hours, 3 minutes and 4 seconds. A placeholder
     * missing from the template is simply not shown, and a negative input yields zero or negative
     * parts because Java division truncates toward zero.
     */
    public String formatTimeString(String time, Long millis){
    	int days = (int) (millis / 1000 / 60 / 60 / 24);
	    int hours = (int) (millis / 1000 / 60 / 60) % 24;
	    int minutes = (int) (millis / 1000 / 60) % 60;
	    int seconds = (int) (millis / 1000) % 60;

	    return time.replace("%days%", String.valueOf(days))
	    		.replace("%hours%", String.valueOf(hours))
	    		.replace("%minutes%", String.valueOf(minutes))
	    		.replace("%seconds%", String.valueOf(seconds));
    }
    
    /**
     * Takes the highest zero-based slot index and returns the chest size that holds it. Index 8 or
     * lower, including negatives, gives 9; 9 to 17 gives 18; and so on, with 45 and above giving
     * 54. For example, index 19 returns 27.
     */
    public Integer getGuiSlotsNumber(int maxitems){
        if (maxitems >= 9 && maxitems < 18) {
            return 18;
        } else if (maxitems >= 18 && maxitems < 27) {
            return 27;
        } else if (maxitems >= 27 && maxitems < 36) {
            return 36;
        } else if (maxitems >= 36 && maxitems < 45) {
            return 45;
        } else if (maxitems >= 45) {
            return 54;
        }
        return 9;
    }

    /**
     * Places every loaded reward into the same inventory; where two rewards share a slot, the
     * later one in the list overwrites the earlier.
     */
    public void addRewards(Inventory inv, Player player) {
        for (Rewards rw : instance.getAllrewards()){
            putItem(player,rw,inv);
        }
    }

    /**
     * A null inventory is ignored. Otherwise one item is built per reward, and its look depends on
     * the permission, cooldown and requirement branches below.
     */
    public void putItem(Player player, Rewards r, Inventory inv){
        if(inv == null){
            return;
        }


        UUID uuid = UUIDControl.getUUID(player);

        // These defaults are overwritten in every branch; material is kept in "NAME;data" form,
        // which the parsing near the end splits on the semicolon.
        String displayName = "";
        int slot = 0;
        String material = "STONE;0";
        List<String> lore = new ArrayList<>();

        // A player without the "rewards.<name>" permission sees the need-permission look. With the
        // permission, only the cooldown decides between the locked and available look, and balance
        // or votes are not consulted on this path.
        if(r.isNeedpermission()){
            if (!player.hasPermission("rewards." + r.getName())) {
                displayName =r.getLockedName();
                slot = r.getSlot();
                material = r.getNeedPermissionMaterial();
                lore = r.getNeedPermissionLore();
            } else {
                if(cooldown.isUUIDCooling(r.getName(),uuid)){
                    displayName =r.getLockedName();
                    slot = r.getSlot();
                    material = r.getOnCooldownMaterial();
                    lore = r.getLockedLore();
                } else{
                    displayName =r.getAvailableName();
                    slot = r.getSlot();
                    material = r.getAvailableMaterial();
                    lore = r.getAvailableLore();
                }
            }
        } else{
            // Without a permission requirement, cooldown is checked first, and only a reward not
            // cooling goes on to the type-specific check.
            if(cooldown.isUUIDCooling(r.getName(),uuid)){
                displayName =r.getLockedName();
                slot = r.getSlot();
                material = r.getOnCooldownMaterial();
                lore = r.getLockedLore();
            } else{
                // An ECONOMY reward is available when the balance is at least needed_value. When
                // locked, it keeps the available material but shows the locked name and lore; for
                // example, a balance of 50 against 100 shows locked.
                if (r.getRt().name().equalsIgnoreCase(Rewards.rewardTypes.ECONOMY.name())) {
	                if (RewardsPlusPlus.getEcon().getBalance(player) >= r.getNeeded_value()) {
	                    displayName = r.getAvailableName();
	                    slot = r.getSlot();
	                    material = r.getAvailableMaterial();
	                    lore = r.getAvailableLore();
	                } else {
	                    displayName = r.getLockedName();
	                    slot = r.getSlot();
	                    material = r.getAvailableMaterial();
	                    lore = r.getLockedLore();
	                }
	            } else if (r.getRt().name().equalsIgnoreCase(Rewards.rewardTypes.VOTE.name())) {
	                // A VOTE reward is locked while the player's vote count is below needed_value,
	                // and reaching exactly needed_value makes it available.
	                if (instance.getPlayervotes().getPlayerVotes(player) < r.getNeeded_value()) {
	                    displayName = r.getLockedName();
	                    slot = r.getSlot();
	                    material = r.getAvailableMaterial();
	                    lore = r.getLockedLore();
	                } else {
	                    displayName = r.getAvailableName();
	                    slot = r.getSlot();
	                    material = r.getAvailableMaterial();
	                    lore = r.getAvailableLore();
	                }
	            } else {
	                // TIME rewards, and any other type, are available whenever they are not
	                // cooling.
	                displayName = r.getAvailableName();
	                slot = r.getSlot();
	                material = r.getAvailableMaterial();
	                lore = r.getAvailableLore();
	            }
            }
        }

        String display = ChatColor.translateAlternateColorCodes('&',displayName);


        List<String> finalLore = new ArrayList<>();

        // While the reward is cooling, lines containing %time% get the remaining time. Outside
        // cooling, %time% is blanked, and %needed_value% is filled on every line either way.
        for(String l: lore){
            if(cooldown.isUUIDCooling(r.getName(), uuid)){
                if(l.trim().contains("%time%")){
                    // One lore line is added for the viewing player's constructor of this reward;
                    // with no match the "%time%" line is left out entirely.
                    for(Constructor constru : cooldown.allconstructors){
                        if(constru.getReward().equalsIgnoreCase(r.getName()) && constru.getUuid().equals(uuid)) {
                            // Remaining time equals the start millis plus the cooldown in seconds
                            // times 1000, minus now. For example, a 60-second cooldown started 10
                            // seconds ago leaves 50,000 ms.
                            long finaltime = constru.getMillis() + (r.getCooldown() * 1000) - System.currentTimeMillis();
                            String s = l.replace("%time%", convert(finaltime)).replace("%needed_value%", String.valueOf(r.getNeeded_value()));
                            finalLore.add(ChatColor.translateAlternateColorCodes('&', s));
                        }
                    }
                } else {
                    String s = l.replace("%time%", "").replace("%needed_value%", String.valueOf(r.getNeeded_value()));
                    finalLore.add(ChatColor.translateAlternateColorCodes('&', s));
                }
            } else {
                String s = l.replace("%time%", "").replace("%needed_value%", String.valueOf(r.getNeeded_value()));
                finalLore.add(ChatColor.translateAlternateColorCodes('&', s));
            }
        }

        Material finalMaterial = Material.STONE;
        try{
            finalMaterial = Material.valueOf(material.split(";")[0]);
        } catch(IllegalArgumentException | NullPointerException e){
            // unknown material name: keep STONE
        }
        // The part after the semicolon becomes the item's durability; for example, "WOOL;14" gives
        // WOOL with durability 14.
        short data = Short.parseShort(material.split(";")[1]);

        ItemStack is = new ItemStack(finalMaterial);
        is.setDurability(data);
        is.setAmount(1);

        ItemMeta im = is.getItemMeta();
        im.setDisplayName(display);
        im.setLore(finalLore);
        is.setItemMeta(im);

        // Configured slots are 1-based, so slot 1 lands at inventory index 0.
        inv.setItem(slot - 1, is);

    }

    public Inventory generateInv(Player player){
        // gui-size is a row count, so 3 becomes a 27-slot inventory; this value is used only when
        // auto-gui-size is false.
        int invSize = YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getInt("RewardsPlusPlus.gui-size") * 9;
        Inventory inv;
        if(YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getBoolean("RewardsPlusPlus.auto-gui-size")){
            // Seeding the list with 8 keeps Collections.max from seeing an empty list and makes 9
            // the smallest size. For example, rewards at slots 5 and 20 give indexes 4 and 19, a
            // maximum of 19, and a size of 27.
            List<Integer> slots = new ArrayList<Integer>(8);
            slots.add(8);
            for(Rewards r : instance.getAllrewards()){
                slots.add(r.getSlot()-1);
            }
            inv = Bukkit.createInventory(null, getGuiSlotsNumber(Collections.max(slots)),ChatColor.translateAlternateColorCodes('&', YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getString("RewardsPlusPlus.gui-name", "&a&lRewards")));
        } else{
            inv = Bukkit.createInventory(null, invSize,ChatColor.translateAlternateColorCodes('&', YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getString("RewardsPlusPlus.gui-name", "&a&lRewards")));
        }
        return inv;
    }

    /**
     * Compares in whole seconds, so fractions are dropped, and cooling ends once start plus
     * cooldown is at or below now. For example, start 10,500 ms, now 70,900 ms and cooldown 60
     * give 10 + 60 = 70 ≤ 70, which is not cooling.
     */
    public boolean isCooling(long cooldownTime, long currentMillis, long startingMillis) {
        long currentMillisInSeconds = millisToSeconds(currentMillis);
        long startingMillisInSeconds = millisToSeconds(startingMillis);
        if (startingMillisInSeconds + cooldownTime <= currentMillisInSeconds) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both fields are set when Utils is created, before the constructor body runs; loadRewards
     * reloads rewards from disk anyway.
     */
    private File file = new File("plugins/RewardsPlusPlus/rewards.yml");
    private YamlConfiguration rewards = YamlConfiguration.loadConfiguration(file);

    public void loadRewards() {
        // Clearing first means each call fully replaces the shared list, so a reward removed or
        // disabled in the file disappears after a reload.
        instance.getAllrewards().clear();
        
	    if(file.exists()){
	    	rewards = YamlConfiguration.loadConfiguration(file);
	    } else{
	    	// When rewards.yml is absent, the bundled default is copied out without overwriting,
	    	// then loaded.
	    	instance.getInstance().saveResource("rewards.yml", false);
			rewards = YamlConfiguration.loadConfiguration(file);
	    }
	    // Requires a top-level "Rewards" section; each of its direct keys becomes a reward name,
	    // which is also the permission suffix and the cooldown key.
	    ConfigurationSection cs = rewards.getConfigurationSection("Rewards");
	    for(String name : cs.getKeys(false)){
			ConfigurationSection path = cs.getConfigurationSection(name);

			String type = path.getString("type");

			// valueOf needs the exact enum constant name. A missing or unknown type throws, which
			// stops loading of any entries not yet read.
			if(Rewards.rewardTypes.valueOf(type).toString().equalsIgnoreCase("ECONOMY")){
				// Cash get here
				int needed_value = path.getInt("needed_value");
				String availableMaterial = path.getString("availableMaterial");
				String onCooldownMaterial = path.getString("onCooldownMaterial");
				String needPermissionMaterial = path.getString("needPermissionMaterial");
				// enable defaults to false, so an entry without it is read but never added to the
				// list.
				boolean enable = path.getBoolean("enable", false);
				long cooldown = path.getLong("cooldown");
				int slot = path.getInt("slot");
				boolean needpermission = path.getBoolean("need-permission");
				String availableName = path.getString("availableName");
				// YAML keys are case-sensitive, so "LockedName" and "LockedLore" must be
				// capitalized exactly like this in rewards.yml.
				String lockedName = path.getString("LockedName");
				List<String> availableLore = path.getStringList("availableLore");
				List<String> lockedLore = path.getStringList("LockedLore");
				List<String> needPermissionLore = path.getStringList("needPermissionLore");
				List<String> message = path.getStringList("message");
				List<String> commands = path.getStringList("commands");
				String unsuccessfullSound = path.getString("unsuccessfullSound");
				String successfullSound = path.getString("successfullSound");

				if(enable){
					Rewards rw = new Rewards(name, Rewards.rewardTypes.ECONOMY, needed_value, availableMaterial, onCooldownMaterial, needPermissionMaterial, slot, needpermission, availableName, lockedName, availableLore, lockedLore, needPermissionLore, cooldown, message, enable, commands, unsuccessfullSound, successfullSound);
					instance.getAllrewards().add(rw);
				}
			} else if(Rewards.rewardTypes.valueOf(type).toString().equalsIgnoreCase("VOTE")){
				// Without Votifier a VOTE reward is skipped and loading goes on with the next entry.
				if (instance.getServer().getPluginManager().getPlugin("Votifier") == null){
                    continue;
				}

				int needed_value = path.getInt("needed_value");
				String availableMaterial = path.getString("availableMaterial");
				String onCooldownMaterial = path.getString("onCooldownMaterial");
				String needPermissionMaterial = path.getString("needPermissionMaterial");
				boolean enable = path.getBoolean("enable", false);
				long cooldown = path.getLong("cooldown");
				int slot = path.getInt("slot");
				boolean needpermission = path.getBoolean("need-permission");
				String availableName = path.getString("availableName");
				String lockedName = path.getString("LockedName");
				List<String> availableLore = path.getStringList("availableLore");
				List<String> lockedLore = path.getStringList("LockedLore");
				List<String> needPermissionLore = path.getStringList("needPermissionLore");
				List<String> message = path.getStringList("message");
				List<String> commands = path.getStringList("commands");
				String unsuccessfullSound = path.getString("unsuccessfullSound");
				String successfullSound = path.getString("successfullSound");

				if(enable) {
					Rewards rw = new Rewards(name, Rewards.rewardTypes.VOTE, needed_value, availableMaterial, onCooldownMaterial, needPermissionMaterial, slot, needpermission, availableName, lockedName, availableLore, lockedLore, needPermissionLore, cooldown, message, enable, commands, unsuccessfullSound, successfullSound);
					instance.getAllrewards().add(rw);
				}
			} else if(Rewards.rewardTypes.valueOf(type).toString().equalsIgnoreCase("TIME")){
				// TIME entries read no needed_value; 0 is passed for it when constructing the
				// reward.
				String availableMaterial = path.getString("availableMaterial");
				String onCooldownMaterial = path.getString("onCooldownMaterial");
				String needPermissionMaterial = path.getString("needPermissionMaterial");
				boolean enable = path.getBoolean("enable", false);
				long cooldown = path.getLong("cooldown");
				int slot = path.getInt("slot");
				boolean needpermission = path.getBoolean("need-permission");
				String availableName = path.getString("availableName");
				String lockedName = path.getString("LockedName");
				List<String> availableLore = path.getStringList("availableLore");
				List<String> lockedLore = path.getStringList("LockedLore");
				List<String> needPermissionLore = path.getStringList("needPermissionLore");
				List<String> message = path.getStringList("message");
				List<String> commands = path.getStringList("commands");
				String unsuccessfullSound = path.getString("unsuccessfullSound");
				String successfullSound = path.getString("successfullSound");

				if(enable) {
					Rewards rw = new Rewards(name, Rewards.rewardTypes.TIME, 0, availableMaterial, onCooldownMaterial, needPermissionMaterial, slot, needpermission, availableName, lockedName, availableLore, lockedLore, needPermissionLore, cooldown, message, enable, commands, unsuccessfullSound, successfullSound);
					instance.getAllrewards().add(rw);
				}
			}
		}
	}
    
    /**
     * Returns the list the plugin exposes, the same one loadRewards clears and refills.
     */
    public List<Rewards> getAllRewards() {
    	return instance.getAllrewards();
	}
    
    /**
     * Sends a form POST and reads a single line of the reply. A reply longer than 7 characters, or
     * any exception, including a null line or a network failure, yields the fallback message
     * instead of a version.
     */
    public String checkVersion() {
		try {
		    HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
		    con.setDoOutput(true);
		    con.setRequestMethod("POST");
		    con.getOutputStream().write("key=YOUR_API_KEY&resource=23383".getBytes("UTF-8"));
		    String version = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
		    if (version.length() > 7) {
		        return "Version cannot be verified!";
		    } else {
		        return version;
		    }
		} catch (Exception ex) {}
		return "Version cannot be verified!";
    }

    public long millisToSeconds(long millis){
        return millis / 1000;
    }
    
    public String format(String string) {
    	return ChatColor.translateAlternateColorCodes('&', string);
    }
    
    /**
     * Stores block coordinates, not exact ones, as "world:x:y:z" and rewrites config.yml. For
     * example, x 10.7, y 64, z -3.2 in "world" saves "world:10:64:-4", because block coordinates
     * floor. Save failures are only printed.
     */
    public void saveLocation(Location l) {
    	File file = new File("plugins/RewardsPlusPlus/config.yml");
    	YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
    	String locstring = l.getWorld().getName()
        		+ ":" + l.getBlockX()
        		+ ":" + l.getBlockY()
        		+ ":" + l.getBlockZ();
    	config.set("RewardsPlusPlus.Block-Hologram.location", locstring);
    	try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    public Location getLocation() {
    	return getLocationString(YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getString("RewardsPlusPlus.Block-Hologram.location"));
    }

    /**
     * Needs exactly four colon-separated parts, otherwise null is returned. The world is looked up
     * by name and is null if no such world is loaded, and a non-integer coordinate throws
     * NumberFormatException. For example, "world:10:64:-4" yields a location at 10, 64, -4.
     */
    public static Location getLocationString(String s) {
        if (s == null || s.trim() == "") {
            return null;
        }
        final String[] parts = s.split(":");
        if (parts.length == 4) {
            final World w = Bukkit.getServer().getWorld(parts[0]);
            // Coordinates are parsed as ints, the form saveLocation writes.
            final int x = Integer.parseInt(parts[1]);
            final int y = Integer.parseInt(parts[2]);
            final int z = Integer.parseInt(parts[3]);
            return new Location(w, x, y, z);
        }
        return null;
    }
    
    /**
     * Counts the rewards the player could claim now. A reward counts when any required permission
     * is held, it is not cooling, and, for ECONOMY or VOTE, the balance or vote count is at least
     * needed_value; TIME needs only the first two.
     */
    public int getAvailableRewards(Player p) {
    	int amountAvailable = 0;
    	UUID uuid = p.getUniqueId();
    	for (Rewards rw : this.instance.getAllrewards()) {
    		if (rw.getRt().equals(Rewards.rewardTypes.ECONOMY)) {
    			if (rw.isNeedpermission()) {
    				if (p.hasPermission("rewards." + rw.getName())) {
    					// Unlike putItem, the permission path here still checks balance and
    					// cooldown before counting.
    					if (RewardsPlusPlus.econ.getBalance(p) >= rw.getNeeded_value() && !cooldown.isUUIDCooling(rw.getName(), uuid)) {
        					amountAvailable++;
        				}
    				}
    			} else {
    				if (RewardsPlusPlus.econ.getBalance(p) >= rw.getNeeded_value() && !cooldown.isUUIDCooling(rw.getName(), uuid)) {
    					amountAvailable++;
    				}
    			}
			} else if (rw.getRt().equals(Rewards.rewardTypes.VOTE)) {
				if (rw.isNeedpermission()) {
					if (p.hasPermission("rewards." + rw.getName())) {
						if (this.instance.getPlayervotes().getPlayerVotes(p) >= rw.getNeeded_value() && !cooldown.isUUIDCooling(rw.getName(), uuid)) {
    						amountAvailable++;
    					}
					}
				} else {
					if (this.instance.getPlayervotes().getPlayerVotes(p) >= rw.getNeeded_value() && !cooldown.isUUIDCooling(rw.getName(), uuid)) {
						amountAvailable++;
					}
				}
			} else if (rw.getRt().equals(Rewards.rewardTypes.TIME)) {
				if (rw.isNeedpermission()) {
					if (p.hasPermission("rewards." + rw.getName())) {
						if (!cooldown.isUUIDCooling(rw.getName(), uuid)) {
    						amountAvailable++;
    					}
					}
				} else {
					if (!cooldown.isUUIDCooling(rw.getName(), uuid)) {
						amountAvailable++;
					}
				}
			}
    	}
    	return amountAvailable;
    }

    public Block staredAtBlock(Player player) {
        // The null transparent set is cast to select this overload, and the search reaches at most
        // 5 blocks from the player.
        return player.getTargetBlock((HashSet<Byte>) null, 5);
    }
}
