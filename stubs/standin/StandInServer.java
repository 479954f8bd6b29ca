// Stand-in Minecraft server: Bukkit's Server, the plugin of plugin.yml, and the host events tests drive.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {

	// Where the console prints the lines players and the console receive; null prints nothing.
	public static Consumer<String> echo;

	private final SimpleCommandMap commandMap = new SimpleCommandMap();
	private final StandInPluginManager pluginManager = new StandInPluginManager();
	private final StandInScheduler scheduler = new StandInScheduler();
	private final StandInConsole console = new StandInConsole();
	private final Logger logger = Logger.getAnonymousLogger();
	private final World world = new StandInWorld("world");
	private final Map<UUID, StandInPlayer> players = new LinkedHashMap<>();
	private final File root;
	private final File joinedFile;
	private final YamlConfiguration joined;
	private JavaPlugin plugin;

	private StandInServer(File root) {
		this.root = root;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				StringWriter text = new StringWriter();
				if (record.getLevel() != Level.INFO) text.append(record.getLevel().getName()).append(": ");
				if (record.getLoggerName() != null) text.append('[').append(record.getLoggerName()).append("] ");
				text.append(new SimpleFormatter().formatMessage(record));
				if (record.getThrown() != null) record.getThrown().printStackTrace(new PrintWriter(text.append('\n')));
				console.sendMessage(text.toString().trim());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
		joinedFile = new File(root, "players.yml");
		joined = YamlConfiguration.loadConfiguration(joinedFile);
	}

	// Becomes Bukkit's server; enables PlaceholderAPI if asked, then the plugin of the class path's plugin.yml.
	public static StandInServer start(File rootDir, boolean withPlaceholderApi) {
		StandInServer server = new StandInServer(rootDir);
		try (Reader yml = new InputStreamReader(StandInServer.class.getClassLoader().getResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
			if (withPlaceholderApi) server.pluginManager.enablePlugin(server.load(new StringReader("name: PlaceholderAPI\nversion: 2.11.6"), false));
			server.plugin = server.load(yml, true);
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot load the plugin", e);
		}
		server.pluginManager.enablePlugin(server.plugin);
		return server;
	}

	private JavaPlugin load(Reader yml, boolean main) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		Field loading = JavaPlugin.class.getDeclaredField("loading");
		loading.setAccessible(true);
		loading.set(null, new Object[]{this, description, new File(root, "plugins/" + description.getName())});
		JavaPlugin loaded = main ? (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance() : new JavaPlugin() {
		};
		pluginManager.add(loaded);
		return loaded;
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	// Spawns in "world" at 0 64 0. A name always has the same UUID; hasPlayedBefore once it joined with this root dir.
	public StandInPlayer join(String name, boolean op, String... permissionNodes) {
		UUID id = uuid(name);
		StandInPlayer player = new StandInPlayer(name, id, joined.isSet(name), op, permissionNodes, new Location(world, 0, 64, 0));
		joined.set(name, id.toString());
		try {
			joined.save(joinedFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		players.put(id, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	private static UUID uuid(String name) {
		// This is the name-based UUID an offline-mode server gives a player, in line with
		// getOnlineMode returning false.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	// As a client does, typing closes the player's open view first.
	public void command(CommandSender sender, String line) {
		if (sender instanceof Player) ((Player) sender).closeInventory();
		String commandLine = line.startsWith("/") ? line.substring(1) : line;
		try {
			if (!commandMap.dispatch(sender, commandLine)) sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Exception while " + sender.getName() + " ran /" + commandLine, e);
			sender.sendMessage("An internal error occurred while running this command.");
		}
	}

	public List<String> tabComplete(CommandSender sender, String line) {
		List<String> completions = commandMap.tabComplete(sender, line.startsWith("/") ? line.substring(1) : line);
		return completions == null ? Collections.emptyList() : completions;
	}

	public void move(StandInPlayer player, double x, double y, double z) {
		player.moveTo(x, y, z);
	}

	// On the open view; a click that is not cancelled takes the item out of its slot.
	public void click(StandInPlayer player, int rawSlot, ClickType click) {
		InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot, click);
		pluginManager.callEvent(event);
		if (!event.isCancelled() && event.getCurrentItem() != null) event.getClickedInventory().setItem(event.getSlot(), null);
	}

	// In an open anvil holding an item, the result slot (2) gets that item named text.
	public void typeInAnvil(StandInPlayer player, String text) {
		Inventory anvil = player.getOpenInventory().getTopInventory();
		if (anvil.getType() != InventoryType.ANVIL || anvil.getItem(0) == null) return;
		ItemStack result = anvil.getItem(0).clone();
		ItemMeta meta = result.getItemMeta();
		meta.setDisplayName(text);
		result.setItemMeta(meta);
		anvil.setItem(2, result);
	}

	public void tick(int n) {
		for (int i = 0; i < n; i++) scheduler.tick();
	}

	public void quit(StandInPlayer player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		player.closeInventory();
		player.left = true;
		players.remove(player.getUniqueId());
	}

	// Disables the plugins, last enabled first, and releases Bukkit's server.
	public void stop() {
		List<Plugin> plugins = Arrays.asList(pluginManager.getPlugins());
		Collections.reverse(plugins);
		plugins.forEach(pluginManager::disablePlugin);
		Bukkit.setServer(null);
	}

	@Override
	public StandInConsole getConsoleSender() {
		return console;
	}

	@Override
	public StandInPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public StandInScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		Player online = getPlayer(name);
		return online != null ? online : new StandInOfflinePlayer(name, uuid(name), joined.isSet(name));
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		Player online = getPlayer(id);
		if (online != null) return online;
		for (String name : joined.getKeys(false))
			if (id.toString().equals(joined.getString(name))) return new StandInOfflinePlayer(name, id, true);
		return new StandInOfflinePlayer(null, id, false);
	}

	@Override
	public Player getPlayer(UUID id) {
		return players.get(id);
	}

	@Override
	public Player getPlayer(String name) {
		// Only an exact, case-insensitive name matches here; CraftBukkit's getPlayer(String) falls
		// back to the online player whose name best starts with the given text.
		for (StandInPlayer player : players.values()) if (player.getName().equalsIgnoreCase(name)) return player;
		return null;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	@Override
	public World getWorld(String name) {
		// The name must match exactly, case included, while CraftBukkit looks worlds up by their
		// lower-cased name.
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public List<World> getWorlds() {
		return Collections.singletonList(world);
	}

	@Override
	public Inventory createInventory(InventoryHolder holder, int size, String title) {
		if (size % 9 != 0 || size < 9 || size > 54) throw new IllegalArgumentException("A chest's size is a multiple of 9 from 9 to 54, not " + size);
		return new StandInInventory(holder, InventoryType.CHEST, size, title);
	}

	@Override
	public Inventory createInventory(InventoryHolder holder, InventoryType type, String title) {
		return new StandInInventory(holder, type, type.getDefaultSize(), title);
	}

	@Override
	public String getVersion() {
		// Both version strings are fixed here instead of describing a running server build.
		return "git-StandIn-1.0 (MC: 1.16.5)";
	}

	@Override
	public String getBukkitVersion() {
		return "1.16.5-R0.1-SNAPSHOT";
	}

	@Override
	public String getName() {
		return "StandIn";
	}

	@Override
	public boolean getOnlineMode() {
		return false;
	}

	// A sound played in a world reaches the players in it.
	private static class StandInWorld implements World {

		private final String name;

		StandInWorld(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public UUID getUID() {
			// The UID is derived from the name, so it is the same on every run; a real world keeps
			// a random UID stored with its files.
			return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public void playSound(Location location, Sound sound, float volume, float pitch) {
			// Every online player in this world hears the sound, however far away it is, while a
			// real server sends it only to players within a range set by the volume.
			for (Player player : Bukkit.getOnlinePlayers())
				if (player.getWorld() == this) player.playSound(location, sound, volume, pitch);
		}
	}
}
