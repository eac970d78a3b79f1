/*
 * Stand-in for the Bukkit API's org.bukkit.ChatColor: only the colour-code translation, handed on
 * to the served net.md_5.bungee.api.ChatColor.
 */
package org.bukkit;

public final class ChatColor {

    private ChatColor() {
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
