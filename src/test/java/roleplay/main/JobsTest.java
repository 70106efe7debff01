/*
 * Drives the plugin end to end by typing server commands, player actions and waits on a console
 * over a fresh temporary folder, then checks the text that comes back. Each test gets a new
 * Console from start(), which JUnit runs before every test. restart() types stop and then calls
 * start() over the same folder, so the next server reads what the plugin wrote on stop. edit()
 * changes a data file on disk between those steps, and /rp reload makes a running server read it
 * again.
 */
package roleplay.main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Each job of the plugin, typed on the stand-in server's console on a fresh server folder.
 */
class JobsTest {

	/**
	 * JUnit gives each test a new empty directory, so every test starts with no plugin files.
	 */
	@TempDir
	File folder;
	Console console;

	@BeforeEach
	void start() throws Exception {
		// The plugin is loaded from target/classes, so the main classes must be compiled there
		// before these tests run.
		console = new Console(folder, new File("target/classes"));
	}

	/** Types the lines; what came back, without colour codes. */
	String run(String... lines) {
		// The replies of all lines are joined in order, so one assertion can match text that spans
		// several lines' output.
		String out = "";
		for (String line : lines) {
			out += console.run(line);
		}
		// Removes each section sign together with the code character after it, so "§eAlice"
		// becomes "Alice".
		return out.replaceAll("\u00A7.", "");
	}

	void restart() throws Exception {
		// stop makes the plugin save its files; start() then replaces console with a new server
		// that reads them.
		run("stop");
		start();
	}

	Path data(String file) {
		return folder.toPath().resolve("plugins/RoleplayEssentials/" + file);
	}

	void edit(String file, String from, String to) throws Exception {
		String text = Files.readString(data(file));
		// When the text is missing, the failure message names it, so a changed default shows up
		// here rather than as a puzzling later assertion.
		assertTrue(text.contains(from), from);
		Files.writeString(data(file), text.replace(from, to));
	}

	@Test
	void startWritesEveryFileAndTheNextStartReadsThem() throws Exception {
		run("join Alice", "stop");
		for (String f : new String[] { "Features", "UserData", "Cards", "Drop Planting", "Emotes", "Sounds", "Death Storage", "Chairs", "Biomes", "Roll" }) {
			assertTrue(Files.exists(data(f + ".yml")), f);
		}
		// Changing Default Roll from 20 to 1 means the console's bare /roll can only give 1, which
		// shows the new server read Roll.yml.
		edit("Roll.yml", "Default Roll: 20", "Default Roll: 1");
		// No restart() here, because stop was already typed in the run above.
		start();
		assertTrue(run("/roll").contains("[CONSOLE] You rolled a 1\n"));
	}

	@Test
	void featureListIsForAdminsOnly() {
		// Alice is not yet an operator, so /rp is refused and no feature list is shown.
		String out = run("join Alice", "Alice /rp");
		assertTrue(out.contains("[Alice] You do not have permission."));
		assertFalse(out.contains("ENABLED"));
		// After op, the longer name /roleplay gives a title line and each of the eight features as
		// ENABLED.
		out = run("op Alice", "Alice /roleplay");
		assertTrue(out.contains("[Alice] RP Essentials 2.0 Beta 1"));
		for (String f : new String[] { "Cards", "Drop Planting", "Emotes", "Sounds", "Death Storage", "Chairs", "Biomes", "Roll" }) {
			assertTrue(out.contains("[Alice] " + f + " - ENABLED"), f);
		}
	}

	@Test
	void disabledFeatureStopsAnsweringUntilEnabled() {
		run("join Alice", "op Alice");
		assertTrue(run("Alice /rp disable Roll").contains("[Alice] Roll has been Disabled."));
		// While Roll is disabled, /roll gives no roll message at all.
		assertFalse(run("Alice /roll").contains("rolled"));
		run("Alice /rp enable Roll");
		assertTrue(run("Alice /roll").contains("[Alice] Alice rolled a"));
		assertTrue(run("Alice /rp disable Death Storage").contains("[Alice] Death Storage has been Disabled."));
		assertFalse(run("Alice die", "Alice respawn").contains("Your items"));
		assertTrue(run("Alice /rp enable Death Storage").contains("[Alice] Death Storage has been Enabled."));
		assertTrue(run("Alice die", "Alice respawn").contains("Your items"));
	}

