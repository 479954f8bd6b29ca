/*
 * Listens for player joins and tells operators that a newer version exists, as a clickable chat
 * line linking to the plugin page. The constructor registers the listener at once, while check
 * compares only against Spigot through SpigotUpdater and stores the outcome in upToDate.
 */
package me.galvatra.milkalib.utils.updates;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.utils.MilkaUtils;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

@SuppressWarnings("unused")
public class UpdateChecker extends MilkaUtils implements Listener {

    private final String spigotId;
    private final String songodaId;
    private final String spigotUrl;
    private final String songodaUrl;
    private final MilkaPlugin plugin;
    /**
     * Starts false, so every joining operator gets the notice until check has run. The same holds
     * when spigotId is null, since check then does nothing.
     */
    private boolean upToDate;

    public UpdateChecker(String spigotId, String songodaId, String spigotUrl, String songodaUrl, MilkaPlugin plugin) {
        this.spigotId = spigotId;
        this.songodaId = songodaId;
        this.spigotUrl = spigotUrl;
        this.songodaUrl = songodaUrl;
        this.plugin = plugin;
        this.upToDate = false;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void check() {
        if (spigotId != null) {
            SpigotUpdater spu = new SpigotUpdater(plugin, spigotId);
            spu.checkForUpdates();
            // checkForUpdates runs on the calling thread and finishes before isUpToDate is read.
            upToDate = spu.isUpToDate();
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        if (e.getPlayer().isOp() && !upToDate) {
            // The name comes from the plugin held by MilkaUtils, not from the plugin passed to the
            // constructor.
            TextComponent start = buildTextComponent("A new version of " + getMilkaPlugin().getName() + " is available. Click ");
            start.setColor(ChatColor.GRAY);

            TextComponent here = buildTextComponent("HERE");
            here.setBold(true);
            here.setColor(ChatColor.GOLD);
            setHoverMessage(here, color("&7&m---------------------------"),
                    color("&r"),
                    color("&a&lClick to open the plugin page"),
                    color("&r"),
                    color("&7&m---------------------------"));

            // A Songoda URL takes precedence over the Spigot URL; an empty one counts as none. If
            // both are null, HERE has no click action.
            if (songodaUrl != null && !songodaUrl.isEmpty())
                setClickAction(here, ClickEvent.Action.OPEN_URL, songodaUrl);
            else if (spigotUrl != null)
                setClickAction(here, ClickEvent.Action.OPEN_URL, spigotUrl);

            TextComponent toDownload = buildTextComponent(" to download the new version !");
            toDownload.setColor(ChatColor.GRAY);

            // HERE and the trailing text are appended as extras of start, so they inherit its gray
            // color unless they set their own, as HERE does with gold.
            start.addExtra(here);
            start.addExtra(toDownload);
            e.getPlayer().spigot().sendMessage(start);
        }
    }

}
