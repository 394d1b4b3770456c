// Stands in for org.bukkit.World: a named world and the online players standing in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {

	private final String name;
	private final Server server;

	public World(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public List<Player> getPlayers() {
		List<Player> here = new ArrayList<>();
		for (Player player : server.players) {
			if (player.getLocation().getWorld() == this) {
				here.add(player);
			}
		}
		return here;
	}
}
