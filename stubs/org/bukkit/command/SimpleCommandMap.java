// Stand-in for Bukkit's SimpleCommandMap: commands by label and alias; dispatch, tab completion.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {

	private final Map<String, Command> knownCommands = new HashMap<>();

	// False when the label was taken; "prefix:label" still works.
	@Override
	public boolean register(String fallbackPrefix, Command command) {
		String label = command.getName().toLowerCase(Locale.ROOT).trim();
		String prefix = fallbackPrefix.toLowerCase(Locale.ROOT).trim() + ":";
		boolean registered = knownCommands.putIfAbsent(label, command) == null;
		knownCommands.put(prefix + label, command);
		for (String alias : command.getAliases()) {
			knownCommands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command);
			knownCommands.putIfAbsent(prefix + alias.toLowerCase(Locale.ROOT), command);
		}
		return registered;
	}

	// "home base" runs /home with the label "home" and the arguments {"base"}.
	@Override
	public boolean dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		String label = words[0].toLowerCase(Locale.ROOT);
		Command command = knownCommands.get(label);
		if (command == null) return false;
		command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	// "home b" gives /home's completions of {"b"}; null without arguments or for an unknown label.
	@Override
	public List<String> tabComplete(CommandSender sender, String cmdLine) {
		int space = cmdLine.indexOf(' ');
		if (space < 0) return null;
		String label = cmdLine.substring(0, space).toLowerCase(Locale.ROOT);
		Command command = knownCommands.get(label);
		return command == null ? null : command.tabComplete(sender, label, cmdLine.substring(space + 1).split(" ", -1));
	}
}
