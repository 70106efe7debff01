/* Stand-in for the Bukkit server API (stubs/): a loaded plugin. */
package org.bukkit.plugin;

/**
 * Declares none of the methods of Bukkit's Plugin, such as getName.
 */
public interface Plugin {
}
