/*
 * Keeps an in-memory list of homes loaded from storage, and changes the list alongside each
 * storage insert, update and delete. Lookups check that list before falling back to storage.
 * Teleport starts a task that runs every 20 ticks and counts down a configured warmup. Players are
 * tracked in the teleporting list while it runs, so each can have only one warmup at a time.
 * Feedback comes from config paths, each of which can define an action bar, a chat line and a
 * title.
 */
package me.galvatra.ultrahomes.homes;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import me.galvatra.milkalib.utils.MUtils;
import com.cryptomorin.xseries.messages.ActionBar;
import com.cryptomorin.xseries.messages.Titles;
import me.galvatra.ultrahomes.storage.UHStorage;
import me.galvatra.ultrahomes.translations.UHEN;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class HomeManager extends MUtils {

    /**
     * The whole list is replaced by load(). After that, set and delete add and remove entries next
     * to their storage calls, so no reload is needed.
     */
    private List<Home> homes = new ArrayList<>();
    private final UHStorage storageManager;
    /**
     * Players whose warmup is in progress. The list is only in memory and starts empty. It is
     * matched by equals on the Player passed in.
     */
    private final List<OfflinePlayer> teleporting = new ArrayList<>();

    public HomeManager(UHStorage storageManager) {
        this.storageManager = storageManager;
        this.teleporting.clear();
        this.load();
    }

    public boolean isTeleporting(Player player) {
        return teleporting.contains(player);
    }

    /**
     * Refuses duplicates, so the single remove in hasBeenTeleported always clears the player
     * fully.
     */
    public void setTeleporting(Player player) {
        if (isTeleporting(player)) return;
        teleporting.add(player);
    }

    public void hasBeenTeleported(Player player) {
        teleporting.remove(player);
    }

    public void load() {
        this.homes = storageManager.getHomes();
    }

    public void set(String name, Player player) {
        // Found in the cache or in storage, and null means this player has no home by that name.
        Home home = getHome(name, player);

        // The limit holds for a new name only, so an existing home can still be moved at the limit.
        if (home == null && getHomesCount(player) >= getMaxHomes(player)) {
            message(player, UHEN.LIMIT_REACHED.name(), UHEN.LIMIT_REACHED.toString());
            playSoundIfExists(player, "sounds.limit-reached");
            return;
        }

        // New
        if (home == null) {
            // New homes go to storage and the cache together, so getHomesCount counts them at
            // once.
            home = new Home(player, name);
            storageManager.insert(home);
            this.homes.add(home);
        } else {
            // An existing home is moved to where the player stands and rewritten in storage, and
            // the count stays the same.
            home.setLocation(player.getLocation());
            storageManager.update(home);
        }

        sendMessage(player, "home-defined", ImmutableMap.of("%name%", home.getName()));
        playSoundIfExists(player, "sounds.set");
        message(player, UHEN.HOME_SUCCESSFULLY_SET.name(), UHEN.HOME_SUCCESSFULLY_SET.toString(), ImmutableMap.of("%name%", home.getName()));
    }

    public void delete(String name, Player player) {
        Home home = getHome(name, player);
        if (home == null) {
            message(player, UHEN.UNKNOWN_HOME.name(), UHEN.UNKNOWN_HOME.toString(), ImmutableMap.of("%name%", name));
            return;
        }

        sendMessage(player, "home-deleted", ImmutableMap.of("%name%", home.getName()));

        // A home found only through the storage fallback is not in the cache, so removing it from
        // the list then changes nothing.
        storageManager.delete(home);
        this.homes.remove(home);
        playSoundIfExists(player, "sounds.delete");

        message(player, UHEN.HOME_SUCCESSFULLY_DELETED.name(), UHEN.HOME_SUCCESSFULLY_DELETED.toString(), ImmutableMap.of("%name%", home.getName()));
    }

    public void teleport(String name, Player player) {
        if (isTeleporting(player)) {
            message(player, UHEN.ALREADY_TELEPORTING.name(), UHEN.ALREADY_TELEPORTING.toString());
            return;
        }

        Home home = getHome(name, player);
        // This runs before the null check, so the inventory closes even for an unknown name.
        player.closeInventory();

        if (home == null) {
            message(player, UHEN.UNKNOWN_HOME.name(), UHEN.UNKNOWN_HOME.toString(), ImmutableMap.of("%name%", name));
            return;
        }

        // This is the reference point for the move check. Moving more than 2 blocks from it, or to
        // another world, cancels the warmup while teleportation.cancel-on-move is true, which is
        // the default.
        Location originalLocation = player.getLocation().clone();

        // Marked before the first run, so a second request before it is refused too.
        setTeleporting(player);

        new BukkitRunnable() {
            // Seconds left. The first run comes at once and then every 20 ticks, so a warmup of 5
            // shows 5, 4, 3, 2, 1 and teleports on the sixth run, 100 ticks in. A warmup of 0
            // teleports on the first run with no countdown.
            int time = getConfig().getInt("teleportation.warmup", 5);

            @Override
            public void run() {
                // This is checked on every run, including the last, so moving just before time 0
                // still cancels. The world test comes first because Location.distance throws
                // across worlds.
                if (getConfig().getBoolean("teleportation.cancel-on-move", true) && (!originalLocation.getWorld().equals(player.getWorld()) || originalLocation.distance(player.getLocation()) > 2)) {
                    message(player, UHEN.TELEPORTATION_CANCELLED.name(), UHEN.TELEPORTATION_CANCELLED.toString());
                    hasBeenTeleported(player);
                    playSoundIfExists(player, "sounds.cancel");
                    cancel();
                    return;
                }

                if (this.time == 0) {
                    // The success message and the removal from teleporting follow straight after
                    // the teleport is handed to runSync.
                    runSync(() -> player.teleport(home.getLocation()));
                    sendMessage(player, "teleportation-success");
                    hasBeenTeleported(player);
                    playSoundIfExists(player, "sounds.teleport");
                    cancel();
                    return;
                }

                sendMessage(player, "teleportation", ImmutableMap.of("%time%", String.valueOf(this.time)));
                this.time--;
            }
        }.runTaskTimer(getPlugin(), 0, 20);
    }

    /**
     * Each of the three outputs is optional and sent only when its keys hold strings. A title
     * needs both title and sub-title. Placeholders are applied to every text through
     * getFormattedMessage.
     */
    private void sendMessage(Player player, String path, Map<String, String> placeholders) {
        if (getConfig().isString(path + ".action-bar")) {
            ActionBar.sendActionBar(player, getFormattedMessage(player, getConfig().getString(path + ".action-bar"), placeholders));
        }

        if (getConfig().isString(path + ".text-message")) {
            player.sendMessage(getFormattedMessage(player, getConfig().getString(path + ".text-message"), placeholders));
        }

        if (getConfig().isConfigurationSection(path + ".title") && getConfig().isString(path + ".title.title") && getConfig().isString(path + ".title.sub-title")) {
            Titles.sendTitle(player,
                    getFormattedMessage(player, getConfig().getString(path + ".title.title"), placeholders),
                    getFormattedMessage(player, getConfig().getString(path + ".title.sub-title"), placeholders));
        }
    }

    private void sendMessage(Player player, String path) {
        sendMessage(player, path, new HashMap<>());
    }

    /**
     * Matches the name exactly and case-sensitively, in the cache first and then in storage.
     * Returns null when neither has it.
     */
    public Home getHome(String name, OfflinePlayer player) {
        AtomicReference<Home> home = new AtomicReference<>();
        getPlayerHomes(player).stream().filter(h -> h.getName().equals(name)).findFirst().ifPresent(home::set);
        if (home.get() != null) return home.get();

        return storageManager.getPlayerHomes(player).stream()
                .filter(h -> h.getName().equals(name))
                .findFirst()
                .orElse(null);
    }

    /**
     * The highest granted ultrahomes.<n> for n from 0 to 52, so ultrahomes.3 alone gives 3. It
     * returns 1 without any.
     */
    public int getMaxHomes(Player player) {
        int maxHomes = 1;
        for (int i = 0; i < 53; i++) {
            // Each match overwrites the value, so the highest number wins. With ultrahomes.0 as
            // the only grant the limit is 0, and set refuses every new name.
            if (player.hasPermission("ultrahomes." + i)) maxHomes = i;
        }
        return maxHomes;
    }

    public int getHomesCount(OfflinePlayer player) {
        // A null player returns 0. Otherwise the noneMatch test only shortcuts the zero case that
        // counting would also give.
        if (player == null || homes.stream().noneMatch(home -> home.getPlayer().equals(player))) return 0;

        return (int) homes.stream().filter(home -> home.getPlayer().equals(player)).count();
    }

    public List<Home> getPlayerHomes(OfflinePlayer player) {
        return homes.stream().filter(home -> home.getPlayer().equals(player)).collect(Collectors.toList());
    }

    public List<Home> getHomes() {
        // Returns the live cache rather than a copy, so callers' changes alter it directly.
        return homes;
    }

}
