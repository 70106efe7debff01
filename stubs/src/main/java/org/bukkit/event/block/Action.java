/* Stand-in for the Bukkit server API (stubs/): how a player clicked. */
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
