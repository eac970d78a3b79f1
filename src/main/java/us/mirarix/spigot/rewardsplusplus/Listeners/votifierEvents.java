/*
 * Counts votes from Votifier. When a vote arrives for an online player with that exact name, it is
 * added to the plugin's PlayerVotes at once and the vote-received-message lines are sent with
 * placeholders filled from the vote. Otherwise the vote is queued in an in-memory map under its
 * username. When a player with that name joins, each queued vote is counted, the message lines are
 * sent once, and the queue entry is removed.
 */
package us.mirarix.spigot.rewardsplusplus.Listeners;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;

public class votifierEvents implements Listener {
    RewardsPlusPlus instance;

    public votifierEvents(RewardsPlusPlus instance) {
        this.instance = instance;

    }

    /**
     * Keys are usernames exactly as sent in the vote. The join lookup uses p.getName() on a
     * HashMap, so the case must match exactly for queued votes to be found.
     */
    Map<String, List<Vote>> offlinevote = new HashMap<>();

    @EventHandler
    public void onVotifierEvent(VotifierEvent event) {
        // null means no online player has exactly this name, so the vote is queued instead.
        Player p = Bukkit.getPlayerExact(event.getVote().getUsername());
        if (p != null) {
            instance.getPlayervotes().addPlayerVote(p);
            // Each configured line is sent separately; %votes% shows the count after this vote was
            // added.
            for (String message : YamlConfiguration.loadConfiguration(
                    new File("plugins/RewardsPlusPlus/config.yml"))
                    .getStringList("RewardsPlusPlus.vote-received-message")) {
                String replacementmessage = ChatColor.translateAlternateColorCodes('&', message
                        .replace("%votes%", String.valueOf(instance.getPlayervotes().getPlayerVotes(p)))
                        .replace("%player%",
                                event.getVote().getUsername())
                        .replace("%servicename%", event.getVote().getServiceName())
                        .replace("%timestamp%", event.getVote().getTimeStamp())
                        .replace("%address%", event.getVote().getAddress()));
                p.sendMessage(replacementmessage);
            }
        } else {
            // An existing list is reused, so several votes made while offline pile up. For
            // example, three votes leave a list of three, which gives three addPlayerVote calls on
            // join.
            List<Vote> votes = new ArrayList<Vote>();
            if (offlinevote.containsKey(event.getVote().getUsername())) {
                votes = offlinevote.get(event.getVote().getUsername());
            }
            votes.add(event.getVote());
            offlinevote.put(event.getVote().getUsername(), votes);
            // Queued votes are only logged to standard output. They live in this listener's map
            // and are not written to disk here.
            System.out.println("[RewardsPlusPlus] Added offline vote for "
                    + event.getVote().getUsername());
            System.out.println("Full vote info: " + event.getVote().toString());

        }

    }

    @EventHandler
    public void playerJoin(PlayerJoinEvent event) {
        Player p = event.getPlayer();
        if (offlinevote.containsKey(p.getName())) {
            // One addPlayerVote call per queued vote; the vote's own fields are not used for
            // counting.
            for (Vote vote : offlinevote.get(p.getName())) {
                instance.getPlayervotes().addPlayerVote(p);
            }
            // Each message line is sent once, however many votes were queued, and %votes% shows
            // the total after all of them were added.
            for (String message : YamlConfiguration.loadConfiguration(
                    new File("plugins/RewardsPlusPlus/config.yml"))
                    .getStringList("RewardsPlusPlus.vote-received-message")) {
                // Only the first stored vote is used for the placeholders
                for (Vote vote : offlinevote.get(p.getName())) {
                    String replacementmessage = ChatColor.translateAlternateColorCodes('&', message
                            .replace("%votes%", String.valueOf(instance.getPlayervotes().getPlayerVotes(p)))
                            .replace("%player%", vote.getUsername())
                            .replace("%servicename%", vote.getServiceName()).replace("%timestamp%", vote.getTimeStamp())
                            .replace("%address%", vote.getAddress()));
                    p.sendMessage(replacementmessage);
                    break;
                }

            }
            // The entry is removed after counting, so rejoining does not count the same votes
            // again.
            offlinevote.remove(p.getName());
        }
    }

}
