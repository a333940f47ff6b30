// Stand-in for the Minecraft server (see README.md): online players, one world, commands, events,
// services and ticks. Everything players see is printed to the stream it is given.
package org.bukkit;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final CommandMap commandMap = new CommandMap();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console;
	private final PrintStream out;

	public Server(PrintStream out) {
		this.out = out;
		this.console = new ConsoleCommandSender(this);
	}

	public void print(String line) {
		out.println(line);
	}

	/** The online player with this name ignoring case, else the first whose name starts with it. */
	public Player getPlayer(String name) {
		for(Player player : players.values()) if(player.getName().equalsIgnoreCase(name)) return player;
		// Bukkit takes the prefix match closest in length; this stub takes the first joined.
		for(Player player : players.values()) if(player.getName().toLowerCase().startsWith(name.toLowerCase())) return player;
		return null;
	}

	public Player join(String name) {
		Player player = new Player(this, name, new Location(world, 0, 64, 0));
		players.put(name.toLowerCase(), player);
		return player;
	}

	public void quit(Player player) {
		players.remove(player.getName().toLowerCase());
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public int broadcastMessage(String message) {
		// Bukkit counts only recipients holding the broadcast permission; this stub counts every
		// online player.
		for(String line : message.split("\n")) print("[all] " + ChatColor.stripColor(line));
		return players.size();
	}

	/** Runs "label args..." as the sender typed it, without the slash. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = commandMap.getCommand(words[0]);
		if(command == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		try {
			return command.execute(sender, words[0], args);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			return false;
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}
}
