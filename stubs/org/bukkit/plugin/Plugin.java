/*
 * Stand-in for the Bukkit API's org.bukkit.plugin.Plugin: a plug-in that can be enabled and
 * disabled.
 */
package org.bukkit.plugin;

public interface Plugin {

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
