/*
 * On each player join, operators get a clickable chat notice when the plugin reports a newer
 * version, and everyone else is skipped by the early return. The notice is one gray component with
 * a bold gold "HERE" child, which carries a hover box and opens the plugin page link, followed by
 * a gray closing part.
 */
package me.galvatra.milkalib.utils.updates;

import me.galvatra.milkalib.utils.MUtils;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class UpdateListener extends MUtils implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        if (!(getPlugin().isNewVersion() && player.isOp())) return;

        TextComponent start = buildTextComponent("A new version of " + getPlugin().getName() + " is available. Click ");
        start.setColor(ChatColor.GRAY);

        TextComponent here = buildTextComponent("HERE");
        here.setBold(true);
        here.setColor(ChatColor.GOLD);

        setHoverMessage(here,
                color("&7&m---------------------------"),
                color("&r"),
                color("&a&lClick to open the plugin page"),
                color("&r"),
                color("&7&m---------------------------"));

        setClickAction(here, ClickEvent.Action.OPEN_URL, getPlugin().getSpigotMcLink());
        TextComponent toDownload = buildTextComponent(" to download the new version !");
        toDownload.setColor(ChatColor.GRAY);

        // The children render in the order they are added, after the start text. Extras take on
        // the parent's style unless they set their own, so each part sets its color explicitly.
        start.addExtra(here);
        start.addExtra(toDownload);

        player.spigot().sendMessage(start);
    }
}
