/*
 * Stand-in for the server's start (org.bukkit.craftbukkit.Main): the console of the stand-in
 * Server. It starts the server in the current folder, then ticks 20 times a second and runs at
 * most one line of standard input a tick, until "stop" or the end of the input. The lines are
 * listed in the README. "--without Vault" or "--without Votifier" leaves that plug-in out.
 */
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        List<String> arguments = Arrays.asList(args);
        // Only the words Vault and Votifier among the arguments are looked for; every other
        // argument is ignored, while the real server parses its start options.
        Server server = Server.start(!arguments.contains("Vault"), !arguments.contains("Votifier"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            server.tick();
            // Only one queued line is taken each tick, while the real server runs every console
            // line queued since the last tick.
            String line = lines.poll();
            if (line != null && !line.trim().isEmpty()) {
                if (line.trim().equals("stop")) {
                    break;
                }
                try {
                    run(server, line.trim().split(" +"), line.trim());
                } catch (RuntimeException e) {
                    System.out.println("Cannot run '" + line.trim() + "': " + e);
                }
            }
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
        server.stop();
    }

    private static void run(Server server, String[] w, String line) {
        switch (w[0]) {
            case "join":
                server.join(w[1]);
                break;
            case "op":
                server.op(w[1]);
                break;
            case "perm":
                player(server, w[1]).addPermission(w[2]);
                break;
            case "money":
                server.getEconomy().setBalance(player(server, w[1]), Double.parseDouble(w[2]));
                break;
            case "cmd":
                server.dispatchCommand(player(server, w[1]), line.split(" +", 3)[2]);
                break;
            case "click":
                printCancelled(server.click(player(server, w[1]), Integer.parseInt(w[2])));
                break;
            case "close":
                player(server, w[1]).closeInventory();
                break;
            case "inv":
                printInventory(player(server, w[1]).getOpenInventory().getTopInventory());
                break;
            case "look":
                player(server, w[1]).setTargetBlock(block(server, w));
                break;
            case "rightclick":
                server.rightClick(player(server, w[1]), block(server, w));
                break;
            case "world":
                server.changeWorld(player(server, w[1]), world(server, w[2]));
                break;
            case "vote":
                server.vote(w[1], w[2]);
                break;
            case "manipulate":
                printCancelled(server.manipulate(player(server, w[1])));
                break;
            case "holograms":
                for (World world : server.getWorlds()) {
                    for (ArmorStand stand : world.getEntities()) {
                        System.out.println(world.getName() + " " + stand.getLocation().getX() + ","
                                + stand.getLocation().getY() + "," + stand.getLocation().getZ() + " "
                                + stand.getCustomName());
                    }
                }
                break;
            default:
                server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private static World world(Server server, String name) {
        World world = server.getWorld(name);
        if (world == null) {
            throw new IllegalArgumentException("no world " + name);
        }
        return world;
    }

    /**
     * The block of the words "WORLD X Y Z" after the command and the player's name.
     */
    private static Block block(Server server, String[] w) {
        return world(server, w[2]).getBlockAt(Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
    }

    private static void printCancelled(Cancellable event) {
        System.out.println(event == null ? "nothing to click" : "cancelled: " + event.isCancelled());
    }

    private static void printInventory(Inventory inventory) {
        System.out.println(inventory.getName());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                System.out.println(slot + " " + item.getType() + ":" + item.getDurability() + " "
                        + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
            }
        }
    }
}
