/*
 * Handles the roll command by picking a random number from 1 to a limit, taken from the argument
 * or the default. It formats the number into a configurable message and shows it to everyone in a
 * player's world. For the console it also broadcasts to all online players when that option is on.
 * set and load keep the settings in config.
 */
package roleplay.main;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FeatureRoll extends Feature {

	public FeatureRoll() {
		super("Roll");
		this.color = ChatColor.DARK_GRAY;
		r = new Random();
	}
	
	public int defaultroll = 20;
	public int maxroll = 100;
	public double distance = 32D;
	public String msg = "&8{NAME} rolled a {VALUE}.";
	public boolean console_public_roll = true;
	
	private Random r;
	
	@Override
	public boolean onCommand(CommandSender sender, String cmd, String[] args) {
		if (cmd.equalsIgnoreCase("roll")) {
			int max = this.defaultroll;
			
			if (args.length > 0) {
				try {
					max = Integer.parseInt(args[0]);
					// A maxroll of zero or below turns off the upper bound and leaves only the
					// positive check; with maxroll 100, both "150" and "0" are refused.
					if (this.maxroll > 0) {
						if ((max <= 0) || (max > this.maxroll)) {
							sender.sendMessage(ChatColor.RED + "Must be a valid integer between 0 and " + this.maxroll);
							return true;
						}
					} else {
						if (max <= 0) {
							sender.sendMessage(ChatColor.RED + "Must be a valid integer above 0");
							return true;
						}
					}
					
				} catch (Exception e) {
					// Reached when the argument is not an integer, including values beyond int
					// range.
					if (this.maxroll > 0) {
						sender.sendMessage(ChatColor.RED + "Must be a valid integer between 0 and " + this.maxroll);
					} else {
						sender.sendMessage(ChatColor.RED + "Must be a valid integer above 0");						
					}
					return true;
				}
				
			}
			
			int roll = this.generateRoll(max);
			String msg = format(sender, roll);
			if (isPlayer(sender)) {
				Player p = (Player) sender;
				this.display(p, msg);
			} else {
				sender.sendMessage("You rolled a " + roll);
				if (this.console_public_roll) {
					for (Player ps : getMain().getServer().getOnlinePlayers()) {
						ps.sendMessage(msg);
					}
				}
				
			}
			
			return false;
		} else {
			return false;
		}
	}

	/**
	 * nextInt gives 0 to max-1, so adding one yields 1 to max; max must be at least 1 or nextInt
	 * throws.
	 */
	private int generateRoll(int max) {
		return r.nextInt(max) + 1;
	}
	
	/**
	 * Every player in the sender's world gets the message.
	 */
	public void display(Player p, String msg) {
		for (Player ps : p.getWorld().getPlayers()) {
			ps.sendMessage(msg);
		}
	}
	
	/**
	 * The name tag is filled first, then the value, and only then are '&' codes turned into
	 * colours.
	 */
	public String format(CommandSender sender, int roll) {
		String m = StringTag.translateTags(sender.getName(), this.msg);
		m = StringTag.translateValue(m, String.valueOf(roll));
		return ChatColor.translateAlternateColorCodes('&', m);
	}
	
	@Override
	public void set() {
		config.set("Default Roll", this.defaultroll);
		config.set("Max Roll", this.maxroll);
		
		config.set("Message.Distance", this.distance);
		config.set("Message.Format", this.msg);
		
		config.set("Server-Wide Console Rolls", this.console_public_roll);
	}

	@Override
	public void load() throws Exception {
		this.defaultroll = config.getInt("Default Roll");
		this.maxroll = config.getInt("Max Roll");
		this.distance = config.getDouble("Message.Distance");
		this.msg = config.getString("Message.Format");
		this.console_public_roll = config.getBoolean("Server-Wide Console Rolls");
	}

}
