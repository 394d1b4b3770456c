// Stands in for org.bukkit.entity.Player: an online player who keeps, and prints, what it receives.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final Collection<String> permissions;
	private Location location;
	private boolean online = true;
	public final List<String> received = new ArrayList<>();

	public Player(String name, Location location, Collection<String> permissions) {
		this.name = name;
		this.location = location;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Always succeeds and fires no event, unlike Bukkit, where teleporting fires a
	 * PlayerTeleportEvent that a listener can cancel, making this return false.
	 */
	public boolean teleport(Location to) {
		location = to;
		receive("teleported to " + to);
		return true;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		receive(message);
	}

	public void playSound(Location at, Sound sound, float volume, float pitch) {
		receive("sound " + sound + " at " + at);
	}

	public void receive(String line) {
		line = ChatColor.stripColor(line);
		received.add(line);
		System.out.println("[" + name + "] " + line);
	}
}
