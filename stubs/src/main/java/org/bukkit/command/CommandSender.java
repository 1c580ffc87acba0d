// Stands in for the Bukkit server API: the console or a player, who prints each message it gets.
package org.bukkit.command;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;

public class CommandSender {
	private final String name;
	private final boolean op;
	private final List<String> nodes;

	public CommandSender(String name, boolean op, String... nodes) {
		this.name = name;
		this.op = op;
		this.nodes = List.of(nodes);
	}

	public void sendMessage(String message) {
		System.out.println("[" + (this instanceof Player ? name : "console") + "] " + message);
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Ops have every permission; others only the nodes they were given.
	 */
	public boolean hasPermission(Permission perm) {
		return op || nodes.contains(perm.getName());
	}
}