	@Test
	void reloadRereadsTheFiles() throws Exception {
		// A first stop writes the data files, so Roll.yml has a line to edit.
		restart();
		edit("Roll.yml", "Max Roll: 100", "Max Roll: 5");
		assertTrue(run("/rp reload").contains("[CONSOLE] RP Essentials 2.0 Beta 1 Reloaded!"));
		// 6 is above the new Max Roll of 5, and the message names the range 0 to 5.
		assertTrue(run("/roll 6").contains("Must be a valid integer between 0 and 5"));
	}

	@Test
	void testListsTheCardFields() {
		// The four card fields are expected in this order, each on its own console line.
		assertTrue(run("/rp test").contains("[CONSOLE] Name\n[CONSOLE] Age\n[CONSOLE] Appearance\n[CONSOLE] Gender\n"));
	}

	@Test
	void cardFieldsAreSetWithTheirChecks() {
		// Age 30 passes, while 121 is above 120, 0 is below 1 and old is no integer. Gender must
		// be Male or Female, and the short key gen is accepted. Sixty-one x's exceed the length of
		// 60. The unknown key eyes lists the valid settings, and age without a value gives the
		// usage line.
		String out = run("join Alice", "Alice /card set age 30", "Alice /card set age 121", "Alice /card set age 0", "Alice /card set age old",
				"Alice /card set gender Other", "Alice /card set gen Male", "Alice /card set appearance " + "x".repeat(61),
				"Alice /card set eyes blue", "Alice /card set age", "Alice /card set name Lady Alice", "Alice show", "Alice /character");
		assertTrue(out.contains("Age set to 30"));
		assertTrue(out.contains("This value cannot exceed the value of 120."));
		assertTrue(out.contains("This value must be at least 1."));
		assertTrue(out.contains("This value must be an Integer between 1 and 120."));
		assertTrue(out.contains("This value must be one of the following: Male, Female"));
		assertTrue(out.contains("Gender set to \"Male\""));
		assertTrue(out.contains("This value cannot exceed the length of 60."));
		assertTrue(out.contains("Valid Card Settings:\n[Alice] - Name [CUSTOMNAME]"));
		assertTrue(out.contains("Usage: /card set <key> <value>"));
		assertTrue(out.contains("display name Lady Alice, custom name Lady Alice (shown)"));
		assertTrue(out.contains("[Alice] -Your Character Card-\n[Alice] Name: Lady Alice\n[Alice] Age: 30\n[Alice] Appearance: UNSET\n[Alice] Gender: Male"));
	}

	@Test
	void sneakingRightClickShowsTheOthersCard() {
		assertFalse(run("join Alice", "join Bob", "Alice /card set age 30", "Bob use Alice").contains("Character Card"));
		String out = run("Bob sneak", "Bob use Alice");
		// %3 is kept because run only removes codes that follow a section sign.
		assertTrue(out.contains("[Bob] %3-*-*-Alice's Character Card-*-*-\n[Bob] Name: UNSET\n[Bob] Age: 30"));
	}

	@Test
	void cardsSurviveARestart() throws Exception {
		run("join Alice", "Alice /card set age 30", "Alice /card set gender Female", "stop");
		// Raising max value to 200 on disk lets age 150 through after the start, where 120 would
		// refuse it.
		edit("Cards.yml", "max value: 120", "max value: 200");
		start();
		String out = run("join Alice", "Alice /card", "Alice /card set age 150");
		assertTrue(out.contains("Age: 30\n[Alice] Appearance: UNSET\n[Alice] Gender: Female"));
		assertTrue(out.contains("Age set to 150"));
	}

	@Test
	void rollsAreShownInTheWorldAndCheckTheirMax() {
		String out = run("join Alice", "join Bob", "Alice /roll 6");
		// The number Bob sees must lie between 1 and 6 for /roll 6.
		Matcher m = Pattern.compile("\\[Bob\\] Alice rolled a (\\d+)\\.").matcher(out);
		assertTrue(m.find() && Integer.parseInt(m.group(1)) >= 1 && Integer.parseInt(m.group(1)) <= 6, out);
		// 0, 101 and the word six all get the same message naming the range 0 to 100.
		for (String max : new String[] { "0", "101", "six" }) {
			assertTrue(run("Alice /roll " + max).contains("[Alice] Must be a valid integer between 0 and 100"), max);
		}
		// The \1 back-reference makes Alice and Bob see the same number the console rolled, and
		// (?s) lets .* run over the remaining lines.
		assertTrue(run("/roll").matches("(?s)\\[CONSOLE\\] You rolled a (\\d+)\n\\[Alice\\] CONSOLE rolled a \\1\\.\n\\[Bob\\] CONSOLE rolled a \\1\\.\n.*"));
	}

