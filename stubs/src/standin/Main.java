// The stand-in server's start (see README.md): loads the plugin that plugin.yml on the class path
// names, as a server would, then reads one action a line and prints what players see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {

	/** Legendchat's line format here: its tags are filled by its listeners. */
	private static final String CHAT_FORMAT = "{clan}{sender}: {msg}";

	private final Server server;
	private final Economy economy = new Economy();
	private JavaPlugin plugin;

	private Main(PrintStream out) {
		this.server = new Server(out);
	}

	public static void main(String[] args) throws IOException {
		run(new File("."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
	}

	/**
	 * Enables the plugin in a new server whose data lives under dir/plugins, runs the lines of in until
	 * "stop" or their end, then disables it.
	 */
	public static void run(File dir, BufferedReader in, PrintStream out) throws IOException {
		Main main = new Main(out);
		main.enable(dir);
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				main.handle(line.trim());
			} catch (RuntimeException ex) {
				out.println("? " + line + ": " + ex.getMessage());
			}
		}
		main.plugin.onDisable();
	}

	private void enable(File dir) throws IOException {
		Bukkit.setServer(server);
		YamlConfiguration description;
		try (InputStream in = Main.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		String name = description.getString("name");
		try {
			// The plugin class comes from the same class path as this server, not from its own jar
			// through a separate class loader as a server would load it.
			plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("Cannot load " + name, ex);
		}
		plugin.init(server, name, new File(dir, "plugins/" + name));
		// In Vault, Economy is an interface that an economy plugin provides; here an Economy
		// object is created and registered directly, and no economy plugin is loaded.
		server.getServicesManager().register(Economy.class, economy);
		// Legendchat is added only as a name, so lookups by name find it, but none of its code
		// runs; type below raises its chat event instead.
		server.getPluginManager().addPlugin(() -> "Legendchat");
		server.getPluginManager().addPlugin(plugin);
		plugin.onEnable();
	}

	private void handle(String line) {
		if(line.isEmpty() || line.startsWith("#")) return;
		String[] words = line.split(" +");
		if(words[0].endsWith(":")) {
			type(player(words[0].substring(0, words[0].length() - 1)), line.substring(line.indexOf(':') + 1).trim());
			return;
		}
		switch(words[0]) {
		case "join":
			if(server.getPlayer(words[1]) != null && server.getPlayer(words[1]).getName().equalsIgnoreCase(words[1])) throw new IllegalArgumentException(words[1] + " is online already");
			call(new PlayerJoinEvent(server.join(words[1])));
			break;
		case "click":
			Player clicker = player(words[1]);
			if(clicker.getOpenInventory() == null) throw new IllegalArgumentException(words[1] + " has no inventory open");
			ClickType click = words.length < 4 ? ClickType.LEFT : words[3].equals("right") ? ClickType.RIGHT : words[3].equals("shift") ? ClickType.SHIFT_LEFT : ClickType.NUMBER_KEY;
			InventoryClickEvent clicked = new InventoryClickEvent(clicker, clicker.getOpenInventory().getTopInventory(), Integer.parseInt(words[2]), click);
			call(clicked);
			server.print("click " + clicker.getName() + " " + words[2] + ": " + (clicked.isCancelled() ? "cancelled" : "allowed"));
			break;
		case "sign":
			Player writer = player(words[1]);
			Sign sign = writer.getOpenSign();
			if(sign == null) throw new IllegalArgumentException(words[1] + " has no sign open");
			writer.closeSign();
			String[] lines = sign.getLines();
			String[] parts = line.split(" +", 3);
			lines[0] = parts.length < 3 ? "" : parts[2];
			SignChangeEvent change = new SignChangeEvent(sign.getBlock(), writer, lines);
			call(change);
			if(!change.isCancelled()) {
				for(int i = 0; i < lines.length; i++) sign.setLine(i, lines[i]);
				sign.update();
			}
			break;
		case "hit":
			Player attacker = player(words[1]), victim = player(words[2]);
			Entity damager = words.length > 3 && words[3].equals("arrow") ? new Arrow(attacker) : attacker;
			EntityDamageByEntityEvent damage = new EntityDamageByEntityEvent(damager, victim);
			call(damage);
			server.print("hit " + attacker.getName() + " -> " + victim.getName() + ": " + (damage.isCancelled() ? "cancelled" : "allowed"));
			break;
		case "kill":
			Player killed = player(words[2]);
			killed.setKiller(player(words[1]));
			call(new EntityDeathEvent(killed));
			break;
		case "tp":
			Player moved = player(words[1]);
			moved.teleport(new Location(moved.getLocation().getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			break;
		case "op":
			player(words[1]).setOp(true);
			break;
		case "money":
			economy.depositPlayer(words[1], Double.parseDouble(words[2]));
			server.print("[" + words[1] + "] balance " + economy.getBalance(words[1]));
			break;
		case "wait":
			server.getScheduler().advance(Long.parseLong(words[1]));
			break;
		case "quit":
			server.quit(player(words[1]));
			break;
		default:
			throw new IllegalArgumentException("unknown action");
		}
	}

	/** A command goes through PlayerCommandPreprocessEvent, a chat line through the chat event, then Legendchat. */
	private void type(Player player, String text) {
		if(text.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
			call(event);
			if(!event.isCancelled()) server.dispatchCommand(player, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		// Called on the thread that reads the input lines, whereas a server usually fires this
		// event off its main thread.
		call(event);
		if(event.isCancelled()) return;
		List<String> tags = new ArrayList<>();
		Matcher matcher = Pattern.compile("\\{(\\w+)\\}").matcher(CHAT_FORMAT);
		while(matcher.find()) tags.add(matcher.group(1));
		ChatMessageEvent chat = new ChatMessageEvent(player, tags);
		chat.setTagValue("sender", player.getName());
		chat.setTagValue("msg", text);
		call(chat);
		String formatted = CHAT_FORMAT;
		for(String tag : chat.getTags()) formatted = formatted.replace("{" + tag + "}", chat.getTagValue(tag));
		server.print("[chat] " + ChatColor.stripColor(formatted));
	}

	private Player player(String name) {
		Player player = server.getPlayer(name);
		if(player == null || !player.getName().equalsIgnoreCase(name)) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private void call(Event event) {
		server.getPluginManager().callEvent(event);
	}
}
