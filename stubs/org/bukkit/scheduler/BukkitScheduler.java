/*
 * Stand-in for the Bukkit API's org.bukkit.scheduler.BukkitScheduler: repeating tasks counted in
 * ticks, run by the server's tick. A task that throws has its stack trace printed and stays.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private long currentTick;
    private int nextId = 1;

    private static final class Task {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;

        Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }

    /**
     * The first run is delay ticks from now, at the earliest on the next tick.
     */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.put(nextId, new Task(plugin, task, currentTick + Math.max(1, delay), Math.max(1, period)));
        return nextId++;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    /**
     * One server tick: runs each task that is due. A task cancelled during the tick does not run.
     */
    public void tick() {
        currentTick++;
        for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
            Task task = entry.getValue();
            if (tasks.get(entry.getKey()) == task && task.nextRun <= currentTick) {
                task.nextRun += task.period;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
