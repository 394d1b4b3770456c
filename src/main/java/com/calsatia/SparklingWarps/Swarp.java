package com.calsatia.SparklingWarps;

import com.calsatia.BukkitUtilities.ParticleEffectData;

import org.bukkit.Location;
import org.bukkit.Sound;

/**
 * A SWarp.
 * 
 */
public class Swarp {

	/**
	 * The constructor does not set this, so every new warp starts disabled until setEnabled(true)
	 * is called.
	 */
	private boolean enabled = false;
	/**
	 * The manager uses this name as its map key, and there is no setter.
	 */
	private String swarpname = "";
	private Location location;
	private ParticleEffectData particleEffectData = null;
	private Sound sound = null;

	/**
	 * Constructor.
	 * 
	 * @param swarpname
	 *            name.
	 * @param location
	 *            location.
	 * @param particleEffectData
	 *            particle effect.
	 * @param sound
	 *            sound.
	 */
	public Swarp(String swarpname, Location location, ParticleEffectData particleEffectData, Sound sound) {
		this.swarpname = swarpname;
		this.location = location;
		this.particleEffectData = particleEffectData;
		this.sound = sound;
	}

	/**
	 * Returns the name.
	 * 
	 * @return name.
	 */
	public String getSWarpName() {
		return this.swarpname;
	}

	/**
	 * Is the swarp enabled?
	 * 
	 * @return enabled.
	 */
	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Sets the swarp status.
	 * 
	 * @param enabled
	 *            status.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns the particle effect.
	 * 
	 * @return particle.
	 */
	public ParticleEffectData getParticleEffect() {
		return this.particleEffectData;
	}

	/**
	 * Returns the sound.
	 * 
	 * @return sound.
	 */
	public Sound getSound() {
		return this.sound;
	}

	/**
	 * Returns the location.
	 * 
	 * @return location.
	 */
	public Location getLocation() {
		// Returns the stored Location itself, so changing the returned object moves the warp.
		// teleportToSwarp clones it before use.
		return this.location;
	}

}