	@Test
	void emotesAreShownNearby() {
		// Carol is moved to 100 65 100, away from the others at the join point 0 65 0, so she
		// should not see emotes.
		String out = run("join Alice", "join Bob", "join Carol", "Carol tp 100 65 100", "Alice chat *waves");
		assertTrue(out.contains("[Bob] Alice waves"));
		assertFalse(out.contains("[Carol] Alice"));
		// console.run keeps the colour codes: the emote is yellow, the quoted speech white, then
		// yellow again.
		assertTrue(console.run("Alice chat *says \"hi\" to Bob").contains("[Bob] \u00A7eAlice\u00A7e\u00A7e says \u00A7f\"hi\"\u00A7e to Bob"));
		// An emote that starts with 's is joined to the name without a space.
		assertTrue(run("Alice chat *'s hat, and a scarf").contains("[Bob] Alice's hat, and a scarf"));
		// A lone * and text without a leading * go out as ordinary chat, which reaches Carol too.
		assertTrue(run("Alice chat *").contains("[Carol] <Alice> *"));
		assertTrue(run("Alice chat hello").contains("[Carol] <Alice> hello"));
		run("Alice /card set name Lady Alice");
		assertTrue(run("Alice chat *waves").contains("[Bob] Lady Alice waves"));
	}

	@Test
	void chairsAreBuiltAndSatOn() {
		// Only the stairs at 0 64 5 are used with an item frame in hand, so only they become a
		// chair, and the frame hangs at that spot.
		String out = run("join Alice", "block 0 64 5 WOOD_STAIRS", "block 9 64 9 WOOD_STAIRS", "Alice give ITEM_FRAME", "Alice use 0 64 5");
		assertTrue(out.contains("[Alice] You have constructed a chair.\nItemFrame at 0.0 64.0 5.0 is hung"));
		assertFalse(run("Alice use 9 64 9").contains("sit"));
		assertTrue(run("Alice use 0 64 5").contains("[Alice] You sit down.\n[Alice] sits on ItemFrame"));
		// Using the chair again while seated stands Alice up.
		assertTrue(run("Alice use 0 64 5").contains("[Alice] stands up"));
		// Alice sits and then quits; after she joins again, the chair takes her once more.
		run("Alice use 0 64 5", "quit Alice", "join Alice");
		assertTrue(run("Alice use 0 64 5").contains("[Alice] sits on ItemFrame"));
	}

	@Test
	void leftOversOnDeathAreTheOwnersForAWhile() {
		run("join Alice", "join Bob");
		// Gives stacks of 1 to 11 dirt, eleven stacks in all.
		for (int i = 1; i <= 11; i++) {
			run("Alice give DIRT " + i);
		}
		String out = run("Alice die", "Alice show");
		// The first ten stacks go to the ender chest, and the eleventh lies where Alice died.
		assertTrue(out.contains("ender chest [DIRT x1, DIRT x2, DIRT x3, DIRT x4, DIRT x5, DIRT x6, DIRT x7, DIRT x8, DIRT x9, DIRT x10]"));
		assertTrue(out.contains("DIRT x11 at 0.0 65.0 0.0 lies on the ground"));
		// After 20 only Alice may take the leftover stack; 10 more and Bob can.
		assertTrue(run("wait 20", "Bob pickup").contains("[Bob] may not pick up DIRT x11"));
		assertTrue(run("wait 10", "Bob pickup").contains("[Bob] picks up DIRT x11"));
		assertTrue(run("Alice respawn").contains("[Alice] Your items have been placed on the ground where you died."));
	}

