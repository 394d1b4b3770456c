/*
 * Stores each warp as its own YAML file in a Warps folder under the plugin's data folder, and
 * reads them all back. saveWarp and loadWarps both create the folder first. saveSWarpData and the
 * load helpers share the same key names, so the keys written and read must stay in step. Failures
 * are printed and reported as false or as a skipped warp rather than thrown.
 */
package com.calsatia.SparklingWarps;

import com.darkblade12.particleeffect.ParticleEffect;
import com.calsatia.BukkitUtilities.BukkitUtilities;
import com.calsatia.BukkitUtilities.ParticleEffectData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class SparklingWarpsFileManager {

	private SparklingWarpsPlugin plugin;

	public SparklingWarpsFileManager(SparklingWarpsPlugin plugin) {
		this.plugin = plugin;
	}

	/**
	 * Writes one file per warp, named after the warp. createNewFile does nothing if the file
	 * already exists. Loading first keeps keys in an existing file that this method does not
	 * overwrite. Returns false, writing nothing, when the name leads outside the Warps folder, and
	 * on any exception after printing the trace.
	 */
	protected boolean saveWarp(Swarp swarp) {
		FileConfiguration dataconfig;
		try {
			createFolder();
			File file = new File(plugin.getDataFolder() + "/Warps",
					swarp.getSWarpName() + ".yml");
			// Example: a warp named ../x resolves to the data folder itself rather than Warps, so
			// the parents differ and nothing is written.
			if (!file.getCanonicalFile().getParentFile()
					.equals(new File(plugin.getDataFolder() + "/Warps").getCanonicalFile())) {
				return false;
			}
			file.createNewFile();
			dataconfig = new YamlConfiguration();
			dataconfig.load(file);
			saveSWarpData(dataconfig, swarp);
			dataconfig.save(file);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void createFolder() {
		try {
			File file = new File(plugin.getDataFolder() + "/Warps");
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same name-based path that saveWarp builds; the result of delete is not checked, so
	 * true comes back even when no file was there.
	 */
	protected boolean deleteWarp(Swarp swarp) {
		try {
			File file = new File(plugin.getDataFolder() + "/Warps",
					swarp.getSWarpName() + ".yml");
			file.delete();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Every entry in the Warps folder is parsed as YAML, whatever its extension. An entry that
	 * can not be read is skipped after printing the trace.
	 */
	protected List<Swarp> loadWarps() {
		List<Swarp> swarps = new ArrayList<Swarp>();
		try {
			createFolder();
			// list returns null if the folder can not be read; the outer catch then returns the
			// still empty list.
			String[] files = new File(plugin.getDataFolder() + "/Warps").list();
			for (int i = 0; i < files.length; i++) {

				try {
					FileConfiguration dataconfig = new YamlConfiguration();
					dataconfig.load(new File(plugin.getDataFolder() + "/Warps",
							files[i]));

					// The warp name comes from the name key inside the file, not from the file
					// name; an unknown particle name gives a null effect here rather than an
					// exception.
					Swarp swarp = new Swarp(dataconfig.getString("name"),
							loadLocation(dataconfig), loadParticleEffect(dataconfig), BukkitUtilities.getSoundByName(dataconfig.getString("sound-name")));
					// getBoolean gives false when isactivated is missing, so such a warp loads
					// disabled.
					swarp.setEnabled(dataconfig.getBoolean("isactivated"));
					swarps.add(swarp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return swarps;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return swarps;
	}

	/**
	 * Keys match those written in saveSWarpData; a missing number reads as 0.
	 */
	private ParticleEffectData loadParticleEffect(FileConfiguration warpdata) {
		return new ParticleEffectData(getParticleEffectByName(warpdata
				.getString("particle-effect-name")), warpdata
				.getInt("particle-effect-count"),
				(float) warpdata.getDouble("particle-effect-speed"),
				(float) warpdata.getDouble("particle-effect-sizex"),
				(float) warpdata.getDouble("particle-effect-sizey"),
				(float) warpdata.getDouble("particle-effect-sizez"));
	}

	private ParticleEffect getParticleEffectByName(String name) {
		for (ParticleEffect e : ParticleEffect.values()) {
			if (e.toString().equalsIgnoreCase(name)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Yaw and pitch come back from YAML as doubles and are cast to float for Location.
	 */
	private Location loadLocation(FileConfiguration warpdata) {
		return new Location(BukkitUtilities.getWorldbyName(warpdata
				.getString("world")), warpdata.getDouble("x"),
				warpdata.getDouble("y"), warpdata.getDouble("z"),
				(float) warpdata.getDouble("yaw"),
				(float) warpdata.getDouble("pitch"));
	}

	/**
	 * The world is stored by its name, and the sound and particle by their toString, which the
	 * loaders match back against.
	 */
	private void saveSWarpData(FileConfiguration dataconfig, Swarp swarp) {
		dataconfig.set("name", swarp.getSWarpName());
		dataconfig.set("world", swarp.getLocation().getWorld().getName());
		dataconfig.set("x", swarp.getLocation().getX());
		dataconfig.set("y", swarp.getLocation().getY());
		dataconfig.set("z", swarp.getLocation().getZ());
		dataconfig.set("yaw", swarp.getLocation().getYaw());
		dataconfig.set("pitch", swarp.getLocation().getPitch());
		dataconfig.set("isactivated", swarp.isEnabled());
		dataconfig.set("sound-name", swarp.getSound().toString());
		dataconfig.set("particle-effect-name", swarp.getParticleEffect()
				.getEffect().toString());
		dataconfig.set("particle-effect-count", swarp.getParticleEffect()
				.getCount());
		dataconfig.set("particle-effect-speed", swarp.getParticleEffect()
				.getSpeed());
		dataconfig.set("particle-effect-sizex", swarp.getParticleEffect()
				.getSizeX());
		dataconfig.set("particle-effect-sizey", swarp.getParticleEffect()
				.getSizeY());
		dataconfig.set("particle-effect-sizez", swarp.getParticleEffect()
				.getSizeZ());
	}
}
