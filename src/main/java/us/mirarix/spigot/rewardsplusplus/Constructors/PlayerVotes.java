/*
 * Keeps a per-player vote count in playervotes.yml under the key "<uuid>.votes", loading the file
 * once when the object is built and writing the whole file back after every change. Counts are
 * read with a default of 0, so each add or remove reads the current value and writes it back plus
 * or minus one.
 */
package us.mirarix.spigot.rewardsplusplus.Constructors;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;

public class PlayerVotes {

    RewardsPlusPlus instance;

    public PlayerVotes(RewardsPlusPlus instance) {
        this.instance = instance;
    }

    private File file = new File("plugins/RewardsPlusPlus/playervotes.yml");
    /**
     * Field initializers run before the constructor body, so the file is read as soon as the
     * object exists; a missing file gives an empty configuration.
     */
    private YamlConfiguration config = YamlConfiguration.loadConfiguration(file);

    public File getFile() {
        return file;
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public boolean containsPlayer(Player player) {
        // True once anything is stored under the player's UUID, even if the votes key itself is
        // absent.
        if (config.contains(player.getUniqueId().toString()))
            return true;
        return false;
    }

    public void addPlayerVote(Player player) {
        config.set(player.getUniqueId().toString() + ".votes", getPlayerVotes(player) + 1);
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void removePlayerVote(Player player) {
        // The count can go below 0.
        config.set(player.getUniqueId().toString() + ".votes", getPlayerVotes(player) - 1);
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Integer getPlayerVotes(Player player) {
        return config.getInt(player.getUniqueId().toString() + ".votes", 0);
    }

}
