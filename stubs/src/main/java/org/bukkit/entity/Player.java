// Stands in for the Bukkit server API: a player who joined the console server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final UUID id = UUID.randomUUID();

	public Player(String name, boolean op, String... nodes) {
		super(name, op, nodes);
	}

	public UUID getUniqueId() {
		return id;
	}

	public boolean isOnline() {
		return Bukkit.getOnlinePlayers().contains(this);
	}
}
