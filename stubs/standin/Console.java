// Stand-in server console: host events from standard input; prints what is received.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.ClickType;

public final class Console {

	private Console() {
	}

	// Options: --papi installs PlaceholderAPI, --dir <path> is the root dir (default "server").
	public static void main(String[] args) throws IOException {
		boolean papi = false;
		File dir = new File("server");
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--papi")) papi = true;
			else if (args[i].equals("--dir")) dir = new File(args[++i]);
		}
		StandInServer.echo = System.out::println;
		StandInServer server = StandInServer.start(dir, papi);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
			if (line.trim().isEmpty()) continue;
			try {
				if (!run(server, line.replaceFirst("^\\s+", ""))) continue;
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println("usage: join <name> [op] [permission ...] | <name>|console /<command> | tab <name> <command line>"
						+ " | move <name> <x> <y> <z> | click <name> <slot> [left|right|middle] | anvil <name> <text> | wait <ticks> | quit <name> | stop");
			}
			server.tick(1);
		}
		server.stop();
		System.exit(0);
	}

	// False for wait, which ticks by itself.
	private static boolean run(StandInServer server, String line) {
		String[] words = line.split(" +");
		String rest = words.length > 2 ? line.split(" +", 3)[2] : "";
		switch (words[0]) {
			case "join":
				boolean op = words.length > 2 && words[2].equals("op");
				server.join(words[1], op, Arrays.copyOfRange(words, op ? 3 : 2, words.length));
				break;
			case "tab":
				System.out.println("[" + words[1] + "] tab: " + String.join(", ", server.tabComplete(sender(server, words[1]), rest)));
				break;
			case "move":
				server.move(player(server, words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				break;
			case "click":
				ClickType click = words.length > 3 ? ClickType.valueOf(words[3].toUpperCase(Locale.ROOT)) : ClickType.LEFT;
				server.click(player(server, words[1]), Integer.parseInt(words[2]), click);
				break;
			case "anvil":
				server.typeInAnvil(player(server, words[1]), rest);
				break;
			case "wait":
				server.tick(Integer.parseInt(words[1]));
				return false;
			case "quit":
				server.quit(player(server, words[1]));
				break;
			default:
				if (!words[1].startsWith("/")) throw new IllegalArgumentException(line);
				server.command(sender(server, words[0]), line.split(" +", 2)[1]);
		}
		return true;
	}

	private static CommandSender sender(StandInServer server, String name) {
		return name.equals("console") ? server.getConsoleSender() : player(server, name);
	}

	private static StandInPlayer player(StandInServer server, String name) {
		StandInPlayer player = (StandInPlayer) server.getPlayer(name);
		if (player == null) throw new IllegalArgumentException("No player " + name);
		return player;
	}
}
