/* Stand-in for the Bukkit server API (stubs/): the sounds the plugin plays. */
package org.bukkit;

public enum Sound {
	BREATH
}
