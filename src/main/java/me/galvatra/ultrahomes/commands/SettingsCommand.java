/*
 * Opens inventory 1 for a player holding the ultrahomes.settings permission, with no owner passed
 * to openInventory.
 */
package me.galvatra.ultrahomes.commands;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.commands.CommandResult;
import me.galvatra.milkalib.commands.MilkaCommand;

public class SettingsCommand extends MilkaCommand {

	public SettingsCommand() {
		setPermission("ultrahomes.settings");
		setDescription("Manage the plugin by gui interfaces.");
		// Only players can run it, since an inventory needs a player to show it to.
		setConsoleCanUse(false);
	}

	@Override
	public CommandResult perform(MilkaPlugin milkaPlugin, String[] arguments) {
		openInventory(player, 1);
		return CommandResult.COMPLETED;
	}
}
