// Stands in for the Bukkit server API: a command as the executor is handed it.
package org.bukkit.command;

public class Command {
}
