/* Stand-in for the Bukkit server API (stubs/): a thing in the world, which another may ride. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	protected Location location;
	public Entity passenger, vehicle;
	private boolean dead;

	public Entity(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location.clone();
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean isDead() {
		return dead;
	}

	public void remove() {
		dead = true;
		getWorld().entities.remove(this);
	}

	public void setPassenger(Entity entity) {
		eject();
		passenger = entity;
		// A rider already on another vehicle stays that vehicle's passenger too here; Bukkit seats
		// an entity on one vehicle only.
		entity.vehicle = this;
		getWorld().server.print(entity + " sits on " + this);
	}

	public void eject() {
		if (passenger != null) {
			getWorld().server.print(passenger + " stands up");
			passenger.vehicle = null;
			passenger = null;
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " at " + location;
	}
}
