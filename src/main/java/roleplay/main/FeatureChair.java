/*
 * Chair feature: right-clicking a configured stair block with an empty hand or a non-block item
 * seats the player. The player rides the nearest item frame or painting within 1.5 blocks of the
 * block's centre. sitmap records who sits on which entity; a second right-click ejects them, and
 * logging out drops their entry. Holding a painting or item frame instead sends the chair-creation
 * message and leaves the click uncancelled. Sittable materials and messages live in Chairs.yml.
 */
package roleplay.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Painting;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class FeatureChair extends Feature{

	public FeatureChair() {
		super("Chairs");
		
		// Field initializers run before this body, so list exists here; the wooden stair defaults
		// apply only when Chairs.yml is absent.
		if (!file.exists()){
			list.add(Material.WOOD_STAIRS);
			list.add(Material.SPRUCE_WOOD_STAIRS);
			list.add(Material.BIRCH_WOOD_STAIRS);
			list.add(Material.JUNGLE_WOOD_STAIRS);
		}
	}

	public List<Material> list = new ArrayList<Material>();
	
	public String msg_sit = "&eYou sit down.";
	public String msg_stand = "";
	public String msg_create = "&8You have constructed a chair.";
	
	/**
	 * Keyed by player name; holds the entity each seated player rides.
	 */
	public Map<String, Entity> sitmap = new HashMap<String, Entity>();
	
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event){
		if (event.getClickedBlock() != null){
			if (event.getAction() == Action.RIGHT_CLICK_BLOCK){
				
				Player p = event.getPlayer();
				
				if (list.contains(event.getClickedBlock().getType())){
					
					//Create Chair
					if (p.getItemInHand().getType() == Material.PAINTING || p.getItemInHand().getType() == Material.ITEM_FRAME){
						// A message of one character or fewer is treated as turned off.
						if (msg_create.length() > 1){
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg_create));
						}
						return;
					}
					
					// The click is cancelled for an empty hand or a non-block item; holding a
					// block returns early so it can be placed normally.
					if (p.getItemInHand().getType() == Material.AIR || !p.getItemInHand().getType().isBlock()){
						event.setCancelled(true);
					}else{
						return;
					}
					
					//Sit Down / Stand Up
					if (!isSitting(p)){
						sit(p, event.getClickedBlock());
					}else{
						stand(p);
					}
					
					
				}
				
				
				
			}
		}
		
	}
	
	@EventHandler
	public void onLogout(PlayerQuitEvent event){
		sitmap.remove(event.getPlayer().getName());
	}
	
	public void sit(Player p, Block b)
	{
		Entity entity = null;
		Location l = b.getLocation().clone();
		
		// Moves from the block corner to its centre, raised half a block.
		l.setX(l.getX() + 0.5);
		l.setZ(l.getZ() + 0.5);
		l.setY(l.getY() + 0.5);
		
		List<Entity> list = new ArrayList<Entity>();
		list.addAll(l.getWorld().getEntitiesByClass(ItemFrame.class));
		list.addAll(l.getWorld().getEntitiesByClass(Painting.class));
		for (Entity e : list){
			if (e.getLocation().distance(l) <= 1.5){
				// Keeps the closest candidate: a frame 0.8 away beats a painting 1.2 away.
				if (entity == null || entity.getLocation().distance(l) > e.getLocation().distance(l)){
					entity = e;
				}
			}
		}
		
		// With no frame or painting nearby, the player is not seated or recorded, though the click
		// was already cancelled.
		if (entity == null) return;
		
		if (msg_sit.length() > 1){
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg_sit));
		}
		
		entity.setPassenger(p);
		
		sitmap.put(p.getName(), entity);
	}
	
	public void stand(Player p){		
		
		if (msg_stand.length() > 1){
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg_stand));
		}
		
		// Reached from onInteract only after isSitting found an entry.
		sitmap.get(p.getName()).eject();
		
		sitmap.remove(p.getName());
	}
	
	public boolean isSitting(Player p){
		
		if (sitmap.containsKey(p.getName())){
			return true;
		}
		
		return false;
	}
	
	@Override
	public void set() {
		List<String> mlist = new ArrayList<String>();
		for (Material m : this.list){
			mlist.add(m.name());
		}
		this.config.set("Sittable Materials", mlist);
		
		this.config.set("Msg.sit", this.msg_sit);
		this.config.set("Msg.stand", this.msg_stand);
		this.config.set("Msg.createchair", this.msg_create);
	}

	@Override
	public void load() {
		// Materials are added to whatever list holds; when the file exists, the constructor added
		// no defaults.
		for (String mat : this.config.getStringList("Sittable Materials")){
			Material m = Material.valueOf(mat);
			if (m != null){
				list.add(m);
			}
		}
		
		// A missing key reads as null, and the length checks later use these values.
		this.msg_sit = this.config.getString("Msg.sit");
		this.msg_stand = this.config.getString("Msg.stand");
		this.msg_create = this.config.getString("Msg.createchair");
	}

}
