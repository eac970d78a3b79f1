/*
 * Keeps a list of rewards in a MySQL table named rewards, reached through
 * DatabaseManager.database(). The constructor stores the plugin in a static field, and
 * insertReward reads it to find the reward's settings, so a RewardsManager must be built before
 * insertReward is called. The static methods take user text through escape before putting it into
 * SQL. On SQLException they print the error and return false, an empty name or nothing.
 */
package us.mirarix.spigot.rewardsplusplus.database;

import java.sql.ResultSet;
import java.sql.SQLException;

import us.mirarix.spigot.rewardsplusplus.Constructors.Rewards;
import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;

public class RewardsManager {
	
	/**
	 * Shared by every static method, and replaced each time a new manager is built.
	 */
	private static RewardsPlusPlus instance;
	
	public RewardsManager(RewardsPlusPlus instance) {
		RewardsManager.instance = instance;
	}
	
private boolean loadMySQLData = false;
	
	
	/**
	 * Every column is text, and no key is declared, so nothing in the schema stops two rows from
	 * having the same name. IF NOT EXISTS lets this run on every insert without harm.
	 */
	private static String CREATE_REWARDS_DATA_TABLE = "CREATE TABLE IF NOT EXISTS rewards (name VARCHAR(255), enable VARCHAR(255), type VARCHAR(255), "
			+ "neededValue VARCHAR(255),cooldown VARCHAR(255), slot VARCHAR(255), needPermission VARCHAR(255), availableMaterial VARCHAR(255), "
			+ "onCooldownMaterial VARCHAR(255), needPermissionMaterial VARCHAR(255), successfullSound VARCHAR(255), "
			+ "unsuccessfullSound VARCHAR(255), availableName VARCHAR(255), LockedName VARCHAR(255), availableLore VARCHAR(255), LockedLore VARCHAR(255), "
			+ "needPermissionLore VARCHAR(255), message VARCHAR(255), commands VARCHAR(255));";

	// Escapes a value for use inside a single-quoted SQL string literal
	private static String escape(Object value) {
		// For example, O'Brien becomes O''Brien, and a null value becomes the literal text "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Returns true as soon as at least one row has this exact name.
	 */
	public static boolean hasReward(String rewardName) {
		 try {
			 ResultSet rs = DatabaseManager.database().querySQL("SELECT * FROM rewards WHERE name = '" + escape(rewardName) + "'");
			 if(rs.next()) {
				 return true;
			 }
		 } catch (SQLException e1) {
			 e1.printStackTrace();
			 System.out.println("Database is in Maintaince mode!");
		 }
		 return false;
	}
	
	/**
	 * Returns the stored name, or "" when no row matches or the query fails.
	 */
	public static String getReward(String rewardName) {
		String name = "";
		 try {
			 ResultSet rs = DatabaseManager.database().querySQL("SELECT * FROM rewards WHERE name = '" + escape(rewardName) + "'");
			 if(rs.next()) {
				 name = rs.getString("name");
				 return name;
			 }
		 } catch (SQLException e1) {
			 e1.printStackTrace();
			 System.out.println("Database is in Maintaince mode!");
		 }
		 return name;
	}
	
	public static void insertReward(String name) {
		 try {
			 DatabaseManager.database().updateSQL(CREATE_REWARDS_DATA_TABLE);
			 ResultSet rs = DatabaseManager.database().querySQL("SELECT * FROM rewards WHERE name = '" + escape(name) + "'");
			 // A reward is inserted only when no row for it exists yet, so calling this twice for
			 // the same name adds one row.
			 if(!rs.next()) {
				 DatabaseManager.database().updateSQL(CREATE_REWARDS_DATA_TABLE);
				 // Matches names without regard to case. If none match, nothing is written, and if
				 // several match, each gets its own row.
				 for(Rewards reward : instance.getAllrewards()) {
					 if(reward.getName().equalsIgnoreCase(name)) {
						 // Booleans are stored as "true"/"false", and the type is stored as its
						 // enum constant name, matching the text columns.
						 DatabaseManager.database().updateSQL("INSERT INTO rewards (`name`, `enable`, `type`, `neededValue`, `cooldown`, `slot`, `needPermission`, `availableMaterial`, "
								 + "`onCooldownMaterial`, `needPermissionMaterial`, `successfullSound`, `unsuccessfullSound`, `availableName`, `LockedName`, `availableLore`, `LockedLore`, `needPermissionLore`, `message`, `commands`) VALUES ('"
								 + escape(reward.getName()) + "', '" + reward.isEnable() + "', '" + reward.getRt().name() + "', '" + escape(reward.getNeeded_value()) + "', '" + escape(reward.getCooldown())
										 + "', '" + escape(reward.getSlot()) + "', '" + reward.isNeedpermission() + "', '" + escape(reward.getAvailableMaterial())
										 + "', '" + escape(reward.getOnCooldownMaterial()) + "', '" + escape(reward.getNeedPermissionMaterial()) + "', '" + escape(reward.getSuccessfullSound())
										 + "', '" + escape(reward.getUnsuccessfullSound()) + "', '" + escape(reward.getAvailableName()) + "', '" + escape(reward.getLockedName())
										 + "', '" + escape(reward.getAvailableLore()) + "', '" + escape(reward.getLockedLore()) + "', '" + escape(reward.getNeedPermissionLore())
										 + "', '" + escape(reward.getMessage()) + "', '" + escape(reward.getCommands()) + "')"
								 );
					 }
				 }
			 }
		 } catch (SQLException e1) {
			 e1.printStackTrace();
			 System.out.println("Database is in Maintaince mode!");
		 }
	}

}
