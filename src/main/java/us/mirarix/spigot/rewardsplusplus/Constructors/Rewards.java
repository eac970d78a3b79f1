/*
 * Plain holder for one configured reward: its type and the value needed to qualify, the strings
 * for its available, on-cooldown and need-permission states, its slot, cooldown, messages,
 * commands, enable flag and sounds. Every field is set by the constructor and has a getter and
 * setter. Nothing here validates or parses the values, so material and sound names stay raw
 * strings until other code uses them.
 */
package us.mirarix.spigot.rewardsplusplus.Constructors;

import java.util.List;

public class Rewards {

    private String name;
    /**
     * toString calls rt.name(), so this must not be null when the object is printed.
     */
    private rewardTypes rt;
    /**
     * Paired with rt; toString prints it in parentheses after the type name, so a VOTE reward with
     * 10 prints as VOTE(10).
     */
    private int needed_value;

    /**
     * Material names are kept as strings and are not checked against any material list in this
     * class.
     */
    private String availableMaterial;
    private String onCooldownMaterial, needPermissionMaterial;
    /**
     * No range check: any int given to the constructor or setSlot is kept as is.
     */
    private int slot;
    private boolean needpermission;
    private String availableName, LockedName;
    /**
     * Lists are stored by reference: the constructor and setters keep the caller's list and the
     * getters return that same list, so a change made through either side is seen by the other.
     */
    private List<String> availableLore, LockedLore, needPermissionLore;
    /**
     * A plain long with no unit conversion in this class; it holds whatever value the caller
     * passed.
     */
    private long cooldown;

    /**
     * message is filled from the constructor parameter named messages.
     */
    private List<String> message, commands;

    private boolean enable;

    private String unsuccessfullSound;
    private String successfullSound;

    /**
     * The three reward kinds; each constant has an empty argument list and carries no fields.
     */
    public enum rewardTypes {
        VOTE(),
        TIME(),
        ECONOMY()
    }

    /**
     * Parameter order differs from field order: messages and enable come before commands, and the
     * three lore lists sit next to each other. Because several neighbouring parameters share a
     * type, a call with two of them swapped still compiles and silently stores each value in the
     * other field.
     */
    public Rewards(String name, rewardTypes rt, int needed_value, String availableMaterial, String onCooldownMaterial, String needPermissionMaterial, int slot, boolean needpermission, String availableName, String lockedName, List<String> availableLore, List<String> lockedLore, List<String> needPermissionLore, long cooldown, List<String> messages, boolean enable, List<String> commands, String unsuccessfullSound, String successfullSound) {
        this.name = name;
        this.rt = rt;
        this.needed_value = needed_value;
        this.availableMaterial = availableMaterial;
        this.onCooldownMaterial = onCooldownMaterial;
        this.needPermissionMaterial = needPermissionMaterial;
        this.slot = slot;
        this.needpermission = needpermission;
        this.availableName = availableName;
        LockedName = lockedName;
        this.availableLore = availableLore;
        LockedLore = lockedLore;
        this.needPermissionLore = needPermissionLore;
        this.cooldown = cooldown;
        this.message = messages;
        this.enable = enable;
        this.commands = commands;
        this.unsuccessfullSound = unsuccessfullSound;
        this.successfullSound = successfullSound;
    }

    @Override
    public String toString() {
        // Prints every field. rt is dereferenced, so a null type throws NullPointerException,
        // while null strings and lists just print as null.
        return "Rewards{" +
                "name='" + name + '\'' +
                ", rt=" + rt.name() + "(" + getNeeded_value() +
                "), availableMaterial='" + availableMaterial + '\'' +
                ", onCooldownMaterial='" + onCooldownMaterial + '\'' +
                ", needPermissionMaterial='" + needPermissionMaterial + '\'' +
                ", slot=" + slot +
                ", needpermission=" + needpermission +
                ", availableName='" + availableName + '\'' +
                ", LockedName='" + LockedName + '\'' +
                ", availableLore=" + availableLore +
                ", LockedLore=" + LockedLore +
                ", needPermissionLore=" + needPermissionLore +
                ", cooldown=" + cooldown +
                ", message=" + message +
                ", enable=" + enable +
                ", commands=" + commands +
                ", unsuccessfullSound='" + unsuccessfullSound + '\'' +
                ", successfullSound='" + successfullSound + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public rewardTypes getRt() {
        return rt;
    }

    public void setRt(rewardTypes rt) {
        this.rt = rt;
    }

    /**
     * Read by toString as well as by callers, so a change made with setNeeded_value shows up in
     * the printed form.
     */
    public int getNeeded_value() {
        return needed_value;
    }

    public void setNeeded_value(int needed_value) {
        this.needed_value = needed_value;
    }

    public String getAvailableMaterial() {
        return availableMaterial;
    }

    public void setAvailableMaterial(String availableMaterial) {
        this.availableMaterial = availableMaterial;
    }

    public String getOnCooldownMaterial() {
        return onCooldownMaterial;
    }

    public void setOnCooldownMaterial(String onCooldownMaterial) {
        this.onCooldownMaterial = onCooldownMaterial;
    }

    public String getNeedPermissionMaterial() {
        return needPermissionMaterial;
    }

    public void setNeedPermissionMaterial(String needPermissionMaterial) {
        this.needPermissionMaterial = needPermissionMaterial;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public boolean isNeedpermission() {
        return needpermission;
    }

    public void setNeedpermission(boolean needpermission) {
        this.needpermission = needpermission;
    }

    public String getAvailableName() {
        return availableName;
    }

    public void setAvailableName(String availableName) {
        this.availableName = availableName;
    }

    public String getLockedName() {
        return LockedName;
    }

    public void setLockedName(String lockedName) {
        LockedName = lockedName;
    }

    public List<String> getAvailableLore() {
        return availableLore;
    }

    public void setAvailableLore(List<String> availableLore) {
        this.availableLore = availableLore;
    }

    public List<String> getLockedLore() {
        return LockedLore;
    }

    public void setLockedLore(List<String> lockedLore) {
        LockedLore = lockedLore;
    }

    public List<String> getNeedPermissionLore() {
        return needPermissionLore;
    }

    public void setNeedPermissionLore(List<String> needPermissionLore) {
        this.needPermissionLore = needPermissionLore;
    }

    public long getCooldown() {
        return cooldown;
    }

    public void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }

    public List<String> getMessage() {
        return message;
    }

    public void setMessage(List<String> message) {
        this.message = message;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<String> getCommands() {
        return commands;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public String getUnsuccessfullSound() {
        return unsuccessfullSound;
    }

    public void setUnsuccessfullSound(String unsuccessfullSound) {
        this.unsuccessfullSound = unsuccessfullSound;
    }

    public String getSuccessfullSound() {
        return successfullSound;
    }

    public void setSuccessfullSound(String successfullSound) {
        this.successfullSound = successfullSound;
    }
}
