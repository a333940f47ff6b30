// Stand-in for the Bukkit API (see README.md): the server console, which has every permission.
package org.bukkit.command;

import org.bukkit.ChatColor;
import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

	private final Server server;

	public ConsoleCommandSender(Server server) {
		this.server = server;
	}

	@Override
	public void sendMessage(String message) {
		for(String line : message.split("\n", -1)) server.print("[console] " + ChatColor.stripColor(line));
	}

	@Override
	public void sendMessage(String[] messages) {
		for(String message : messages) sendMessage(message);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}
}
