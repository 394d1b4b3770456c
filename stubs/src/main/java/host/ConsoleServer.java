// Stands in for the host server program: loads plug-ins by their plugin.yml and lets typed lines act as players.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer extends Server {

	private final File folder;
	private final List<JavaPlugin> plugins = new ArrayList<>();

	public ConsoleServer(File folder) {
		this.folder = folder;
		worlds.add(new World("world", this));
		Bukkit.setServer(this);
	}

	/**
	 * Reads plugin.yml through the loader, creates the main class, gives it its data folder and
	 * commands, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
				.getDeclaredConstructor().newInstance();
		Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
		plugin.init(this, new File(folder, "plugins/" + name), commands.keySet());
		plugins.add(plugin);
		plugin.onEnable();
		System.out.println("Enabled " + name + " " + description.get("version"));
	}

	/**
	 * Runs one typed line; returns false when the server is to stop.
	 */
	public boolean run(String line) {
		String[] words = line.trim().split("\\s+");
		Player player = getPlayer(words[0]);
		if (words[0].equals("stop")) {
			plugins.forEach(JavaPlugin::onDisable);
			return false;
		} else if (words[0].equals("join") && words.length > 1) {
			// No PlayerJoinEvent is fired here, and quitting below fires no PlayerQuitEvent,
			// unlike Bukkit, which fires both.
			players.add(new Player(words[1], new Location(worlds.get(0), 0, 64, 0, 0, 0),
					List.of(words).subList(2, words.length)));
			System.out.println(words[1] + " joined");
		} else if (words[0].equals("quit") && words.length > 1 && getPlayer(words[1]) != null) {
			Player quitting = getPlayer(words[1]);
			quitting.setOnline(false);
			players.remove(quitting);
			System.out.println(words[1] + " left");
		} else if (player != null && words.length > 1 && words[1].startsWith("/")) {
			String label = words[1].substring(1);
			PluginCommand command = null;
			for (JavaPlugin plugin : plugins) {
				if (command == null) {
					command = plugin.getCommand(label.toLowerCase());
				}
			}
			if (command == null) {
				player.sendMessage("Unknown command.");
			} else {
				// The boolean from execute is dropped, unlike Bukkit, where a false result makes
				// the server send that command's usage text.
				command.execute(player, label, Arrays.copyOfRange(words, 2, words.length));
			}
		} else if (player != null && words.length >= 5 && words[1].equals("move")) {
			Location from = player.getLocation();
			Location to = new Location(from.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4]), words.length > 6 ? Float.parseFloat(words[5]) : from.getYaw(),
					words.length > 6 ? Float.parseFloat(words[6]) : from.getPitch());
			// The move is always applied after the event, unlike Bukkit, where a listener can
			// cancel a PlayerMoveEvent or change its destination.
			getPluginManager().callEvent(new PlayerMoveEvent(player, from, to));
			player.setLocation(to);
		} else if (!line.isBlank()) {
			System.out.println("Unknown line. Type: join <player> [<permission> ...], <player> /<command> [<arg> ...], "
					+ "<player> move <x> <y> <z> [<yaw> <pitch>], quit <player> or stop");
		}
		return true;
	}

	/**
	 * Starts in the current folder, loads each jar in plugins/, then runs standard input line by
	 * line between ticks, 20 a second.
	 */
	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, ConsoleServer.class.getClassLoader()));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			long next = System.currentTimeMillis() + 50;
			for (String line; (line = lines.poll()) != null;) {
				try {
					if (!server.run(line)) {
						return;
					}
				} catch (RuntimeException e) {
					e.printStackTrace(System.out);
				}
			}
			server.getScheduler().tick();
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}
}
