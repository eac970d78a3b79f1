/*
 * Drives the plug-in through the test server one job at a time, each test starting from the empty
 * plugins folder that ServerTest prepares. Most tests call start or Server.start, act as players
 * through join, dispatchCommand, click, vote and tick, and then check the console text returned by
 * out(), the YAML files in DIR, and the open inventories or world entities. Config changes go
 * through edit, either before start to change the first load, or while the server runs, where the
 * test expects them to apply without a reload. Server.start takes two flags, Vault first and
 * Votifier second, as the tests without either plug-in show.
 */
package us.mirarix.spigot.rewardsplusplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import us.mirarix.spigot.rewardsplusplus.Constructors.Constructor;

/**
 * One test for each job of the plug-in, run as the server runs it.
 */
class JobsTest extends ServerTest {

    /**
     * Config text that edit replaces with "enabled: true" to turn holograms on.
     */
    private static final String HOLOGRAM_ON = "enabled: false";
    /**
     * The empty hologram location in config.yml, replaced with a world:x:y:z string that puts the
     * reward block at 0,64,3.
     */
    private static final String NO_LOCATION = "location: ''";

    @Test
    void enableWritesTheDefaultFilesAndLoadsTheRewards() throws Exception {
        start();
        assertTrue(out().contains("[RewardsPlusPlus] successfully enabled!"));
        for (String name : new String[] {"config.yml", "rewards.yml", "cooldowns.yml"}) {
            assertTrue(new File(DIR, name).exists(), name);
        }
        // Rewards are listed in the order rewards.yml declares them, and slot 0 shows the daily
        // reward as a chest because Alice can claim it.
        assertEquals(Arrays.asList("daily", "shop", "vote"), rewardNames());
        assertEquals(Material.CHEST, item(gui("Alice"), 0).getType());
    }

    @Test
    void withoutVaultThePlugInDisablesItself() throws Exception {
        List<String> logged = new ArrayList<>();
        // Collects the message of each record logged to the Minecraft logger while the server
        // starts.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("Minecraft").addHandler(handler);
        try {
            server = Server.start(false, true);
        } finally {
            // Removed in finally, so the handler does not outlive this test even when start
            // throws.
            Logger.getLogger("Minecraft").removeHandler(handler);
        }
        // The list holds only this line, so nothing else reached that logger during start.
        assertEquals(Arrays.asList("[RewardsPlusPlus] - Disabled due to no Vault dependency found!"), logged);
        assertFalse(server.getPlugin().isEnabled());
        assertFalse(out().contains("successfully enabled!"));
    }

    @Test
    void theGuiShowsEachRewardAndIsRedrawnUntilClosed() throws Exception {
        start();
        Player alice = server.join("Alice");
        server.dispatchCommand(alice, "rewards");
        assertTrue(out().contains("[Alice] §cYou do not have permission to do this."));
        // Without RewardsPlusPlus.rewards the command only replies, and no window opens.
        assertNull(alice.getOpenInventory());

        alice.addPermission("RewardsPlusPlus.rewards");
        server.dispatchCommand(alice, "rewards");
        Inventory gui = alice.getOpenInventory().getTopInventory();
        assertEquals("§a§lRewards", gui.getName());
        assertEquals(9, gui.getSize());
        // The window opens empty and its items are drawn on a later tick, which is why gui() in
        // ServerTest ticks once.
        assertNull(gui.getItem(0));
        server.tick();
        assertEquals("§aDaily reward", gui.getItem(0).getItemMeta().getDisplayName());
        // With a zero balance the shop item has a red name and a lore stating the cost of 100.
        assertEquals("§cBuy a reward", gui.getItem(1).getItemMeta().getDisplayName());
        assertEquals(Arrays.asList("§7Costs §e100", "§e"), gui.getItem(1).getItemMeta().getLore());

        server.getEconomy().setBalance(alice, 100);
        // Twenty ticks are enough for a redraw to pick up the new balance and turn the name green.
        server.tick(20);
        assertEquals("§aBuy a reward", gui.getItem(1).getItemMeta().getDisplayName());
        alice.closeInventory();
        server.getEconomy().setBalance(alice, 0);
        server.tick(20);
        // The balance drops back to 0, yet the item keeps its green name, so redrawing stops once
        // the GUI is closed.
        assertEquals("§aBuy a reward", gui.getItem(1).getItemMeta().getDisplayName());

        // auto-gui-size is switched off while the server runs; the next /rewards then opens 27
        // slots instead of the 9 that three rewards need.
        edit("config.yml", "auto-gui-size: true", "auto-gui-size: false");
        server.dispatchCommand(alice, "rewards");
        assertEquals(27, alice.getOpenInventory().getTopInventory().getSize());
    }

