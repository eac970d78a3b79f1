package us.mirarix.spigot.rewardsplusplus.holograms;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

/**
 * Shows the lines as invisible armor stands without gravity whose names are visible, one a line,
 * stacked downward from the location. Making one only keeps the location and the lines.
 */
public class DefaultHoloAPI implements HoloAPI {

    /**
     * The height between two lines.
     */
    private static final double LINE_HEIGHT = 0.25;

    private Location location;
    private List<String> lines;
    private List<ArmorStand> stands = new ArrayList<>();

    public DefaultHoloAPI(Location location, List<String> lines) {
        this.location = location;
        this.lines = lines;
    }

    @Override
    public boolean display(Player p) {
        Location line = location.clone();
        for (String text : lines) {
            ArmorStand stand = line.getWorld().spawn(line, ArmorStand.class);
            stand.setVisible(false);
            stand.setGravity(false);
            stand.setCustomName(text);
            stand.setCustomNameVisible(true);
            stands.add(stand);
            line.add(0, -LINE_HEIGHT, 0);
        }
        return true;
    }

    @Override
    public boolean destroy(Player p) {
        for (ArmorStand stand : stands) {
            stand.remove();
        }
        stands.clear();
        return true;
    }
}
