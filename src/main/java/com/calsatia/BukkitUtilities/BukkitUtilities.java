package com.calsatia.BukkitUtilities;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Helpers shared by the plugins.
 * 
 */
public class BukkitUtilities {

	/**
	 * Does the text parse as an int?
	 * 
	 * @param value
	 *            text.
	 * @return parses.
	 */
	public static boolean tryParseInt(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Does the text parse as a double?
	 * 
	 * @param value
	 *            text.
	 * @return parses.
	 */
	public static boolean tryParseDouble(String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Returns the sound by it's name, ignoring case, or null.
	 * 
	 * @param name
	 *            sound name.
	 * @return sound.
	 */
	public static Sound getSoundByName(String name) {
		for (Sound s : Sound.values()) {
			if (s.toString().equalsIgnoreCase(name)) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Returns the server's world by it's name, or null.
	 * 
	 * @param name
	 *            world name.
	 * @return world.
	 */
	public static World getWorldbyName(String name) {
		return Bukkit.getWorld(name);
	}

	/**
	 * Sends the player a title line and the values.
	 * 
	 * @param player
	 *            player.
	 * @param values
	 *            values.
	 * @param title
	 *            title.
	 */
	public static void sendfancyValues(Player player, String[] values, String title) {
		player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD + "---- " + title + " ----");
		player.sendMessage(ChatColor.GRAY + String.join(", ", values));
	}
}
