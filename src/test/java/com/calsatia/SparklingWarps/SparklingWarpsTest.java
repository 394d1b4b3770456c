/*
 * Drives the SparklingWarps plug-in end to end. start writes an optional config.yml into a fresh
 * temporary folder, builds a ConsoleServer there and enables the plug-in named by plugin.yml on
 * the test class path. Each test then types lines as the console would: join adds players with
 * permissions, "<player> /swarp ..." runs commands and "<player> move" fires move events. The
 * tests check the lines each player received and the YAML files under plugins/SparklingWarps.
 * Delayed teleports happen only when seconds advances the server's scheduler, and every helper
 * except warps and writeWarp needs start to have run first.
 */
package com.calsatia.SparklingWarps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.ConsoleServer;

/**
 * Enables the plug-in as the console server does and acts through typed lines.
 */
class SparklingWarpsTest {

	/**
	 * JUnit gives each test a new empty folder, so warps and config written by one test never
	 * reach another.
	 */
	@TempDir
	File folder;
	ConsoleServer server;

	/**
	 * A non-null config is written as config.yml before enabling. With null no file is written,
	 * and enabling is expected to create one, as enablingWritesConfigAndLoadsSavedWarps checks.
	 */
	private void start(String config) throws Exception {
		if (config != null) {
			new File(folder, "plugins/SparklingWarps").mkdirs();
			Files.writeString(new File(folder, "plugins/SparklingWarps/config.yml").toPath(), config);
		}
		server = new ConsoleServer(folder);
		// The test class loader is passed, so plugin.yml and the plug-in's resources come from the
		// test class path.
		server.load(getClass().getClassLoader());
	}

	private File warps() {
		return new File(folder, "plugins/SparklingWarps/Warps");
	}

	/**
	 * Writes a warp with no yaw, pitch or size keys and isactivated true. The running plug-in sees
	 * it only if written before start or followed by /swarp reload.
	 */
	private void writeWarp(String name) throws Exception {
		warps().mkdirs();
		Files.writeString(new File(warps(), name + ".yml").toPath(), "name: " + name
				+ "\nworld: world\nx: 5.0\ny: 70.0\nz: 5.0\nisactivated: true\nsound-name: NOTE_PLING\n"
				+ "particle-effect-name: HEART\nparticle-effect-count: 5\nparticle-effect-speed: 0.5\n");
	}

	/**
	 * The first word is the player's name and any further words are permissions, so join("bob")
	 * gives a player with none.
	 */
	private Player join(String nameAndPermissions) {
		server.run("join " + nameAndPermissions);
		return server.getPlayer(nameAndPermissions.split(" ")[0]);
	}

	private Player manager() {
		return join("alice SparklingWarps.manager SparklingWarps.all");
	}

	/** Clears what the player received, runs the line and returns what came back. */
	private List<String> type(Player player, String line) {
		player.received.clear();
		server.run(player.getName() + " " + line);
		// This is the player's own list, not a copy, so lines arriving later, for example during
		// seconds, are appended to the same list.
		return player.received;
	}

	private String last(Player player, String line) {
		List<String> received = type(player, line);
		// Throws IndexOutOfBoundsException when the line produced no reply, since get(-1) is out
		// of range.
		return received.get(received.size() - 1);
	}

	private void seconds(int seconds) {
		// Runs 20 ticks per second of delay, so seconds(3) runs 60 ticks. The 3-second teleport
		// delay elapses only through this loop.
		for (int i = 0; i < seconds * 20; i++) {
			server.getScheduler().tick();
		}
	}

	@Test
	void enablingWritesConfigAndLoadsSavedWarps() throws Exception {
		// Written before start, so the warp must be read while the plug-in enables.
		writeWarp("spawn");
		start(null);
		assertTrue(new File(folder, "plugins/SparklingWarps/config.yml").exists());
		assertEquals(List.of("Registered Swarps:", "spawn"), type(manager(), "/swarp list"));
	}

