/*
 * Deletes one of the calling player's own homes by name through HomesManager.delete, which reports
 * an unknown home instead of deleting when no home of that name exists.
 */
package me.galvatra.ultrahomes.commands;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.commands.CommandResult;
import me.galvatra.milkalib.commands.MilkaCommand;
import me.galvatra.ultrahomes.homes.HomesManager;

public class DelCommand extends MilkaCommand {

	private final HomesManager homesManager;

	public DelCommand(String description, final HomesManager homesManager) {
		this.homesManager = homesManager;
		
		// Only players can run it, because perform passes the player as both the home owner and
		// the one who acts.
		setConsoleCanUse(false);
		setDescription(description);
		addRequiredArg("name");
	}

	@Override
	public CommandResult perform(MilkaPlugin milkaPlugin, String[] arguments) {
		// Delete the player home
		homesManager.delete(args[0], player, player);
		return CommandResult.COMPLETED;
	}
}
