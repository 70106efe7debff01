/* Stand-in for the Bukkit server API (stubs/): a player's game mode. */
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}