	@Test
	void helpShowsManagerLinesOnlyToManagers() throws Exception {
		start(null);
		List<String> help = type(manager(), "/swarp");
		assertEquals(7, help.size());
		assertTrue(help.contains("[SWarps] /swarp setwarp <swarpname> <particle> <offx> <offy> <offz> <speed> <count> <sound>"));
		// bob has no permissions, so toggle is not run and he gets the short help: the title and
		// two lines.
		assertEquals(List.of("---- Sparkling Warps ----", "[SWarps] /swarp <swarpname>", "[SWarps] /swarp list"),
				type(join("bob"), "/swarp toggle spawn"));
	}

	@Test
	void setwarpSavesTheWarpWhereThePlayerStands() throws Exception {
		start(null);
		Player alice = manager();
		// With seven words, yaw 90 and pitch 10 are parsed too, so the saved warp has x 10, z 5
		// and yaw 90.
		server.run("alice move 10 64 5 90 10");
		// The arguments are name, particle, offx 1, offy 2, offz 3, speed 0.5, count 20 and sound.
		// The lower-case names are saved upper-case, as checked below.
		assertEquals("[SWarps] Added Swarp spawn.", last(alice, "/swarp setwarp spawn flame 1 2 3 0.5 20 level_up"));
		YamlConfiguration saved = new YamlConfiguration();
		saved.load(new File(warps(), "spawn.yml"));
		assertEquals("world", saved.getString("world"));
		assertEquals(10, saved.getDouble("x"));
		assertEquals(5, saved.getDouble("z"));
		assertEquals(90, saved.getDouble("yaw"));
		assertEquals("FLAME", saved.getString("particle-effect-name"));
		assertEquals(20, saved.getInt("particle-effect-count"));
		assertEquals(0.5, saved.getDouble("particle-effect-speed"));
		assertEquals(2, saved.getDouble("particle-effect-sizey"));
		assertEquals(3, saved.getDouble("particle-effect-sizez"));
		assertEquals("LEVEL_UP", saved.getString("sound-name"));
		// A new warp is saved disabled until it is toggled.
		assertFalse(saved.getBoolean("isactivated"));
	}

	@Test
	void setwarpRefusesBadValues() throws Exception {
		start(null);
		Player alice = manager();
		// Creates spawn so that the next line hits the duplicate check.
		type(alice, "/swarp setwarp spawn flame 1 1 1 0.5 20 level_up");
		assertEquals("[SWarps] This swarp does already exist.", last(alice, "/swarp setwarp spawn flame 1 1 1 0.5 20 level_up"));
		List<String> particle = type(alice, "/swarp setwarp a smoke 1 1 1 0.5 20 level_up");
		assertTrue(particle.contains("FLAME, HEART, PORTAL, SPELL_WITCH, VILLAGER_HAPPY"));
		// The reply is the list title, the allowed names and then this message as the third line.
		assertEquals("[SWarps] This particle does not exist.", particle.get(2));
		// "List" with a capital is still refused, so the reserved-name check must ignore case.
		assertEquals("[SWarps] A Swarp can not be named like that.", last(alice, "/swarp setwarp List flame 1 1 1 0.5 20 level_up"));
		// A count of 0 is refused, as is a speed of 0.05 below 0.1 and a size of 0 on any axis.
		assertEquals("[SWarps] Count can not be lower than 0.", last(alice, "/swarp setwarp a flame 1 1 1 0.5 0 level_up"));
		assertEquals("[SWarps] Speed can not be lower than 0.1", last(alice, "/swarp setwarp a flame 1 1 1 0.05 20 level_up"));
		assertEquals("[SWarps] Sizex can not be lower than 1.", last(alice, "/swarp setwarp a flame 0 1 1 0.5 20 level_up"));
		assertEquals("[SWarps] Sizey can not be lower than 1.", last(alice, "/swarp setwarp a flame 1 0 1 0.5 20 level_up"));
		assertEquals("[SWarps] Sizez can not be lower than 1.", last(alice, "/swarp setwarp a flame 1 1 0 0.5 20 level_up"));
		List<String> sound = type(alice, "/swarp setwarp a flame 1 1 1 0.5 20 boom");
		assertTrue(sound.contains("ENDERMAN_TELEPORT, LEVEL_UP, NOTE_PLING, ORB_PICKUP, PORTAL_TRAVEL"));
		assertEquals("[SWarps] This sound does not exist.", sound.get(2));
		// A speed that is not a number gives the help text, whose last line is the reload line.
		assertEquals("[SWarps] /swarp reload", last(alice, "/swarp setwarp a flame 1 1 1 fast 20 level_up"));
		// A name with a path part must not write outside Warps: the reply is a save failure,
		// config.yml gains no name key, and only spawn.yml remains.
		assertEquals("[SWarps] Swarp could not be saved.", last(alice, "/swarp setwarp ../config flame 1 1 1 0.5 20 level_up"));
		assertFalse(Files.readString(new File(folder, "plugins/SparklingWarps/config.yml").toPath()).contains("name"));
		assertEquals(List.of("spawn.yml"), List.of(warps().list()));
	}

