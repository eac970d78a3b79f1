/*
 * Base for the test classes: before each test it empties the plugins folder and routes System.out
 * into a buffer, and after each test it restores the console. Tests then call start, act on
 * server, and read what was printed through out(), which empties the buffer so each call sees only
 * new text. edit and read work on files in DIR, and gui opens the rewards window for a newly
 * joined player.
 */
package us.mirarix.spigot.rewardsplusplus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import us.mirarix.spigot.rewardsplusplus.Constructors.Rewards;

/**
 * Runs the plug-in in the stand-in server, in a fresh plugins/ folder, and records the console.
 */
abstract class ServerTest {

    /**
     * The plug-in's data folder, relative to the working directory.
     */
    static final File DIR = new File("plugins/RewardsPlusPlus");
    /**
     * Kept before any test swaps System.out, so that restoreConsole can put it back.
     */
    private static final PrintStream CONSOLE = System.out;

    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void freshServerFolder() throws IOException {
        if (new File("plugins").exists()) {
            try (Stream<Path> files = Files.walk(new File("plugins").toPath())) {
                // Reverse order deletes files before the folders holding them, since Files.delete
                // fails on a folder that is not empty.
                for (Path file : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(file);
                }
            }
        }
        // Autoflush makes each println land in the buffer at once.
        System.setOut(new PrintStream(console, true));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(CONSOLE);
    }

    void start() throws Exception {
        server = Server.start(true, true);
    }

    RewardsPlusPlus plugin() {
        return (RewardsPlusPlus) server.getPlugin();
    }

    /**
     * What the console printed since the last call.
     */
    String out() {
        String printed = new String(console.toByteArray(), StandardCharsets.UTF_8);
        console.reset();
        return printed;
    }

    /**
     * Replaces text in a file of the data folder; before the first start, in the bundled file.
     */
    static void edit(String name, String from, String to) throws IOException {
        Path file = new File(DIR, name).toPath();
        // When the file does not exist yet, the bundled resource of the same name is copied first,
        // so edit works before the first start.
        if (!Files.exists(file)) {
            Files.createDirectories(file.getParent());
            Files.copy(ServerTest.class.getResourceAsStream("/" + name), file);
        }
        String text = read(name);
        // Fails the test when the text is missing, so a changed bundled file cannot turn the edit
        // into a silent no-op.
        assertTrue(text.contains(from), from);
        // Every occurrence is replaced, not just the first.
        Files.write(file, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The player joins with the permission for /rewards, opens the GUI, and a tick draws it.
     */
    Player gui(String name) {
        Player player = server.join(name);
        player.addPermission("RewardsPlusPlus.rewards");
        server.dispatchCommand(player, "rewards");
        // The window is filled on a tick after it opens, so one tick runs before returning.
        server.tick();
        return player;
    }

    static ItemStack item(Player player, int slot) {
        return player.getOpenInventory().getTopInventory().getItem(slot);
    }

    List<String> rewardNames() {
        return plugin().getAllrewards().stream().map(Rewards::getName).collect(Collectors.toList());
    }
}