    @Test
    void timeRewardIsClaimedOnceAndShowsOnlyTheViewersTimer() throws Exception {
        start();
        Player alice = gui("Alice");
        Player bob = gui("Bob");
        server.click(bob, 0);
        // Bob claims first and out() discards his output, so what follows belongs to Alice alone.
        out();
        // The click is cancelled, so the item cannot be taken out of the GUI.
        assertTrue(server.click(alice, 0).isCancelled());
        String claimed = out();
        assertTrue(claimed.contains("[console command] give Alice diamond 1"));
        assertTrue(claimed.contains("[Alice] §aYou claimed the daily reward, Alice!"));
        assertTrue(claimed.contains("[sound] ENTITY_PLAYER_LEVELUP at world 0,64,0"));
        // The saved entry holds the reward, the UUID and a cooldown of 86400 seconds, one day,
        // followed by further fields.
        assertTrue(read("cooldowns.yml").contains("reward=daily,UUID=" + alice.getUniqueId() + ",cooldown=86400,"));

        server.tick(20);
        assertEquals(Material.STAINED_GLASS_PANE, item(alice, 0).getType());
        assertEquals(14, item(alice, 0).getDurability());
        // After a redraw the slot shows a pane of durability 14 with a single lore line, Alice's
        // own countdown of 0d 23h 59m and some seconds, even though Bob is cooling on the same
        // reward.
        List<String> lore = item(alice, 0).getItemMeta().getLore();
        assertEquals(1, lore.size());
        assertTrue(lore.get(0).startsWith("§7Again in §e0d 23h 59m "), lore.get(0));

        // A second click while cooling plays the refusal sound and runs no command.
        server.click(alice, 0);
        String again = out();
        assertTrue(again.contains("[sound] ENTITY_VILLAGER_NO"));
        assertFalse(again.contains("give Alice"));
    }

    @Test
    void economyRewardNeedsAndWithdrawsMoney() throws Exception {
        start();
        Player alice = gui("Alice");
        // 99 is one short of the cost of 100, so the claim is refused and nothing is withdrawn.
        server.getEconomy().setBalance(alice, 99);
        server.click(alice, 1);
        String poor = out();
        assertTrue(poor.contains("[sound] ENTITY_VILLAGER_NO"));
        assertFalse(poor.contains("give"));
        assertEquals(99, server.getEconomy().getBalance(alice), 0);

        server.getEconomy().setBalance(alice, 100);
        // With exactly 100 the claim goes through and the whole balance is withdrawn.
        server.click(alice, 1);
        assertTrue(out().contains("[console command] give Alice emerald 5"));
        assertEquals(0, server.getEconomy().getBalance(alice), 0);
        assertTrue(read("cooldowns.yml").contains("reward=shop,UUID=" + alice.getUniqueId()));
    }

    @Test
    void voteRewardSpendsOneVoteForGood() throws Exception {
        start();
        Player alice = gui("Alice");
        // Refused, because Alice has no vote yet.
        server.click(alice, 2);
        assertTrue(out().contains("[sound] ENTITY_VILLAGER_NO"));
        // One vote makes the reward claimable, and claiming spends it.
        server.vote("Alice", "site");
        server.click(alice, 2);
        assertTrue(out().contains("[console command] give Alice experience_bottle 10"));
        YamlConfiguration votes = YamlConfiguration.loadConfiguration(new File(DIR, "playervotes.yml"));
        // The default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0, votes.getInt(alice.getUniqueId() + ".votes", -1));
    }

    @Test
    void withoutVotifierVoteRewardsAreNotLoaded() throws Exception {
        // Vault is present but Votifier is not, so the vote reward is not loaded and a vote writes
        // no playervotes.yml.
        server = Server.start(true, false);
        assertEquals(Arrays.asList("daily", "shop"), rewardNames());
        server.join("Alice");
        server.vote("Alice", "site");
        assertFalse(new File(DIR, "playervotes.yml").exists());
    }

    @Test
    void permissionGatedRewardNeedsItsPermission() throws Exception {
        // Edited before start, so the bundled rewards.yml loads with every need-permission turned
        // on, since edit replaces every occurrence.
        edit("rewards.yml", "need-permission: false", "need-permission: true");
        start();
        Player alice = gui("Alice");
        // Without rewards.daily the slot shows a barrier.
        assertEquals(Material.BARRIER, item(alice, 0).getType());
        server.click(alice, 0);
        String denied = out();
        assertTrue(denied.contains("[Alice] §cYou need permission for this reward."));
        assertTrue(denied.contains("[sound] ENTITY_VILLAGER_NO"));
        assertFalse(denied.contains("give"));
        // A refusal for lack of permission also closes the GUI.
        assertNull(alice.getOpenInventory());

        alice.addPermission("rewards.daily");
        // Once the permission is granted, reopening and one tick redraw slot 0 as a claimable
        // chest.
        server.dispatchCommand(alice, "rewards");
        server.tick();
        assertEquals(Material.CHEST, item(alice, 0).getType());
        server.click(alice, 0);
        assertTrue(out().contains("[console command] give Alice diamond 1"));
    }

