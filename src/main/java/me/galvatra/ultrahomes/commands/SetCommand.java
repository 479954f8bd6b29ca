/*
 * Saves a home under the given name at the caller's current location through HomesManager.set, or
 * moves the caller's existing home of that name there.
 */
package me.galvatra.ultrahomes.commands;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.commands.CommandResult;
import me.galvatra.milkalib.commands.MilkaCommand;
import me.galvatra.ultrahomes.homes.HomesManager;

public class SetCommand extends MilkaCommand {

	private final HomesManager homesManager;

	public SetCommand(String description, final HomesManager homesManager) {
		this.homesManager = homesManager;

		// Console is refused because the player's location supplies the home position.
		setConsoleCanUse(false);
		setDescription(description);
		addRequiredArg("name");
	}

	@Override
	public CommandResult perform(MilkaPlugin milkaPlugin, String[] arguments) {
		// Save the player home
		homesManager.set(args[0], player, player);
		return CommandResult.COMPLETED;
	}
}
