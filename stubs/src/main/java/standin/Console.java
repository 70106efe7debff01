/* Stand-in console for the Bukkit server (stubs/): starts the server with the plugin, reads one typed line at a time and prints
 * what players and the console are sent and what happens to them; it also plays the server's own part in the world.
 * Usage: Console [server folder, default server] [plugin jar or classes, default target/classes]; the verbs are in README.md. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Painting;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class Console {
	public final Server server;

	public Console(File folder, File plugin) throws Exception {
		server = new Server(folder, plugin);
	}

	/** Runs one typed line and returns what came back. */
	public String run(String line) {
		server.out.setLength(0);
		try {
			execute(line.trim(), line.trim().split(" +"));
		} catch (Exception e) {
			server.print("error: " + e);
		}
		return server.out.toString();
	}

	private boolean call(Event event) {
		return !server.getPluginManager().callEvent(event).isCancelled();
	}

	private Block block(String[] w, int first) {
		return server.world.getBlockAt(Integer.parseInt(w[first]), Integer.parseInt(w[first + 1]), Integer.parseInt(w[first + 2]));
	}

	private void execute(String line, String[] w) throws Exception {
		switch (w[0]) {
		case "":
			return;
		case "join":
			server.join(w[1]);
			return;
		case "quit":
			Player q = server.getPlayer(w[1]);
			call(new PlayerQuitEvent(q));
			if (q.vehicle != null) {
				q.vehicle.eject();
			}
			q.remove();
			server.print(q + " quits");
			return;
		case "op":
			server.getPlayer(w[1]).op = true;
			return;
		case "block":
			block(w, 1).setType(Material.valueOf(w[4]));
			return;
		case "biome":
			server.world.biomes.put(w[1] + " " + w[2], Biome.valueOf(w[3]));
			return;
		case "light":
			block(w, 1).sky = Byte.parseByte(w[4]);
			block(w, 1).light = Byte.parseByte(w[5]);
			return;
		case "time":
			server.world.time = Long.parseLong(w[1]);
			return;
		case "storm":
			server.world.storm = w[1].equals("on");
			return;
		case "show":
			server.print(block(w, 1).toString());
			return;
		case "wait":
			for (int i = 0; i < Double.parseDouble(w[1]) * 20; i++) {
				server.tick();
			}
			return;
		case "stop":
			server.stop();
			server.print("stopped");
			return;
		}
		if (line.startsWith("/")) {
			server.dispatch(server.console, line.substring(1));
			return;
		}
		Player p = server.getPlayer(w[0]);
		String rest = line.substring(w[0].length()).trim();
		if (p == null) {
			server.print("no player or verb " + w[0]);
		} else if (rest.startsWith("/")) {
			server.dispatch(p, rest.substring(1));
		} else {
			act(p, rest, w);
		}
	}

	private void act(Player p, String rest, String[] w) {
		switch (w[1]) {
		case "chat":
			String text = rest.substring(4).trim();
			// Unlike Bukkit, which builds the line from the event's format, message and recipients
			// that listeners may change, this stub ignores them and sends the typed text to every
			// online player unless the event is cancelled.
			if (call(new AsyncPlayerChatEvent(p, text))) {
				for (Player other : server.getOnlinePlayers()) {
					other.sendMessage("<" + p.getDisplayName() + "> " + text);
				}
			}
			break;
		case "tp":
			p.setLocation(new Location(server.world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
			break;
		case "give":
			p.inventory.addItem(new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
			break;
		case "wear":
			for (int i = 2; i < w.length; i++) {
				p.inventory.armor[i - 2] = new ItemStack(Material.valueOf(w[i]), 1);
			}
			break;
		case "sneak":
			p.sneaking = !p.sneaking;
			server.print(p + (p.sneaking ? " sneaks" : " stops sneaking"));
			break;
		case "gamemode":
			p.gameMode = GameMode.valueOf(w[2]);
			break;
		case "use":
			if (w.length < 5) {
				call(new PlayerInteractEntityEvent(p, server.getPlayer(w[2])));
			} else {
				use(p, block(w, 2));
			}
			break;
		case "drop":
			ItemStack hand = p.inventory.slots[0];
			if (hand != null) {
				p.inventory.slots[0] = null;
				// The drop event's result is ignored, so the stack leaves slot 0 and lies in the
				// world even when a listener cancels it; Bukkit would keep it in the player's
				// inventory.
				call(new PlayerDropItemEvent(p, server.spawnItem(p.getLocation(), hand)));
			}
			break;
		case "die":
			List<ItemStack> drops = new ArrayList<>();
			for (ItemStack s : p.inventory.slots) {
				if (s != null) {
					drops.add(s);
				}
			}
			for (ItemStack s : p.inventory.armor) {
				if (s.getType() != Material.AIR) {
					drops.add(s);
				}
			}
			p.health = 0;
			server.print(p + " dies");
			call(new PlayerDeathEvent(p, drops));
			Arrays.fill(p.inventory.slots, null);
			p.inventory.clearArmor();
			for (ItemStack s : drops) {
				server.spawnItem(p.getLocation(), s);
			}
			break;
		case "respawn":
			p.health = 20;
			server.print(p + " respawns");
			call(new PlayerRespawnEvent(p));
			break;
		case "pickup":
			pickup(p);
			break;
		case "show":
			server.print(p + " at " + p.getLocation() + ", health " + p.health + ", " + p.gameMode + ", display name " + p.getDisplayName()
					+ ", custom name " + p.getCustomName() + (p.customNameVisible ? " (shown)" : "") + "\n  effects " + p.effects
					+ "\n  hand " + p.getItemInHand() + "\n  inventory " + p.inventory + "\n  armour " + Arrays.toString(p.inventory.armor)
					+ "\n  ender chest " + p.enderChest + "\n  seat " + (p.vehicle == null ? "none" : p.vehicle));
			break;
		default:
			server.print("unknown verb " + w[1]);
		}
	}

	/** A right-click on a block; unless cancelled, an item frame or painting in the hand is hung against it. */
	private void use(Player p, Block b) {
		ItemStack hand = p.getItemInHand();
		if (call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, b))
				&& (hand.getType() == Material.ITEM_FRAME || hand.getType() == Material.PAINTING)) {
			Entity hanging = hand.getType() == Material.ITEM_FRAME ? new ItemFrame(b.getLocation()) : new Painting(b.getLocation());
			server.world.entities.add(hanging);
			// One item is used up even in creative mode, where Bukkit keeps the stack whole, and
			// no hanging-place event is fired.
			hand.setAmount(hand.getAmount() - 1);
			if (hand.getAmount() <= 0) {
				p.inventory.slots[0] = null;
			}
			server.print(hanging + " is hung");
		}
	}

	/** Picks up the nearest item within 2 blocks, unless a listener cancels it. */
	private void pickup(Player p) {
		Item nearest = null;
		// Unlike Bukkit, where items are picked up on their own when a player comes close, pickup
		// happens only through this verb.
		for (Item i : server.world.getEntitiesByClass(Item.class)) {
			double d = i.getLocation().distance(p.getLocation());
			if (d <= 2 && (nearest == null || d < nearest.getLocation().distance(p.getLocation()))) {
				nearest = i;
			}
		}
		if (nearest == null) {
			server.print(p + " finds nothing to pick up");
		} else if (call(new PlayerPickupItemEvent(p, nearest))) {
			p.inventory.addItem(nearest.getItemStack());
			nearest.remove();
			server.print(p + " picks up " + nearest.getItemStack());
		} else {
			server.print(p + " may not pick up " + nearest.getItemStack());
		}
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File(args.length > 0 ? args[0] : "server"), new File(args.length > 1 ? args[1] : "target/classes"));
		System.out.print(console.server.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			System.out.print(console.run(line));
		}
		System.out.print(console.run("stop"));
	}
}
