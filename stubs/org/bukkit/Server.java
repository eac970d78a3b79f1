/*
 * Stand-in for the Bukkit server (org.bukkit.Server, which CraftBukkit implements): it holds the
 * worlds, players, plug-ins, services, commands and scheduler, loads the plug-in from the
 * plugin.yml on the class path, and carries out what the console and the tests make players do.
 */
package org.bukkit;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final MemoryEconomy economy = new MemoryEconomy();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> operators = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };
    private JavaPlugin plugin;

    /**
     * Makes the worlds "world" and "world_nether", registers Vault with the in-memory economy and
     * Votifier unless left out, then loads the plug-in of plugin.yml and enables it.
     */
    public static Server start(boolean vault, boolean votifier) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        for (String name : new String[] {"world", "world_nether"}) {
            server.worlds.put(name, new World(name));
        }
        if (vault) {
            server.pluginManager.addPlugin("Vault", new JavaPlugin() {
            });
            server.servicesManager.register(Economy.class, server.economy);
        }
        if (votifier) {
            server.pluginManager.addPlugin("Votifier", new JavaPlugin() {
            });
        }
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        server.plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        server.plugin.init(description, new File("plugins", description.getName()));
        for (String command : description.getCommands()) {
            server.commands.put(command.toLowerCase(), new PluginCommand(command));
        }
        server.pluginManager.addPlugin(description.getName(), server.plugin);
        server.plugin.setEnabled(true);
        return server;
    }

    /**
     * Disables the plug-in, as the server does when it stops.
     */
    public void stop() {
        pluginManager.disablePlugin(plugin);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public MemoryEconomy getEconomy() {
        return economy;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Collection<World> getWorlds() {
        return worlds.values();
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayerExact(String name) {
        for (Player player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /**
     * The player of that name, else the shortest online name that starts with it, as a real server
     * matches a partial name.
     */
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found == null) {
            for (Player player : players.values()) {
                if (player.getName().toLowerCase().startsWith(name.toLowerCase())
                        && (found == null || player.getName().length() < found.getName().length())) {
                    found = player;
                }
            }
        }
        return found;
    }

    /**
     * A line such as "rewards reload": a plug-in's command runs its executor; the console's other
     * lines are printed, since the stand-in has no vanilla commands.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            if (sender == console) {
                System.out.println("[console command] " + commandLine);
            } else {
                sender.sendMessage("Unknown command.");
            }
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * One tick of the server: the scheduler's due tasks run.
     */
    public void tick() {
        scheduler.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /**
     * The name becomes an operator, now or when it joins.
     */
    public void op(String name) {
        operators.add(name.toLowerCase());
        Player player = getPlayerExact(name);
        if (player != null) {
            player.setOp(true);
        }
    }

    /**
     * The player joins in "world" at 0,64,0.
     */
    public Player join(String name) {
        Player player = new Player(name, new Location(getWorld("world"), 0, 64, 0));
        player.setOp(operators.contains(name.toLowerCase()));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public InventoryClickEvent click(Player player, int rawSlot) {
        if (player.getOpenInventory() == null) {
            throw new IllegalStateException(player.getName() + " has no open inventory");
        }
        return call(new InventoryClickEvent(player.getOpenInventory(), rawSlot));
    }

    public PlayerInteractEvent rightClick(Player player, Block block) {
        return call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
    }

    /**
     * The player moves to the spawn point 0,64,0 of the world.
     */
    public void changeWorld(Player player, World world) {
        player.teleport(new Location(world, 0, 64, 0));
        call(new PlayerChangedWorldEvent(player));
    }

    /**
     * The player tries to take from the first armor stand in its world; null when there is none.
     */
    public PlayerArmorStandManipulateEvent manipulate(Player player) {
        if (player.getWorld().getEntities().isEmpty()) {
            return null;
        }
        ArmorStand stand = player.getWorld().getEntities().get(0);
        return call(new PlayerArmorStandManipulateEvent(player, stand));
    }

    /**
     * Votifier receives a vote for the name, from the service, at this moment.
     */
    public void vote(String username, String serviceName) {
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        call(new VotifierEvent(new Vote(serviceName, username, "127.0.0.1", timeStamp)));
    }

    private <T extends Event> T call(T event) {
        pluginManager.callEvent(event);
        return event;
    }
}