    @Test
    void expiredCooldownsRunOutAndOthersSurviveARestart() throws Exception {
        start();
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        long now = System.currentTimeMillis();
        // Alice's entry started 86401000 ms ago, one second more than its 86400 s cooldown, so it
        // has expired, while Bob's starts now.
        plugin().getCooldown().saveCooldown("daily", new Constructor("daily", alice.getUniqueId(), 86400L, now - 86401000L));
        plugin().getCooldown().saveCooldown("daily", new Constructor("daily", bob.getUniqueId(), 86400L, now));
        // Within 20 ticks the expired entry is removed from cooldowns.yml, and the live one stays.
        server.tick(20);
        assertFalse(read("cooldowns.yml").contains(alice.getUniqueId().toString()));
        assertTrue(read("cooldowns.yml").contains(bob.getUniqueId().toString()));

        server.stop();
        // After a restart Bob's entry is read back and still blocks him, while Alice may claim
        // again.
        start();
        server.click(gui("Bob"), 0);
        assertFalse(out().contains("give Bob"));
        server.click(gui("Alice"), 0);
        assertTrue(out().contains("give Alice diamond 1"));
    }

    @Test
    void reloadRereadsTheFilesAndRestartsTheTasks() throws Exception {
        start();
        Player alice = server.join("Alice");
        alice.addPermission("RewardsPlusPlus.rewards");
        alice.addPermission("RewardsPlusPlus.rewards.reload");
        // Turns off the TIME reward, daily, by matching its enable key together with the type line
        // that follows it.
        edit("rewards.yml", "enable: true\n    type: TIME", "enable: false\n    type: TIME");
        // A shop cooldown of 3600 s that started at millis 1000, long expired, for the reload to
        // read in.
        Files.write(new File(DIR, "cooldowns.yml").toPath(), ("Cooldowns:\n  shop:\n  - reward=shop,UUID="
                + alice.getUniqueId() + ",cooldown=3600,millis=1000\n").getBytes(StandardCharsets.UTF_8));

        int[] vaultRuns = {0};
        // A repeating task owned by Vault counts ticks; 20 runs in 20 ticks show that the reload
        // leaves this task running.
        server.getScheduler().scheduleSyncRepeatingTask(
                server.getPluginManager().getPlugin("Vault"), () -> vaultRuns[0]++, 1, 1);
        server.dispatchCommand(alice, "rewards reload");
        String reply = out();
        assertTrue(reply.contains("[Alice] §f§l[!] §aReloading config files..."));
        assertTrue(reply.contains("[Alice] §f§l[!] §aConfig files reloaded successfully!"));
        assertEquals(Arrays.asList("shop", "vote"), rewardNames());
        // Right after the reload the expired entry still counts as cooling, and the restarted
        // tasks drop it within 20 ticks.
        assertTrue(plugin().getCooldown().isUUIDCooling("shop", alice.getUniqueId()));
        server.tick(20);
        assertFalse(plugin().getCooldown().isUUIDCooling("shop", alice.getUniqueId()));
        assertEquals(20, vaultRuns[0]);
    }

    @Test
    void removeCooldownRemovesOnlyTheNamedPlayers() throws Exception {
        start();
        Player alice = gui("Alice");
        Player bob = gui("Bob");
        server.click(alice, 0);
        // Both players claim daily, so both have entries.
        server.click(bob, 0);
        Player admin = server.join("Admin");
        admin.addPermission("RewardsPlusPlus.rewards");
        out();
        server.dispatchCommand(admin, "rewards removecooldown Bob daily");
        // RewardsPlusPlus.rewards alone is not enough for removecooldown.
        assertTrue(out().contains("[Admin] §cYou do not have permission to do this."));

        admin.addPermission("RewardsPlusPlus.rewards.removecooldown");
        // Given a player name but no reward, the command still returns true.
        assertTrue(server.getPluginCommand("rewards").execute(admin, "rewards",
                new String[] {"removecooldown", "Bob"}));
        server.dispatchCommand(admin, "rewards removecooldown Carl daily");
        assertTrue(out().contains("[Admin] §cThat player is not online."));
        server.dispatchCommand(admin, "rewards removecooldown Admin daily");
        // Splitting the output on the message counts its occurrences, which must be exactly one.
        assertEquals(1, out().split("That player has no cooldown on this reward.", -1).length - 1);
        server.dispatchCommand(admin, "rewards removecooldown Bob daily");
        String removed = out();
        assertTrue(removed.contains("[Admin] §aCooldown removed."));
        assertFalse(removed.contains("no cooldown"));
        // Only Bob's entry is removed, and Alice's stays in cooldowns.yml.
        assertTrue(read("cooldowns.yml").contains(alice.getUniqueId().toString()));
        assertFalse(read("cooldowns.yml").contains(bob.getUniqueId().toString()));
    }

