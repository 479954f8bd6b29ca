/*
 * Runs the plugin's main command. With reload as the first argument, it checks the
 * ultrahomes.reload permission and calls MilkaPlugin.onReload. Otherwise it sends one help line
 * for each command in plugin.getCommands(). It reads the sender and args fields that
 * MilkaCommand.execute sets just before calling perform.
 */
package me.galvatra.ultrahomes.commands;

import com.google.common.collect.ImmutableMap;

import me.galvatra.milkalib.MilkaPlugin;
import me.galvatra.milkalib.commands.CommandResult;
import me.galvatra.milkalib.commands.MilkaCommand;
import me.galvatra.milkalib.translations.en.CommandsEn;

public class MainCommand extends MilkaCommand {

	private final MilkaPlugin plugin;

	public MainCommand(MilkaPlugin plugin) {
		this.plugin = plugin;

		// Allowed from the console, so both the help listing and reload work there.
		setConsoleCanUse(true);
		setDescription("Shows the plugin's commands, or reloads it.");
		// Optional only, so the syntax reads as /name [reload] and a call without arguments passes
		// execute's count check.
		addOptionalArg("reload");
	}

	/**
	 * "reload" reloads the plugin; anything else lists the registered commands.
	 */
	@Override
	public CommandResult perform(MilkaPlugin milkaPlugin, String[] arguments) {
		// equalsIgnoreCase also accepts RELOAD; any other first argument falls through to the help
		// listing.
		if(args.length > 0 && args[0].equalsIgnoreCase("reload")) {
			if(!sender.hasPermission("ultrahomes.reload")) {
				message(sender, CommandsEn.NO_PERMISSION.name(), CommandsEn.NO_PERMISSION.toString());
				return CommandResult.COMPLETED;
			}
			// onReload reloads config.yml and every registered config wrapper before the
			// confirmation is sent.
			plugin.onReload();
			message(sender, CommandsEn.RELOADED.name(), CommandsEn.RELOADED.toString());
			return CommandResult.COMPLETED;
		}

		// One help line per registered command
		for(MilkaCommand command : plugin.getCommands())
			message(sender, CommandsEn.COMMAND_SYNTAX_HELP.name(), CommandsEn.COMMAND_SYNTAX_HELP.toString(),
					ImmutableMap.of("%syntax%", command.getSyntax(), "%description%", command.getDescription()));
		return CommandResult.COMPLETED;
	}
}
