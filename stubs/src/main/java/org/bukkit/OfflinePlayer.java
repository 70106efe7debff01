/* Stand-in for the Bukkit server API (stubs/): a player who has joined this server, online or not. */
package org.bukkit;

public interface OfflinePlayer {
	String getName();
}