    @Test
    void setholoSavesTheBlockInReach() throws Exception {
        start();
        World world = server.getWorld("world");
        Player bob = gui("Bob");
        server.op("Alice");
        Player alice = server.join("Alice");
        // Bob holds the rewards permission but is not an operator and is refused; Alice, an
        // operator, gets past the permission check.
        server.dispatchCommand(bob, "rewards setholo");
        assertTrue(out().contains("[Bob] §cYou do not have permission to do this."));
        server.dispatchCommand(alice, "rewards setholo");
        assertTrue(out().contains("[Alice] §cHologaphics needs to be enabled in config to do this command."));

        // Holograms are enabled in the file while the server runs, and setholo sees the change at
        // once.
        edit("config.yml", HOLOGRAM_ON, "enabled: true");
        alice.setTargetBlock(world.getBlockAt(0, 64, 6));
        server.dispatchCommand(alice, "rewards setholo");
        // The block at z 6 is out of reach, while the one at z 3 is accepted next.
        assertTrue(out().contains("[Alice] §cBlock is out of reach!"));
        alice.setTargetBlock(world.getBlockAt(0, 64, 3));
        server.dispatchCommand(alice, "rewards setholo");
        assertTrue(out().contains("[Alice] §7Successfully set §bHOLO§7!"));
        // Saved as world:x:y:z, the format Utils.getLocationString reads.
        assertEquals("world:0:64:3", YamlConfiguration.loadConfiguration(new File(DIR, "config.yml"))
                .getString("RewardsPlusPlus.Block-Hologram.location"));
        // Four stands, a two-line hologram for each of the two online players.
        assertEquals(4, world.getEntities().size());
    }

    @Test
    void theRewardBlockOpensTheGui() throws Exception {
        edit("config.yml", NO_LOCATION, "location: world:0:64:3");
        start();
        Player alice = server.join("Alice");
        Block block = server.getWorld("world").getBlockAt(0, 64, 3);
        // Without RewardsPlusPlus.rewards.block the right-click is not cancelled, so the block
        // acts as usual and only a message is sent.
        assertFalse(server.rightClick(alice, block).isCancelled());
        assertTrue(out().contains("[Alice] §cYou do not have permission to do this."));
        assertNull(alice.getOpenInventory());

        alice.addPermission("RewardsPlusPlus.rewards.block");
        // With the permission the click is cancelled, and the GUI opens and is drawn after a tick.
        assertTrue(server.rightClick(alice, block).isCancelled());
        server.tick();
        assertEquals("§a§lRewards", alice.getOpenInventory().getTopInventory().getName());
        assertEquals(Material.CHEST, item(alice, 0).getType());
    }

    @Test
    void hologramsShowEachPlayersClaimableRewards() throws Exception {
        edit("config.yml", HOLOGRAM_ON, "enabled: true");
        edit("config.yml", NO_LOCATION, "location: world:0:64:3");
        start();
        World world = server.getWorld("world");
        Player alice = gui("Alice");
        server.tick(20);
        List<ArmorStand> stands = world.getEntities();
        assertEquals(2, stands.size());
        // The top line stands at the block's centre, x and z plus 0.5, and two blocks above it, y
        // 64 + 2 = 66.
        assertEquals(new Location(world, 0.5, 66, 3.5), stands.get(0).getLocation());
        assertEquals("§bAlice", stands.get(0).getCustomName());
        assertFalse(stands.get(0).isVisible());
        assertFalse(stands.get(0).hasGravity());
        assertTrue(stands.get(0).isCustomNameVisible());
        assertTrue(stands.get(1).getLocation().getY() < 66);
        // The second line is lower and counts one claimable reward, daily, because shop needs
        // money and vote needs a vote.
        assertEquals("§aRewards to claim: §e1", stands.get(1).getCustomName());

        server.click(alice, 0);
        server.tick(20);
        // After the claim the count drops to 0 at the next redraw.
        assertEquals("§aRewards to claim: §e0", world.getEntities().get(1).getCustomName());
        // Cancelled by armorStandManipulate because the stands are invisible.
        assertTrue(server.manipulate(alice).isCancelled());

        ArmorStand before = world.getEntities().get(0);
        // Leaving the world and coming back rebuilds the hologram: still two stands, but new
        // objects.
        server.changeWorld(alice, server.getWorld("world_nether"));
        server.changeWorld(alice, world);
        assertEquals(2, world.getEntities().size());
        assertNotSame(before, world.getEntities().get(0));
        server.stop();
        // Stopping the server removes the stands.
        assertTrue(world.getEntities().isEmpty());
    }

