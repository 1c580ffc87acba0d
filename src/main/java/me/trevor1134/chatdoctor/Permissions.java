/*
 * Holds the permission nodes that the command executors test with hasPermission, one constant per
 * node.
 */
package me.trevor1134.chatdoctor;

import org.bukkit.permissions.Permission;

public class Permissions {
	public static final Permission BROADCAST = new Permission("chatdoctor.broadcast");

	public static final Permission CLEAR_GLOBAL = new Permission("chatdoctor.clear.global");
	public static final Permission CLEAR_LOCAL = new Permission("chatdoctor.clear.local");

	public static final Permission HELP = new Permission("chatdoctor.help");

	public static final Permission CLEAR_OTHER = new Permission("chatdoctor.clear.other");
	/**
	 * This and MUTE_EXEMPT are checked on the target player, not the sender, and refuse clearing
	 * or muting that player.
	 */
	public static final Permission CLEAR_OTHER_EXEMPT = new Permission("chatdoctor.clear.exempt");

	/**
	 * Gates both /mute and /unmute.
	 */
	public static final Permission MUTE = new Permission("chatdoctor.mute");
	public static final Permission MUTE_EXEMPT = new Permission("chatdoctor.mute.exempt");

	public static final Permission MUTE_ALL = new Permission("chatdoctor.mute.all");

	public static final Permission BYPASS_FILTER = new Permission("chatdoctor.filter.bypass");
}
