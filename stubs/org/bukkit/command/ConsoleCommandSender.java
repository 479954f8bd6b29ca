// Stand-in for Bukkit's ConsoleCommandSender, implemented by standin.StandInConsole.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