	@Test
	void toggleFlipsTheWarpAndTheStateSurvivesReload() throws Exception {
		start(null);
		Player alice = manager();
		type(alice, "/swarp setwarp spawn flame 1 1 1 0.5 20 level_up");
		// The warp starts disabled, so the first toggle enables it.
		assertEquals("[SWarps] Enabled Swarp spawn.", last(alice, "/swarp toggle spawn"));
		// Reloading rereads the files, so the teleport reply below proves that the enabled state
		// was saved.
		type(alice, "/swarp reload");
		assertEquals("Teleporting in 3 seconds.", last(alice, "/swarp spawn"));
		assertEquals("[SWarps] Disabled Swarp spawn.", last(alice, "/swarp toggle spawn"));
		type(alice, "/swarp reload");
		assertEquals("[SWarps] This warp is disabled.", last(alice, "/swarp spawn"));
		assertEquals("[SWarps] This swarp does not exist.", last(alice, "/swarp toggle nowhere"));
	}

	@Test
	void delwarpRemovesTheFileAndTheWarp() throws Exception {
		start(null);
		Player alice = manager();
		type(alice, "/swarp setwarp spawn flame 1 1 1 0.5 20 level_up");
		assertEquals("[SWarps] Removed Swarp spawn.", last(alice, "/swarp delwarp spawn"));
		assertFalse(new File(warps(), "spawn.yml").exists());
		assertEquals(List.of("Registered Swarps:"), type(alice, "/swarp list"));
		assertEquals("[SWarps] This swarp does not exist.", last(alice, "/swarp delwarp spawn"));
	}

	@Test
	void reloadReadsWarpsWrittenMeanwhile() throws Exception {
		start(null);
		Player alice = manager();
		writeWarp("market");
		// market was written after enabling, so it is listed only after this reload.
		assertEquals(List.of("[SWarps] Reloaded Sparkling Warps."), type(alice, "/swarp reload"));
		assertEquals(List.of("Registered Swarps:", "market"), type(alice, "/swarp list"));
	}

	@Test
	void listShowsDisabledWarpsToo() throws Exception {
		start(null);
		Player alice = manager();
		type(alice, "/swarp setwarp spawn flame 1 1 1 0.5 20 level_up");
		type(alice, "/swarp setwarp market heart 1 1 1 0.5 20 level_up");
		type(alice, "/swarp toggle spawn");
		List<String> list = type(join("bob"), "/swarp list");
		// bob has no permissions yet sees the title and both warps, including the disabled spawn.
		assertEquals(3, list.size());
		assertTrue(list.containsAll(List.of("spawn", "market")));
	}