	@Test
	void deathStorageInAChestOrHeldTillRespawn() throws Exception {
		// The stop writes Death Storage.yml, so its Mode line can be edited.
		restart();
		edit("Death Storage.yml", "Mode: ENDER", "Mode: CHEST");
		run("/rp reload", "join Alice", "Alice give DIRT 3", "Alice die");
		assertTrue(run("show 0 65 0").contains("CHEST, biome PLAINS, sky light 15, block light 0, chest [DIRT x3]"));
		edit("Death Storage.yml", "Mode: CHEST", "Mode: SAVE");
		run("/rp reload", "Alice respawn", "Alice give DIRT 2", "Alice die");
		// In SAVE mode the stack of two dirt is back in the inventory after respawn.
		assertTrue(run("Alice respawn", "Alice show").contains("inventory [DIRT x2]"));
	}

	@Test
	void droppedPlantsArePlanted() throws Exception {
		// Seeds dropped on soil are not planted after 4.9 but are after a total of 5.0, which pins
		// the delay exactly.
		String out = run("join Alice", "block 0 64 0 SOIL", "Alice give SEEDS 2", "Alice drop", "wait 4.9");
		assertFalse(out.contains("is now CROPS"));
		assertTrue(run("wait 0.1").contains("block 0 65 0 is now CROPS"));
		restart();
		// A sapling dropped on grass is checked the same way, just before and at 300.
		out = run("join Alice", "block 5 64 0 GRASS", "Alice tp 5 65 0", "Alice give SAPLING", "Alice drop", "wait 299.9");
		assertFalse(out.contains("is now SAPLING"));
		assertTrue(run("wait 0.1").contains("block 5 65 0 is now SAPLING"));
	}

	@Test
	void biomeWeatherHurtsTheUnprotected() throws Exception {
		// Stops so that Biomes.yml is on disk. Every chance edited below is set to 1.0 and random
		// to 0.0, which the later assertions rely on.
		run("stop");
		edit("Biomes.yml", "chance: 0.8", "chance: 1.0");
		edit("Biomes.yml", "chance: 0.5", "chance: 1.0");
		edit("Biomes.yml", "chance: 0.2", "chance: 1.0");
		edit("Biomes.yml", "chance: 0.3", "chance: 1.0");
		edit("Biomes.yml", "random: 3.0", "random: 0.0");
		start();
		// Bob in creative is spared, while Alice in the desert takes damage and confusion.
		String out = run("join Alice", "join Bob", "join Carol", "Bob gamemode CREATIVE", "biome 0 0 DESERT", "wait 8");
		assertTrue(out.contains("[Alice] You take damage from the weather."));
		assertTrue(out.contains("[Alice] gets CONFUSION"));
		assertFalse(out.contains("[Bob] takes"));
		// During a storm the desert deals no damage.
		assertFalse(run("storm on", "wait 8").contains("damage"));
		// Carol in full leather has a clothing value of 90 and is spared in the taiga, while Alice
		// takes 1.0 damage.
		out = run("storm off", "/rp reload", "Carol wear LEATHER_BOOTS LEATHER_LEGGINGS LEATHER_CHESTPLATE LEATHER_HELMET", "biome 0 0 TAIGA", "wait 8");
		assertTrue(out.contains("[Alice] takes 1.0 damage"));
		assertTrue(out.contains("[Carol] Clothing:90"));
		assertFalse(out.contains("[Carol] takes"));
		// Bob, now in survival, stands lit in the taiga and is spared; Dave, lit in ice mountains,
		// still takes 6.0 damage.
		out = run("Bob gamemode SURVIVAL", "biome 1 0 TAIGA", "light 1 65 0 15 5", "Bob tp 1 65 0", "biome 2 0 ICE_MOUNTAINS", "light 2 65 0 15 12", "join Dave", "Dave tp 2 65 0", "wait 8");
		assertFalse(out.contains("[Bob] takes"));
		assertTrue(out.contains("[Dave] takes 6.0 damage"));
	}

	@Test
	void loginMakesAUserRecord() throws Exception {
		run("join Alice", "stop");
		// Logging in alone writes a UserData entry for Alice with colour GREEN.
		assertTrue(Files.readString(data("UserData.yml")).contains("Alice:\n  color: GREEN"));
	}

	@Test
	void soundsIsListedToggledAndSaved() throws Exception {
		// The console can toggle features, and the DISABLED state must survive the restart.
		assertTrue(run("/rp disable Sounds").contains("[CONSOLE] Sounds has been Disabled."));
		restart();
		assertTrue(run("/rp").contains("[CONSOLE] Sounds - DISABLED"));
	}
}
