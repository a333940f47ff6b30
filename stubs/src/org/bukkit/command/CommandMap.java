// Stand-in for the Bukkit API (see README.md): the server's commands by label.
package org.bukkit.command;

import java.util.HashMap;
import java.util.Map;

public class CommandMap {

	private final Map<String, Command> commands = new HashMap<>();

	/** Registers the command under its name and under fallbackPrefix:name. */
	public boolean register(String fallbackPrefix, Command command) {
		commands.put(fallbackPrefix.toLowerCase() + ":" + command.getName().toLowerCase(), command);
		return commands.putIfAbsent(command.getName().toLowerCase(), command) == null;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}
}
