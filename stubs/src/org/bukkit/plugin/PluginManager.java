// Stand-in for the Bukkit API (see README.md): the loaded plugins and the listeners' @EventHandler
// methods, called in priority order (LOWEST first) for each event that is an instance of their parameter.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {

	private final Map<String, Plugin> plugins = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	public void addPlugin(Plugin plugin) {
		plugins.put(plugin.getName().toLowerCase(), plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name.toLowerCase());
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for(Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if(handler != null && method.getParameterCount() == 1) handlers.add(new Handler(listener, method, handler.priority()));
		}
		handlers.sort(Comparator.comparing(entry -> entry.priority));
	}

	/** A handler that throws is reported, and the others still run, as a server does. */
	public void callEvent(Event event) {
		for(Handler entry : new ArrayList<>(handlers)) {
			Method method = entry.method;
			if(!method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				method.invoke(entry.listener, event);
			} catch (InvocationTargetException ex) {
				System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + method.getName());
				ex.getCause().printStackTrace();
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
	}

	private static class Handler {

		private final Listener listener;
		private final Method method;
		private final EventPriority priority;

		private Handler(Listener listener, Method method, EventPriority priority) {
			this.listener = listener;
			this.method = method;
			this.priority = priority;
		}
	}
}
