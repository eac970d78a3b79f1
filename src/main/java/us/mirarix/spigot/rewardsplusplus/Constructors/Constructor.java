/*
 * Mutable record of one cooldown entry (a reward name, a player UUID, a cooldown value and a
 * millis value) that Cooldown turns to and from a comma-separated string. It does not override
 * equals, so two instances with identical fields are still unequal when a list looks one up.
 */
package us.mirarix.spigot.rewardsplusplus.Constructors;

import java.util.UUID;

public class Constructor {

    private String reward;
    private UUID uuid;
    private Long cooldown;
    private Long millis;

    public Constructor(String reward, UUID uuid, Long cooldown, Long millis) {
        this.reward = reward;
        this.uuid = uuid;
        this.cooldown = cooldown;
        this.millis = millis;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public Long getCooldown() {
        return cooldown;
    }

    public void setCooldown(Long cooldown) {
        this.cooldown = cooldown;
    }

    public Long getMillis() {
        return millis;
    }

    public void setMillis(Long millis) {
        this.millis = millis;
    }
}
