/*
 * Handles the home command for players. With no argument it opens inventory 1 for the caller's own
 * homes. With a name it teleports the caller to their own home of that name. If the caller has no
 * home of that name but holds ultrahomes.others.open, the argument is read as a player name
 * instead, and that player's homes open in the same inventory. Tab completion offers the sender's
 * home names.
 */
package me.galvatra.ultrahomes.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.commands.CommandResult;
import me.galvatra.milkalib.commands.MilkaCommand;
import me.galvatra.ultrahomes.homes.Home;
import me.galvatra.ultrahomes.homes.HomesManager;
import me.galvatra.ultrahomes.translations.UHEN;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HomeCommand extends MilkaCommand {

	private final HomesManager homesManager;

	public HomeCommand(String description, final HomesManager homesManager) {
		this.homesManager = homesManager;
		
		setDescription(description);
		setConsoleCanUse(false);
		addOptionalArg("name");
	}

	@Override
	public CommandResult perform(MilkaPlugin milkaPlugin, String[] arguments) {
		// Open the default Home GUI if no name has been specified.
		if(args.length == 0){
			// Inventory 1 is the HomeGUI that the plugin main class registers under that id.
			openInventory(player, 1, player);
			return CommandResult.COMPLETED;
		}

		// If the player does not have this home
		if(!homesManager.exists(player, args[0]) && player.hasPermission("ultrahomes.others.open")) {
			// The name is read as a player only when the caller has no home of that name, so the
			// caller's own home always wins over a player with the same name.
			OfflinePlayer target = argAsOfflinePlayer(0);

			// A name that has never joined the server is reported as an unknown player rather than
			// opening the inventory.
			if(!target.hasPlayedBefore()) {
				message(sender, UHEN.UNKNOWN_PLAYER.name(), UHEN.UNKNOWN_PLAYER.toString());
				return CommandResult.COMPLETED;
			}

			openInventory(player, 1, target);
			return CommandResult.COMPLETED;
		}

		// Teleport the player to it's home
		homesManager.teleport(args[0], player, player);
		return CommandResult.COMPLETED;
	}
	
	@Override
	public List<String> toTab(MilkaPlugin plugin, CommandSender commandSender, String[] args) {
		List<String> completions = new ArrayList<>();
		if(!(commandSender instanceof Player)) return completions;
		
		// The cast holds because non-players returned early. The typed args are not used, so every
		// home name is offered whatever has been typed.
		List<Home> playerHomes = homesManager.getPlayerHomes((OfflinePlayer) commandSender);
		
		// Returns an empty list when the sender has no homes.
		if(playerHomes == null || playerHomes.isEmpty()) return completions;
		
		completions.addAll(playerHomes.stream().map(Home::getName).collect(Collectors.toList()));

		return completions;
	}
}
