// Stands in for the Bukkit server API: what runs a command.
package org.bukkit.command;

public interface CommandExecutor {
	/**
	 * Returns false to have the server show the command's usage from plugin.yml.
	 */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
