/* Stand-in for the Bukkit server API (stubs/): registers listeners and hands each event to every handler whose parameter it fits. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
				HandlerList.handlers.add(new HandlerList.Handler(listener, m, plugin));
			}
		}
	}

	/**
	 * Unlike Bukkit, handlers run in registration order without priorities or ignoreCancelled, and
	 * the event is returned.
	 */
	public <T extends Event> T callEvent(T event) {
		for (HandlerList.Handler h : new ArrayList<>(HandlerList.handlers)) {
			if (h.method().getParameterTypes()[0].isInstance(event)) {
				try {
					h.method().invoke(h.listener(), event);
				} catch (InvocationTargetException e) {
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return event;
	}
}
