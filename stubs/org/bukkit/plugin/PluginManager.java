// Stand-in for the Bukkit API: loads and enables plug-ins and hands events to their listeners
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

	/*
		Loads a plug-in as the server does: its descriptor (plugin.yml) from the classpath names the main class and the commands.
	 */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(String descriptor) throws ReflectiveOperationException {
		InputStream stream = getClass().getClassLoader().getResourceAsStream(descriptor);
		Map<String, Object> description = new Yaml().load(stream);
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		Map<String, Object> commands = (Map<String, Object>) description.get("commands");
		enablePlugin(plugin, (String) description.get("name"), commands == null ? Collections.<String>emptySet() : commands.keySet());
		return plugin;
	}

	/*
		Gives the plug-in its data folder under plugins/ and its commands, then enables it.
	 */
	public void enablePlugin(JavaPlugin plugin, String name, Collection<String> commands) {
		plugin.init(name, new File(Bukkit.getWorldContainer(), "plugins/" + name), commands);
		plugins.put(name, plugin);
		plugin.onEnable();
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void disablePlugins() {
		List<JavaPlugin> enabled = new ArrayList<>(plugins.values());
		Collections.reverse(enabled);
		for (JavaPlugin plugin : enabled) {
			plugin.onDisable();
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new SimpleEntry<>(listener, method));
			}
		}
	}

	/*
		Invokes each handler whose parameter type accepts the event.
	 */
	public void callEvent(Event event) {
		for (Map.Entry<Listener, Method> handler : new ArrayList<>(handlers)) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
