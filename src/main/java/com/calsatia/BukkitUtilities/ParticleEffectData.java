package com.calsatia.BukkitUtilities;

import com.darkblade12.particleeffect.ParticleEffect;

/**
 * A particle effect with its count, speed and size.
 * 
 */
public class ParticleEffectData {

	private ParticleEffect effect;
	private int count;
	private float speed;
	private float sizeX;
	private float sizeY;
	private float sizeZ;

	/**
	 * Constructor.
	 * 
	 * @param effect
	 *            effect.
	 * @param count
	 *            count.
	 * @param speed
	 *            speed.
	 * @param sizeX
	 *            size x.
	 * @param sizeY
	 *            size y.
	 * @param sizeZ
	 *            size z.
	 */
	public ParticleEffectData(ParticleEffect effect, int count, float speed, float sizeX, float sizeY, float sizeZ) {
		this.effect = effect;
		this.count = count;
		this.speed = speed;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.sizeZ = sizeZ;
	}

	/**
	 * Returns the effect.
	 * 
	 * @return effect.
	 */
	public ParticleEffect getEffect() {
		return this.effect;
	}

	/**
	 * Returns the count.
	 * 
	 * @return count.
	 */
	public int getCount() {
		return this.count;
	}

	/**
	 * Returns the speed.
	 * 
	 * @return speed.
	 */
	public float getSpeed() {
		return this.speed;
	}

	/**
	 * Returns the size x.
	 * 
	 * @return size x.
	 */
	public float getSizeX() {
		return this.sizeX;
	}

	/**
	 * Returns the size y.
	 * 
	 * @return size y.
	 */
	public float getSizeY() {
		return this.sizeY;
	}

	/**
	 * Returns the size z.
	 * 
	 * @return size z.
	 */
	public float getSizeZ() {
		return this.sizeZ;
	}
}
