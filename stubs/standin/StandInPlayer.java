// Stand-in for CraftBukkit's player: an online player, recording the lines it receives.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInOfflinePlayer implements Player {

	private final List<String> received = new ArrayList<>();
	private final boolean op;
	private final Set<String> permissions;
	private final StandInInventory inventory = new StandInInventory(this, InventoryType.PLAYER, 36, "Inventory");
	private final InventoryView crafting = new InventoryView(new StandInInventory(this, InventoryType.CRAFTING, 5, "Crafting"), inventory, this, "Crafting") {
	};
	private InventoryView view = crafting;
	private Location location;
	// Set on quit: a player who left receives nothing and is not moved.
	boolean left;

	private final Spigot spigot = new Spigot() {
		@Override
		public void sendMessage(BaseComponent... components) {
			sendMessage(ChatMessageType.CHAT, components);
		}

		@Override
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			StringBuilder line = new StringBuilder(position == ChatMessageType.ACTION_BAR ? "actionbar: " : "chat: ");
			line.append(BaseComponent.toLegacyText(components));
			urls(line, Arrays.asList(components));
			receive(line.toString());
		}
	};

	StandInPlayer(String name, UUID id, boolean playedBefore, boolean op, String[] permissions, Location spawn) {
		super(name, id, playedBefore);
		this.op = op;
		this.permissions = new HashSet<>(Arrays.asList(permissions));
		this.location = spawn;
	}

	// Each line as "chat: ...", "actionbar: ...", "title: ... | ...", "sound: ...", "inventory: ...", "close" or "teleport: ...".
	public List<String> received() {
		return received;
	}

	void receive(String line) {
		if (left) return;
		String text = ChatColor.stripColor(line);
		received.add(text);
		if (StandInServer.echo != null) StandInServer.echo.accept("[" + getName() + "] " + text);
	}

	private static void urls(StringBuilder line, List<BaseComponent> components) {
		for (BaseComponent component : components) {
			ClickEvent click = component.getClickEvent();
			if (click != null && click.getAction() == ClickEvent.Action.OPEN_URL) line.append(' ').append(click.getValue());
			if (component.getExtra() != null) urls(line, component.getExtra());
		}
	}

	@Override
	public void sendMessage(String message) {
		for (String line : message.split("\n")) receive("chat: " + line);
	}

	@Override
	public Spigot spigot() {
		return spigot;
	}

	@Override
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		// Fade times are ignored here.
		receive("title: " + (title == null ? "" : title) + " | " + (subtitle == null ? "" : subtitle));
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Location, volume and pitch are ignored here; only the sound's name is recorded.
		receive("sound: " + sound.name());
	}

	@Override
	public boolean hasPermission(String name) {
		// An op holds every permission and others only the exact names given; Bukkit's also
		// applies each registered permission's default.
		return op || permissions.contains(name);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	void moveTo(double x, double y, double z) {
		location = new Location(location.getWorld(), x, y, z, location.getYaw(), location.getPitch());
	}

	@Override
	public boolean teleport(Location to) {
		// No PlayerTeleportEvent is fired, so nothing can cancel or change it.
		if (left) return false;
		location = to.clone();
		receive("teleport: " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
		return true;
	}

	@Override
	public GameMode getGameMode() {
		// Always SURVIVAL here.
		return GameMode.SURVIVAL;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public InventoryView getOpenInventory() {
		return view;
	}

	@Override
	public InventoryView openInventory(Inventory top) {
		// No InventoryOpenEvent is fired here, unlike CraftBukkit's.
		closeInventory();
		view = new InventoryView(top, inventory, this, ((StandInInventory) top).title) {
		};
		receive("inventory: " + ((StandInInventory) top).describe());
		return view;
	}

	// The view is reset before InventoryCloseEvent, so a handler may open another one.
	@Override
	public void closeInventory() {
		// In CraftBukkit the closing view is still open while InventoryCloseEvent runs.
		if (view == crafting) return;
		InventoryView closed = view;
		view = crafting;
		receive("close");
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
	}

	@Override
	public void updateInventory() {
		if (view != crafting) receive("inventory: " + ((StandInInventory) view.getTopInventory()).describe());
	}
}
