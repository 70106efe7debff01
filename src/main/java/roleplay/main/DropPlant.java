/*
 * Turns a dropped item of one material into a placed block of another. isMaterial matches the
 * item, isSupported tests where the item lies, and performPlant sets the block and uses up one
 * item from the stack. Supporting materials and an optional planting time come from chained
 * setters or from lists of material names.
 */
package roleplay.main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class DropPlant {

	private Material item;
	private Material block;
	private int time = 0;
	
	public List<Material> supporting_mat = new ArrayList<Material>();
	public boolean checkempty = true;

	public DropPlant(Material item, Material block) {
		this.item = item;
		this.block = block;
	}
	
	public DropPlant(String item, String block) {
		// Material.valueOf throws IllegalArgumentException for a name that is not a constant.
		this(Material.valueOf(item), Material.valueOf(block));
	}
	
	public DropPlant addSupportingMaterial(Material m) {
		supporting_mat.add(m);
		return this;
	}
	
	public DropPlant setPlantingTime(int seconds) {
		time = seconds;
		return this;
	}
	
	public void setSupportingMats(List<String> list) {
		supporting_mat.clear();
		for (String s : list) {
			supporting_mat.add(Material.valueOf(s));
		}
	}
	
	public Material getMaterialItem() {
		return item;
	}
	
	public Material getMaterialBlock() {
		return block;
	}
	
	public int getTime() {
		return time;
	}
	
	public boolean isTimed() {
		return time > 0;
	}
	
	public boolean isMaterial(Material m) {
		return item == m;
	}
	
	public boolean isSupported(Item i) {
		Location l = i.getLocation();
		// With checkempty set, the item's own block must be AIR.
		if (checkempty && l.getBlock().getType() != Material.AIR) {
			return false;
		}
		// Lowers y by one to test the block underneath: an item at y 64.3 checks y 63.3, which
		// floors to block 63.
		l.setY(l.getY() - 1);
		return supporting_mat.contains(l.getBlock().getType());
	}
	
	public void performPlant(Item i) {
		i.getLocation().getBlock().setType(block);
		ItemStack stack = i.getItemStack();
		if (stack.getAmount() > 1) {
			stack.setAmount(stack.getAmount() - 1);
			i.setItemStack(stack);
		} else {
			i.remove();
		}
	}
}
