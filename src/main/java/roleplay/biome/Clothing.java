/*
 * Pairs a material with an integer warmth value set at construction.
 */
package roleplay.biome;

import org.bukkit.Material;

public class Clothing {
	public Material mat;
	public int warmth;
	public Clothing(Material mat, int warmth){
		this.mat = mat;
		this.warmth = warmth;
	}
}
