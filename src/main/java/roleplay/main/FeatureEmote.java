/*
 * Turns chat lines that begin with the emote symbol into emotes. Each emote is shown with the
 * sender's display name, and quoted speech is shown in white, to players in the same world within
 * range. emote strips the symbol and sets the shared fields msg and cancel, which onChat then
 * reads. That is why emote must run first, and why onChat is synchronized, since the chat event
 * arrives off the main thread.
 */
package roleplay.main;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class FeatureEmote extends Feature {

	public FeatureEmote() {
		super("Emotes");
		// Default catches and colour are set only when no config file exists yet.
		if (!file.exists()) {
			this.catches.add("'s");
			this.catches.add(",");
			this.color = ChatColor.YELLOW;
		}
	}

	public String symbol = "*";
	public double distance = 32D;
	public List<String> catches = new ArrayList<String>();
	public boolean quotation = true;
	public boolean log = true;
	private String msg;
	private boolean cancel = true;
	
	@EventHandler
	public synchronized void onChat(AsyncPlayerChatEvent event) {
		this.emote(event.getPlayer(), event.getMessage());
		// Plain chat, and a line made only of symbols, pass through unchanged.
		if (this.cancel == true) {
			return;
		}
		
		
		Player p = event.getPlayer();
		if (catches.size() > 0) {
			this.catchPunctuation();
		}
		if (quotation) {
			this.msg = this.quotate(this.msg);
		}
		this.msg = this.color + p.getDisplayName() + this.msg;
		event.setCancelled(true);
		
		for (Player ps : getMain().getServer().getOnlinePlayers()) {
			// A distance of -1 or less turns off the range check, so the emote reaches every
			// online player.
			if (distance > -1D) {
				if (!ps.getWorld().equals(event.getPlayer().getWorld()) || ps.getLocation().distance(event.getPlayer().getLocation()) > distance) {
					continue;
				}
			}
			ps.sendMessage(this.msg);
		}
		getMain().log.info(this.msg);
		

	}

	// Separates the name from the emote with a space unless the emote starts with a catch like "'s"
	private void catchPunctuation() {
		for (String s : catches) {
			if (msg.startsWith(s)) {
				return;
			}
		}
		msg = " " + msg;
	}

	private void emote(Player p, String string) {
		msg = string;
		this.cancel = true;
		// For example "*waves" becomes "waves". replace removes every copy of the symbol,
		// including ones in the middle of the line.
		if (msg.startsWith(this.symbol)) {
			if (StringUtils.containsOnly(msg, this.symbol)) {
				this.cancel = true;
				return;
			}
			this.cancel = false;
			msg = msg.replace(this.symbol, "");
		}
	}

	protected String quotate(String msg) {
		// Splits on double quotes, for example 'waves "hi" back' gives ["waves ", "hi", " back"],
		// so the odd-numbered pieces are the quoted ones.
		String[] cutstring = StringUtils.splitByWholeSeparator(msg, "\"");
		
		int div = 1;
		// A line that opens with a quote has its quoted pieces at even indexes instead.
		if (msg.startsWith("\"")) {
			div = 0;
		}
		msg = this.color + "";
		for (int i = 0; i < cutstring.length; i++) {
			if (i%2 == div) {
				if (!cutstring[i].isEmpty())
					cutstring[i] = ChatColor.WHITE + "\"" + cutstring[i] + "\"";
				else
					cutstring[i] = ChatColor.WHITE + "\"";
			}
			else {
				cutstring[i] = this.color + cutstring[i];
			}
			msg += cutstring[i];
		}
		return msg;
	}
	
	@Override
	public void set() {
		this.setDefaults();
		config.set("Log to Console", this.log);
		config.set("Symbol", this.symbol);
		config.set("Distance", this.distance);
		config.set("Color", this.color.name());
		config.set("White Out Quotations", this.quotation);
		config.set("Separator Catches", this.catches);
	}

	@Override
	public void load() {
		log = config.getBoolean("Log to Console");
		symbol = config.getString("Symbol");
		distance = config.getDouble("Distance");
		// The name is upper-cased before lookup, so "yellow" resolves to ChatColor.YELLOW.
		color = ChatColor.valueOf(config.getString("Color").toUpperCase());
		quotation = config.getBoolean("White Out Quotations");
		catches = config.getStringList("Separator Catches");
	}

}
