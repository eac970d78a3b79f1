package us.mirarix.spigot.rewardsplusplus.Listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;

import us.mirarix.spigot.rewardsplusplus.RewardsPlusPlus;

/**
 * Keeps players from taking or changing the hologram's armor stands, which are the invisible ones.
 */
public class armorStandManipulate implements Listener {
    private RewardsPlusPlus instance;

    public armorStandManipulate(RewardsPlusPlus instance) {
        this.instance = instance;
    }

    @EventHandler
    public void armorStandManipulate(PlayerArmorStandManipulateEvent event) {
        if (!event.getRightClicked().isVisible()) {
            event.setCancelled(true);
        }
    }
}
