// Stand-in for the Bukkit API (see README.md): a command that failed.
package org.bukkit.command;

public class CommandException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
