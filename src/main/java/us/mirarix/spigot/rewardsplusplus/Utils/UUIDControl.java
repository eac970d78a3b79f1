package us.mirarix.spigot.rewardsplusplus.Utils;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * The UUID that cooldowns are looked up under. It is the player's own UUID, the one playerInteract
 * saves them under.
 */
public class UUIDControl {

    public static UUID getUUID(Player player) {
        return player.getUniqueId();
    }
}
