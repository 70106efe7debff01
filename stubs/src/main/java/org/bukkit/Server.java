/* Stand-in for the Bukkit server (stubs/): loads the plugin named by plugin.yml in a class loader of its own,
 * hands it commands and events, runs its tasks, and keeps the names of the players who ever joined in players.txt. */
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final World world = new World(this);
	public final StringBuilder out = new StringBuilder();
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("[CONSOLE] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final File playersFile;
	private final List<String> players = new ArrayList<>();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server(File folder, File pluginClasses) throws Exception {
		HandlerList.handlers.clear();
		ConfigurationSerialization.classes.clear();
		folder.mkdirs();
		playersFile = new File(folder, "players.txt");
		if (playersFile.exists()) {
			players.addAll(Files.readAllLines(playersFile.toPath()));
		}
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginClasses.toURI().toURL() }, Server.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null && findResource(name.replace('.', '/') + ".class") != null) {
						c = findClass(name);
					}
					return c != null ? c : super.loadClass(name, resolve);
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public void print(String line) {
		out.append(line).append('\n');
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public List<Player> getOnlinePlayers() {
		return world.getPlayers();
	}

	public List<OfflinePlayer> getOfflinePlayers() {
		List<OfflinePlayer> list = new ArrayList<>();
		for (String name : players) {
			list.add(getOfflinePlayer(name));
		}
		return list;
	}

	/**
	 * Only an exact name, ignoring case, finds a player here; Bukkit's getPlayer also matches a
	 * player by the start of the name.
	 */
	public Player getPlayer(String name) {
		for (Player p : getOnlinePlayers()) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player p = getPlayer(name);
		return p != null ? p : () -> name;
	}

	public void join(String name) throws IOException {
		// Each join here is a new player at 0 65 0 with nothing kept from earlier visits, unlike
		// Bukkit, which restores the player's location and inventory.
		Player p = new Player(name, new Location(world, 0, 65, 0));
		world.entities.add(p);
		if (!players.contains(name)) {
			players.add(name);
			Files.write(playersFile.toPath(), players);
		}
		print(p + " joins");
		pluginManager.callEvent(new PlayerLoginEvent(p));
	}

	public Item spawnItem(Location location, ItemStack stack) {
		Item item = new Item(location, stack);
		world.entities.add(item);
		print(item + " lies on the ground");
		pluginManager.callEvent(new ItemSpawnEvent(item));
		return item;
	}

	/** A typed command: the plugin's onCommand gets the command's own name; false sends its usage. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		for (Map.Entry<String, Map<String, Object>> c : commands.entrySet()) {
			Object aliases = c.getValue().get("aliases");
			if (c.getKey().equalsIgnoreCase(words[0]) || (aliases instanceof List && ((List<?>) aliases).contains(words[0].toLowerCase()))) {
				try {
					if (!plugin.onCommand(sender, new Command(c.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length))) {
						sender.sendMessage(String.valueOf(c.getValue().get("usage")).replace("<command>", words[0]));
					}
				} catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
					e.printStackTrace();
				}
				return;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	/** One twentieth of a second: the due tasks run, the day moves on, and items that lay 5 minutes despawn. */
	public void tick() {
		scheduler.tick();
		world.time = (world.time + 1) % 24000;
		for (Item item : world.getEntitiesByClass(Item.class)) {
			if (++item.ticksLived >= 6000) {
				// Cancelling this event does not save the item here: it is removed unless a
				// listener already removed it. In Bukkit a cancelled despawn leaves the item
				// lying.
				pluginManager.callEvent(new ItemDespawnEvent(item));
				if (!item.isDead()) {
					item.remove();
					print(item + " despawns");
				}
			}
		}
	}

	public void stop() {
		plugin.onDisable();
	}
}
