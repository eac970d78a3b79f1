/*
 * Stand-in for the Bukkit API's org.bukkit.plugin.PluginDescriptionFile: a plug-in's plugin.yml.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {

    private final YamlConfiguration yaml;

    /**
     * Nothing is checked here; Bukkit throws InvalidDescriptionException when name, version or
     * main is missing.
     */
    public PluginDescriptionFile(InputStream stream) {
        yaml = YamlConfiguration.loadConfiguration(new InputStreamReader(stream, StandardCharsets.UTF_8));
    }

    public String getName() {
        return yaml.getString("name");
    }

    public String getVersion() {
        return yaml.getString("version");
    }

    public String getMain() {
        return yaml.getString("main");
    }

    /**
     * The names of the declared commands.
     */
    public Set<String> getCommands() {
        ConfigurationSection commands = yaml.getConfigurationSection("commands");
        return commands == null ? Collections.<String>emptySet() : commands.getKeys(false);
    }
}
