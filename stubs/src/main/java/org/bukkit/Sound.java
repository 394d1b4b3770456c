// Stands in for org.bukkit.Sound: a few of the server's sounds.
package org.bukkit;

public enum Sound {
	ENDERMAN_TELEPORT, LEVEL_UP, NOTE_PLING, ORB_PICKUP, PORTAL_TRAVEL
}
