/* Stand-in for the Bukkit server API (stubs/): a command of plugin.yml, by its own name. */
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