	@Test
	void warpTeleportsAfterTheDelayWithEffectsAtBothPlaces() throws Exception {
		writeWarp("market");
		start(null);
		Player alice = manager();
		// Only the per-warp permission is given, which is enough to use market.
		Player bob = join("bob SparklingWarps.warps.market");
		server.run("bob move 1 64 2");
		// Clears alice so that only the effects of bob's warp are checked below.
		alice.received.clear();
		assertEquals(List.of("Teleporting in 3 seconds."), type(bob, "/swarp market"));
		seconds(3);
		assertEquals("world 5.0 70.0 5.0", bob.getLocation().toString());
		// Both players are in the same world, so each receives particles and sound at the start
		// point and at the target. Offsets are 0 because writeWarp writes no size keys.
		for (Player player : List.of(alice, bob)) {
			assertTrue(player.received.containsAll(List.of(
					"particles HEART x5 offset 0.0/0.0/0.0 speed 0.5 at world 1.0 64.0 2.0",
					"particles HEART x5 offset 0.0/0.0/0.0 speed 0.5 at world 5.0 70.0 5.0",
					"sound NOTE_PLING at world 1.0 64.0 2.0", "sound NOTE_PLING at world 5.0 70.0 5.0")));
		}
	}

	@Test
	void warpRefusalsAndPendingWarps() throws Exception {
		writeWarp("market");
		start(null);
		Player alice = manager();
		type(alice, "/swarp setwarp closed flame 1 1 1 0.5 20 level_up");
		assertEquals("[SWarps] This swarp does not exist.", last(alice, "/swarp nowhere"));
		assertEquals("[SWarps] You don't have permissions for this warp.", last(join("bob"), "/swarp market"));
		// closed was just created, so it is still disabled.
		assertEquals("[SWarps] This warp is disabled.", last(alice, "/swarp closed"));
		type(alice, "/swarp market");
		// A second request while one is pending gets no reply, and after the delay exactly one
		// teleport happens.
		assertEquals(List.of(), type(alice, "/swarp market"));
		seconds(3);
		assertEquals(1, alice.received.stream().filter(line -> line.startsWith("teleported")).count());
		Player carol = join("carol SparklingWarps.all");
		type(carol, "/swarp market");
		// carol leaves while her warp is pending, so she must stay where she joined, at 0 64 0.
		server.run("quit carol");
		seconds(3);
		assertEquals("world 0.0 64.0 0.0", carol.getLocation().toString());
	}

	@Test
	void movingCancelsAPendingWarpButTurningDoesNot() throws Exception {
		writeWarp("market");
		start(null);
		Player alice = manager();
		type(alice, "/swarp market");
		// Same coordinates with only yaw and pitch changed, so this is turning, and the warp still
		// completes.
		server.run("alice move 0 64 0 90 30");
		seconds(3);
		assertEquals("world 5.0 70.0 5.0", alice.getLocation().toString());
		type(alice, "/swarp market");
		// Moves one block along z from 5.0 to 6.0, which cancels the warp, so she stays at z 6.0.
		server.run("alice move 5 70 6");
		assertTrue(alice.received.contains("[SWarps] Swarp was cancelled."));
		seconds(3);
		assertEquals("world 5.0 70.0 6.0", alice.getLocation().toString());
	}

	@Test
	void movingKeepsThePendingWarpWhenCancelMoveIsOff() throws Exception {
		writeWarp("market");
		// Sets the delay to 1 second and turns move cancelling off, so the move below keeps the
		// pending warp.
		start("swarps-delay: 1\ncancel-move: false\n");
		Player alice = manager();
		assertEquals("Teleporting in 1 seconds.", last(alice, "/swarp market"));
		server.run("alice move 3 64 3");
		seconds(1);
		assertEquals("world 5.0 70.0 5.0", alice.getLocation().toString());
	}
}
