/*
 * Reads the MySQL connection settings from plugins/RewardsPlusPlus/config.yml once, when the class
 * is first used, and exposes them through static getters. The path is resolved against the
 * server's working directory, and each field reloads the file separately.
 */
package us.mirarix.spigot.rewardsplusplus;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class Constants {

	/**
	 * The address must have the form host:port, and the part before the colon becomes the host.
	 * With no colon, indexing [1] below throws during class initialization. A missing key makes
	 * getString return null, and split then fails.
	 */
	private static String MYSQL_ADDRESS = YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getString("RewardsPlusPlus.MySQL.address").split(":")[0];
	private static String MYSQL_USER = YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getString("RewardsPlusPlus.MySQL.user");
	private static String MYSQL_PASSWORD = YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getString("RewardsPlusPlus.MySQL.password");
	/**
	 * For example, "localhost:3306" yields the port "3306", kept as a string.
	 */
	private static String MYSQL_PORT = YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getString("RewardsPlusPlus.MySQL.address").split(":")[1];
	private static String MYSQL_DATABASE = YamlConfiguration.loadConfiguration(new File("plugins/RewardsPlusPlus/config.yml")).getString("RewardsPlusPlus.MySQL.database");
	
	
	public static String getMysqlAddress() {
		return MYSQL_ADDRESS;
	}
	public static String getMysqlDatabase() {
		return MYSQL_DATABASE;
	}
	public static String getMysqlPassword() {
		return MYSQL_PASSWORD;
	}
	public static String getMysqlPort() {
		return MYSQL_PORT;
	}
	public static String getMysqlUser() {
		return MYSQL_USER;
	}



}
