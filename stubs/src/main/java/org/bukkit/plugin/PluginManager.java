// Stand-in for Bukkit's PluginManager: finds the @EventHandler methods of registered listeners
// and calls them with each event that takes them, lowest priority first.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final List<Handler> handlers = new ArrayList<>();

	private static class Handler {
		final JavaPlugin plugin;
		final Listener listener;
		final Method method;

		Handler(JavaPlugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}

		int priority() {
			return method.getAnnotation(EventHandler.class).priority().ordinal();
		}

		boolean ignoreCancelled() {
			return method.getAnnotation(EventHandler.class).ignoreCancelled();
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			// Only public methods, inherited ones included, are found here, unlike Bukkit, which
			// also registers the listener class's own non-public handler methods.
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new Handler(plugin, listener, method));
			}
		}
		handlers.sort((a, b) -> a.priority() - b.priority());
	}

	public void unregisterEvents(JavaPlugin plugin) {
		handlers.removeIf(handler -> handler.plugin == plugin);
	}

	/** A handler that throws stops the call, and the exception reaches the caller. */
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (handler.method.getParameterTypes()[0].isInstance(event) && !(event.isCancelled() && handler.ignoreCancelled())) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException e) {
					// Bukkit logs a handler's exception and goes on to the next handler, but this
					// stub throws it to the caller.
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
