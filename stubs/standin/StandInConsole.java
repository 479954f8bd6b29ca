// Stand-in server console sender: records its messages and the server's log.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

public class StandInConsole implements ConsoleCommandSender {

	private final List<String> received = Collections.synchronizedList(new ArrayList<>());

	public List<String> received() {
		return received;
	}

	@Override
	public void sendMessage(String message) {
		// Unlike Bukkit's console, which writes to the server log, this stub stores each
		// color-stripped line.
		for (String line : message.split("\n")) {
			String text = ChatColor.stripColor(line);
			received.add(text);
			if (StandInServer.echo != null) StandInServer.echo.accept("[console] " + text);
		}
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public boolean isOp() {
		return true;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}
}