    @Test
    void votesAreCountedPerPlayerAndQueuedForNamesNotOnline() throws Exception {
        start();
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        server.vote("Alice", "site");
        String thanks = out();
        assertTrue(thanks.contains("[Alice] §aThanks for voting on §esite§a, Alice! You have §e1 §avotes."));
        // The thanks line carries the site and the new count, and a second line gives the voter's
        // address and a numeric timestamp.
        assertTrue(thanks.matches("(?s).*\\[Alice\\] §7Vote from 127\\.0\\.0\\.1 at \\d+\\R.*"), thanks);

        // Bo is not online, so the vote is queued; it does not go to Bob, whose name starts with
        // Bo, and the last assertion checks this.
        server.vote("Bo", "site");
        assertTrue(out().contains("[RewardsPlusPlus] Added offline vote for Bo"));
        Player bo = server.join("Bo");
        // The queued vote is delivered when Bo joins, with the same thanks.
        assertTrue(out().contains("[Bo] §aThanks for voting on §esite§a, Bo! You have §e1 §avotes."));
        YamlConfiguration votes = YamlConfiguration.loadConfiguration(new File(DIR, "playervotes.yml"));
        assertEquals(1, votes.getInt(alice.getUniqueId() + ".votes"));
        assertEquals(1, votes.getInt(bo.getUniqueId() + ".votes"));
        assertFalse(votes.contains(bob.getUniqueId().toString()));
    }

    @Test
    void updateNoticeOnlyForAnotherVersionAndOnlyForOperators() throws Exception {
        String[] answer = {"2.0"};
        // A local HTTP server on a free port answers every request with answer[0], and the
        // standard http.proxyHost and http.proxyPort properties route the plug-in's HTTP update
        // request to it.
        HttpServer updates = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        updates.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        updates.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(updates.getAddress().getPort()));
        try {
            // Update checks are off in the bundled config.yml and are turned on for this test.
            edit("config.yml", "update-check: false", "update-check: true");
            start();
            assertTrue(out().contains("#                  New RewardsPlusPlus version found!       #"));
            server.op("Admin");
            server.join("Admin");
            server.join("Bob");
            String notices = out();
            assertTrue(notices.contains("[Admin] §r              §bNew version found!§r"));
            // Only the operator gets the notice on joining.
            assertFalse(notices.contains("[Bob]"));

            server.stop();
            // With the answer 1.0, no notice appears after the restart.
            answer[0] = "1.0";
            start();
            server.op("Admin");
            server.join("Admin");
            assertFalse(out().contains("ew version found!"));
        } finally {
            // The properties are cleared and the HTTP server stopped, so later tests send no
            // requests through it.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            updates.stop(0);
        }
    }

    @Test
    void metricsStartOnlyWhenEnabledInConfig() throws Exception {
        start();
        // Metrics are on in the bundled config.yml.
        assertTrue(out().contains("[RewardsPlusPlus] Metrics started!"));
        server.stop();
        edit("config.yml", "use-metrics: true", "use-metrics: false");
        start();
        assertFalse(out().contains("Metrics started!"));
    }

    @Test
    void disableClosesEveryGuiAndRemovesTheHolograms() throws Exception {
        edit("config.yml", HOLOGRAM_ON, "enabled: true");
        edit("config.yml", NO_LOCATION, "location: world:0:64:3");
        start();
        Player alice = gui("Alice");
        Player bob = gui("Bob");
        server.tick(20);
        // Two players, each with the GUI open and a hologram, give 4 stands; stopping closes both
        // windows and removes every stand.
        assertEquals(4, server.getWorld("world").getEntities().size());
        server.stop();
        assertNull(alice.getOpenInventory());
        assertNull(bob.getOpenInventory());
        assertTrue(server.getWorld("world").getEntities().isEmpty());
        assertTrue(out().contains("[RewardsPlusPlus] successfully disabled!"));
    }
}
