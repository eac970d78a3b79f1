/*
 * Stores per-reward cooldown entries in cooldowns.yml as string lists under "Cooldowns.<reward>",
 * each string encoding one Constructor. saveCooldown and removeCooldown edit one reward's list,
 * write the file and then call loadCooldowns, which rereads the file and rebuilds allconstructors
 * from every reward's list. isUUIDCooling reads the in-memory YAML rather than allconstructors,
 * and no method here compares times.
 */
package us.mirarix.spigot.rewardsplusplus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import us.mirarix.spigot.rewardsplusplus.Constructors.Constructor;

public class Cooldown {

    RewardsPlusPlus instance;

    public Cooldown(RewardsPlusPlus instance) {
        this.instance = instance;
    }

    /**
     * Rebuilt from scratch by each loadCooldowns call, so entries added here by saveCooldown are
     * replaced by the reloaded ones.
     */
    public List<Constructor> allconstructors = new ArrayList<>();

    public File file = new File("plugins/RewardsPlusPlus/cooldowns.yml");
    public YamlConfiguration cooldowns = YamlConfiguration.loadConfiguration(file);

    /**
     * True when any stored entry under a reward key that matches case-insensitively has this UUID.
     * A missing Cooldowns section or no matching key gives false.
     */
    public boolean isUUIDCooling(String reward, UUID uuid) {

        List<Constructor> allcooldowns = new ArrayList<>();

        ConfigurationSection cs = cooldowns.getConfigurationSection("Cooldowns");

        if (cs == null) {
            return false;
        }

        for (String rewards : cs.getKeys(false)) {
            if (rewards.equalsIgnoreCase(reward)) {
                for (String cooldowns : cs.getStringList(rewards)) {
                    allcooldowns.add(stringToConstructor(cooldowns));
                }
            }

            for (Constructor constructor : allcooldowns) {
                if (uuid.equals(constructor.getUuid())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void saveCooldown(String reward, Constructor constructor) {

        UUID uuid = constructor.getUuid();
        long cooldown = constructor.getCooldown();
        long millis = constructor.getMillis();

        List<String> cooldowns = new ArrayList<>();

        // With no section the list starts empty. Duplicates are not checked, so saving the same
        // entry twice stores it twice.
        if (this.cooldowns.getConfigurationSection("Cooldowns") != null)
            cooldowns = this.cooldowns.getStringList("Cooldowns." + reward);

        cooldowns.add(constructorToString(new Constructor(reward, uuid, cooldown, millis)));

        this.cooldowns.set("Cooldowns." + reward, cooldowns);

        for (String string : cooldowns) {
            allconstructors.add(stringToConstructor(string));
        }

        try {
            this.cooldowns.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        loadCooldowns();

    }


    public void removeCooldown(String reward, Constructor constructor) {

        UUID uuid = constructor.getUuid();
        long cooldown = constructor.getCooldown();
        long millis = constructor.getMillis();

        List<String> cooldowns = new ArrayList<>();

        if (this.cooldowns.getConfigurationSection("Cooldowns") != null)
            cooldowns = this.cooldowns.getStringList("Cooldowns." + reward);

        // With exactly one stored entry the list is emptied without comparing. Otherwise only a
        // string equal to the rebuilt one, with the same reward, UUID, cooldown and millis, is
        // removed.
        if (cooldowns.size() == 1) {
            cooldowns.clear();
        } else {
            cooldowns.remove(constructorToString(new Constructor(reward, uuid, cooldown, millis)));
        }

        this.cooldowns.set("Cooldowns." + reward, cooldowns);

        allconstructors.remove(constructor);

        try {
            this.cooldowns.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        loadCooldowns();

    }

    public void loadCooldowns() {

        allconstructors.clear();

        // If the file is missing, the bundled cooldowns.yml is copied out with saveResource before
        // reading.
        if (file.exists()) {
            cooldowns = YamlConfiguration.loadConfiguration(file);
        } else {
            instance.getInstance().saveResource("cooldowns.yml", false);
            cooldowns = YamlConfiguration.loadConfiguration(file);
        }

        ConfigurationSection cs = cooldowns.getConfigurationSection("Cooldowns");

        if (cs == null) {
            return;
        }

        for (String rewards : cs.getKeys(false)) {
            for (String cooldowns : cs.getStringList(rewards)) {
                synchronized (allconstructors) {
                    allconstructors.add(stringToConstructor(cooldowns));
                }
            }
        }

    }

    public String constructorToString(Constructor constructor) {
        String reward = constructor.getReward();
        String uuid = constructor.getUuid().toString();
        long millis = constructor.getMillis();
        long cooldown = constructor.getCooldown();
        // Field order must match the indices read by stringToConstructor. For example, reward
        // daily, cooldown 3600 and millis 1500 give
        // "reward=daily,UUID=<uuid>,cooldown=3600,millis=1500".
        return "reward=" + reward + ",UUID=" + uuid + ",cooldown=" + cooldown + ",millis=" + millis;
    }

    public Constructor stringToConstructor(String string) {
        // Splits on commas, then takes the text after the first '='. A reward name containing ','
        // or '=' therefore shifts or cuts the fields, and a malformed entry throws rather than
        // being skipped.
        String[] fields = string.split(","); //reward, uuid, cooldown, millis
        String reward = fields[0].split("=")[1];
        UUID uuid = UUID.fromString(fields[1].split("=")[1]);
        long cooldown = Long.valueOf(fields[2].split("=")[1]);
        long millis = Long.valueOf(fields[3].split("=")[1]);
        return new Constructor(reward, uuid, cooldown, millis);
    }
}
