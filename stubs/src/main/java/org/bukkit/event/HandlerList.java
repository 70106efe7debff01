/* Stand-in for the Bukkit server API (stubs/): the registered event handlers, which the server empties at every start. */
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class HandlerList {
	public record Handler(Listener listener, Method method, Plugin plugin) {
	}

	public static final List<Handler> handlers = new ArrayList<>();

	public static void unregisterAll(Listener listener) {
		handlers.removeIf(h -> h.listener() == listener);
	}

	public static void unregisterAll(Plugin plugin) {
		handlers.removeIf(h -> h.plugin() == plugin);
	}
}
