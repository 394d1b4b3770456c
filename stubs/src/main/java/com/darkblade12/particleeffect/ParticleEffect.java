// Stands in for the particle library's ParticleEffect: a few effects, shown to the players listed.
package com.darkblade12.particleeffect;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public enum ParticleEffect {
	FLAME, HEART, PORTAL, SPELL_WITCH, VILLAGER_HAPPY;

	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, List<Player> players) {
		for (Player player : players) {
			player.receive("particles " + this + " x" + amount + " offset " + offsetX + "/" + offsetY + "/" + offsetZ + " speed " + speed + " at " + center);
		}
	}
}
