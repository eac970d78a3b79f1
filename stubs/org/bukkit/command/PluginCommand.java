/*
 * Stand-in for the Bukkit API's org.bukkit.command.PluginCommand: a command declared in plugin.yml,
 * run by the executor that the plug-in sets.
 */
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * False when no executor is set, as for a plug-in that was disabled before it set one.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor != null && executor.onCommand(sender, this, label, args);
    }
}
