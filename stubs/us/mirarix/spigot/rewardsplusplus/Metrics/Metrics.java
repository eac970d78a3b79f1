/*
 * Stand-in for the Metrics client, which reports to a statistics service that can't be reached
 * here. It sends nothing.
 */
package us.mirarix.spigot.rewardsplusplus.Metrics;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {

    public Metrics(Plugin plugin) throws IOException {
    }

    /**
     * True: started, with nothing sent.
     */
    public boolean start() {
        return true;
    }
}
