/*
 * Checks the rules that the jobs rest on, each against a started plug-in: GUI sizing, time
 * formatting, cooldown entries and the cooling test, location parsing, which rewards load, what a
 * permitted claim still needs, and which clicks are cancelled. Values come from
 * plugin().getUtils(), getCooldown() and getPlayervotes(), or from the console and inventories
 * through ServerTest.
 */
package us.mirarix.spigot.rewardsplusplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import us.mirarix.spigot.rewardsplusplus.Constructors.Constructor;
import us.mirarix.spigot.rewardsplusplus.Utils.Utils;

/**
 * The rules that the jobs rest on.
 */
class RulesTest extends ServerTest {

    @Test
    void guiSizeIsTheSmallestWholeRowCountFrom9To54() throws Exception {
        start();
        // Each pair is an index and the expected size: the next multiple of 9 above the index, so
        // 8 gives 9 and 9 gives 18, kept between 9 (for -1) and 54 (for 99).
        int[][] indexAndSize = {{-1, 9}, {8, 9}, {9, 18}, {17, 18}, {18, 27}, {26, 27}, {27, 36}, {35, 36},
            {36, 45}, {44, 45}, {45, 54}, {99, 54}};
        for (int[] pair : indexAndSize) {
            assertEquals(pair[1], (int) plugin().getUtils().getGuiSlotsNumber(pair[0]), "index " + pair[0]);
        }
    }

    @Test
    void timeStringWrapsAllButDays() throws Exception {
        start();
        Utils utils = plugin().getUtils();
        // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one of each unit.
        assertEquals("1d 1h 1m 1s", utils.formatTimeString("%days%d %hours%h %minutes%m %seconds%s", 90061000L));
        // 176401999 ms is 2 days (172800000) plus 3601999, that is 1 h and 1 s, with the 999 ms
        // dropped.
        assertEquals("2d 1h 0m 1s", utils.formatTimeString("%days%d %hours%h %minutes%m %seconds%s", 176401999L));
        // With no days field, the 49 hours still wrap to 1.
        assertEquals("1h", utils.formatTimeString("%hours%h", 176401999L));
    }

    @Test
    void cooldownEntriesRoundTripAndCoolOnlyTheirPlayerAndReward() throws Exception {
        start();
        Cooldown cooldown = plugin().getCooldown();
        UUID uuid = UUID.randomUUID();
        // A Constructor survives constructorToString followed by stringToConstructor with every
        // field intact.
        Constructor entry = cooldown.stringToConstructor(
                cooldown.constructorToString(new Constructor("daily", uuid, 60L, 1000L)));
        assertEquals("daily", entry.getReward());
        assertEquals(uuid, entry.getUuid());
        assertEquals(60L, (long) entry.getCooldown());
        assertEquals(1000L, (long) entry.getMillis());

        assertFalse(cooldown.isUUIDCooling("daily", uuid));
        cooldown.saveCooldown("daily", entry);
        // The reward name is matched ignoring case, but the reward and the UUID must both match.
        assertTrue(cooldown.isUUIDCooling("DAILY", uuid));
        assertFalse(cooldown.isUUIDCooling("shop", uuid));
        assertFalse(cooldown.isUUIDCooling("daily", UUID.randomUUID()));
        assertTrue(plugin().getUtils().isCooling(60, 59999, 0));
        // The boundary falls at 60000, that is 60 × 1000, which no longer counts as cooling, while
        // 59999 still does.
        assertFalse(plugin().getUtils().isCooling(60, 60000, 0));
    }

    @Test
    void locationStringNeedsFourParts() throws Exception {
        start();
        // Negative coordinates parse, and the world is looked up by name on the server.
        assertEquals(new Location(Bukkit.getServer().getWorld("world"), 1, -2, 3), Utils.getLocationString("world:1:-2:3"));
        assertEquals(40000, Utils.getLocationString("world:40000:64:3").getBlockX());
        // Three parts, or null, give null instead of a location.
        assertNull(Utils.getLocationString("world:1:2"));
        assertNull(Utils.getLocationString(null));
    }

    @Test
    void loadingSkipsDisabledRewardsAndVoteRewardsWithoutVotifier() throws Exception {
        DIR.mkdirs();
        // A rewards.yml written before start is used as it is: b has no enable key and is skipped,
        // and the rest load in file order.
        Files.write(new File(DIR, "rewards.yml").toPath(), ("Rewards:\n"
                + "  a: {type: TIME, enable: true}\n  b: {type: ECONOMY}\n"
                + "  c: {type: VOTE, enable: true}\n  d: {type: TIME, enable: true}\n").getBytes(StandardCharsets.UTF_8));
        start();
        assertEquals(Arrays.asList("a", "c", "d"), rewardNames());
        server.stop();
        // Without Votifier the VOTE reward c is dropped as well.
        server = Server.start(true, false);
        assertEquals(Arrays.asList("a", "d"), rewardNames());
    }

    @Test
    void permittedRewardsNeedMoneyVotesAndNoCooldown() throws Exception {
        edit("rewards.yml", "need-permission: false", "need-permission: true");
        start();
        Player alice = gui("Alice");
        for (int slot : new int[] {1, 2}) {
            server.click(alice, slot);
            // Each refused click closes the GUI, so /rewards reopens it before the next slot.
            assertNull(alice.getOpenInventory());
            server.dispatchCommand(alice, "rewards");
        }
        assertTrue(out().contains("[Alice] §cYou need permission for this reward."));

        for (String reward : new String[] {"daily", "shop", "vote"}) {
            alice.addPermission("rewards." + reward);
        }
        server.click(alice, 1);
        server.click(alice, 2);
        // With the permissions but no money or vote, shop and vote are still refused.
        assertFalse(out().contains("give"));

        server.getEconomy().setBalance(alice, 100);
        server.vote("Alice", "site");
        for (int slot = 0; slot < 3; slot++) {
            // With 100 and one vote all three rewards are claimed, leaving a balance of 0 and no
            // votes.
            server.click(alice, slot);
        }
        String claimed = out();
        assertTrue(claimed.contains("give Alice diamond 1"));
        assertTrue(claimed.contains("give Alice emerald 5"));
        assertTrue(claimed.contains("give Alice experience_bottle 10"));
        assertEquals(0, server.getEconomy().getBalance(alice), 0);
        assertEquals(0, (int) plugin().getPlayervotes().getPlayerVotes(alice));

        server.getEconomy().setBalance(alice, 100);
        server.vote("Alice", "site");
        for (int slot = 0; slot < 3; slot++) {
            // A second round with money and a vote gives nothing, since the first round's claims
            // are cooling.
            server.click(alice, slot);
        }
        assertFalse(out().contains("give"));
    }

    @Test
    void onlyClicksInTheRewardsGuiAreCancelled() throws Exception {
        start();
        Player alice = gui("Alice");
        // Slot 5 lies in the 9-slot GUI and is cancelled; slot 9 lies past it, -999 lies outside
        // the window, and a window titled Chest is not the rewards GUI, so none of those are
        // cancelled.
        assertTrue(server.click(alice, 5).isCancelled());
        assertFalse(server.click(alice, 9).isCancelled());
        assertFalse(server.click(alice, -999).isCancelled());
        alice.openInventory(Bukkit.createInventory(null, 9, "Chest"));
        assertFalse(server.click(alice, 0).isCancelled());
    }
}
