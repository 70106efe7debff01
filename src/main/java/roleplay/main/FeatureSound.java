/*
 * Registers a Feature under the name "Sounds" through the superclass constructor.
 */
package roleplay.main;

public class FeatureSound extends Feature {

	public FeatureSound() {
		super("Sounds");
	}

	@Override
	public void set() {
	}

	@Override
	public void load() {
	}

}
