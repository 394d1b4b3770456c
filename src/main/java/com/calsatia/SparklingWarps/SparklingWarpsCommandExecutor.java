/*
 * Handles the /swarp command for players. onCommand picks a subcommand from the first argument,
 * the argument count and the admin permission, then hands off to one private handler per action.
 * Each handler reads and changes warps only through the shared SparklingWarpsManager, which holds
 * the warps, saves them and runs the delayed teleport. Creating a warp checks the name, particle,
 * numbers and sound in turn, then builds ParticleEffectData and a Swarp at the player's current
 * location. Input that matches no branch shows the usage list, with the admin lines shown only to
 * admins.
 */
package com.calsatia.SparklingWarps;

import com.darkblade12.particleeffect.ParticleEffect;
import com.calsatia.BukkitUtilities.BukkitUtilities;
import com.calsatia.BukkitUtilities.ParticleEffectData;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SparklingWarpsCommandExecutor implements CommandExecutor {

	/**
	 * All warp lookups and changes go through this manager; the executor keeps no warp state of
	 * its own.
	 */
	private SparklingWarpsManager swarpManager;

	public SparklingWarpsCommandExecutor(SparklingWarpsManager sparklingWarpsManager) {
		this.swarpManager = sparklingWarpsManager;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		// Senders that are not players, such as the console, fall through and get no reply; true
		// is returned either way, so the server never prints its own usage text.
		if (cmd.getName().equalsIgnoreCase("swarp") && sender instanceof Player) {
			Player player = (Player) sender;
			// setwarp needs exactly nine arguments: name, particle, three integer sizes, a decimal
			// speed, an integer count and a sound, and each numeric field must pass its tryParse
			// check first. Example: /swarp setwarp spawn flame 1 2 1 0.5 20 click gives sizes
			// 1,2,1, speed 0.5 and count 20.
			if (player.hasPermission(SparklingWarpsManager.PERMISSION_ADMIN) && args.length == 9 && args[0].equalsIgnoreCase("setwarp") && BukkitUtilities.tryParseInt(args[3]) && BukkitUtilities.tryParseInt(args[4]) && BukkitUtilities.tryParseInt(args[5]) && BukkitUtilities.tryParseDouble(args[6]) && BukkitUtilities.tryParseInt(args[7])) {
				createSwarpCommand(player, args[1], args[2], args[8],
						Integer.parseInt(args[7]), Double.parseDouble(args[6]),
						Integer.parseInt(args[3]), Integer.parseInt(args[4]),
						Integer.parseInt(args[5]));
			} else if(player.hasPermission(SparklingWarpsManager.PERMISSION_ADMIN) && args.length == 2 && args[0].equalsIgnoreCase("toggle")){
				toggleSwarpCommand(player, args[1]);
			} else if(player.hasPermission(SparklingWarpsManager.PERMISSION_ADMIN) && args.length == 2 && args[0].equalsIgnoreCase("delwarp")){
				deleteSwarpCommand(player, args[1]);
			} else if(player.hasPermission(SparklingWarpsManager.PERMISSION_ADMIN) && args.length == 1 && args[0].equalsIgnoreCase("reload")){
				reloadSwarpCommand(player);
			} else if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
				listSwarpsCommand(player);
			} else if (args.length == 1) {
				swarpCommand(player, args[0]);
			} else {
				player.sendMessage(ChatColor.YELLOW + "" + ChatColor.BOLD
						+ "" + ChatColor.ITALIC
						+ "---- Sparkling Warps ----");
				player.sendMessage(SparklingWarpsManager.PREFIX
						+ "/swarp <swarpname>");
				player.sendMessage(SparklingWarpsManager.PREFIX
						+ "/swarp list");
				if (player.hasPermission(SparklingWarpsManager.PERMISSION_ADMIN)) {
					player.sendMessage(SparklingWarpsManager.PREFIX
							+ "/swarp setwarp <swarpname> <particle> <offx> <offy> <offz> <speed> <count> <sound>");
					player.sendMessage(SparklingWarpsManager.PREFIX
							+ "/swarp toggle <swarpname>");
					player.sendMessage(SparklingWarpsManager.PREFIX
							+ "/swarp delwarp <swarpname>");
					player.sendMessage(SparklingWarpsManager.PREFIX
							+ "/swarp reload");
				}
			}
		}
		return true;
	}

	/**
	 * The existence check guards the getSwarpByName calls below, and each flip is written back
	 * through the manager at once.
	 */
	private void toggleSwarpCommand(Player player, String swarpname) {
		if (!swarpManager.getSwarpKeys().contains(swarpname)) {
			player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "This swarp does not exist.");
		} else if(swarpManager.getSwarpByName(swarpname).isEnabled()){
			swarpManager.getSwarpByName(swarpname).setEnabled(false);
			swarpManager.saveSwarp(swarpManager.getSwarpByName(swarpname));
			player.sendMessage(SparklingWarpsManager.PREFIX_SUCCESS + "Disabled Swarp " + swarpname + ".");
		} else {
			swarpManager.getSwarpByName(swarpname).setEnabled(true);
			swarpManager.saveSwarp(swarpManager.getSwarpByName(swarpname));
			player.sendMessage(SparklingWarpsManager.PREFIX_SUCCESS + "Enabled Swarp " + swarpname + ".");
		}
	}
	
	private void deleteSwarpCommand(Player player, String swarpname) {
		if (!swarpManager.getSwarpKeys().contains(swarpname)) {
			player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "This swarp does not exist.");
		} else {
			swarpManager.removeSwarp(swarpManager.getSwarpByName(swarpname));
			player.sendMessage(SparklingWarpsManager.PREFIX_SUCCESS + "Removed Swarp " + swarpname + ".");
		}
	}
	
	private void reloadSwarpCommand(Player player) {
		swarpManager.reload();
		player.sendMessage(SparklingWarpsManager.PREFIX_SUCCESS + "Reloaded Sparkling Warps.");
	}

	/**
	 * Checks stop at the first failure, in this order: duplicate name, unknown particle (listing
	 * every particle name), reserved name, count, speed, the three sizes, then unknown sound
	 * (listing every sound name). Count and sizes must be at least 1 and speed at least 0.1, so
	 * count 0 or speed 0.05 is refused.
	 */
	private void createSwarpCommand(Player player, String swarpname,
			String particle, String soundname, int count, double speed,
			int sizex, int sizey, int sizez) {
		if (swarpManager.getSwarpKeys().contains(swarpname)) {
			player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "This swarp does already exist.");
		} else {
			if (getParticleEffectByName(particle) == null) {
				String[] tmp = new String[ParticleEffect.values().length];
				for (int i = 0; i < tmp.length; i++) {
					tmp[i] = ParticleEffect.values()[i].toString();
				}
				BukkitUtilities.sendfancyValues(player, tmp, "Particles");
				player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "This particle does not exist.");
				return;
			}
			if(swarpname.equalsIgnoreCase("list") || swarpname.equalsIgnoreCase("setwarp") || swarpname.equalsIgnoreCase("toggle") || swarpname.equalsIgnoreCase("delwarp") || swarpname.equalsIgnoreCase("reload")){
				player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "A Swarp can not be named like that.");
				return;
			} else if(count < 1){
				player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "Count can not be lower than 0.");
				return;
			} else if(speed < 0.1){
				player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "Speed can not be lower than 0.1");
				return;
			} else if(sizex < 1){
				player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "Sizex can not be lower than 1.");
				return;
			} else if(sizey < 1){
				player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "Sizey can not be lower than 1.");
				return;
			} else if(sizez < 1){
				player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "Sizez can not be lower than 1.");
				return;
			} else {
				if (BukkitUtilities.getSoundByName(soundname) == null) {
					String[] tmp = new String[Sound.values().length];
					for (int i = 0; i < tmp.length; i++) {
						tmp[i] = Sound.values()[i].toString();
					}
					BukkitUtilities.sendfancyValues(player, tmp, "Sounds");
					player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "This sound does not exist.");
					return;
				}
				ParticleEffectData particleEffectData = new ParticleEffectData(
						getParticleEffectByName(particle), count,
						(float) speed, sizex, sizey, sizez);
				Sound sound = BukkitUtilities.getSoundByName(soundname);
				// The warp takes the admin's current location, including yaw and pitch, so it is
				// placed where the command is typed.
				swarpManager.addSwarp(new Swarp(swarpname, player
						.getLocation(), particleEffectData, sound));
				// addSwarp returns nothing, so success is judged by looking the name up again
				// afterwards.
				if (swarpManager.getSwarpByName(swarpname) == null) {
					player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "Swarp could not be saved.");
					return;
				}
				player.sendMessage(SparklingWarpsManager.PREFIX_SUCCESS + "Added Swarp " + swarpname
						+ ".");
			}
		}
	}

	/**
	 * Matches each constant's toString without regard to case, so flame and FLAME resolve to the
	 * same effect; null means no match.
	 */
	private ParticleEffect getParticleEffectByName(String name) {
		for (ParticleEffect e : ParticleEffect.values()) {
			if (e.toString().equalsIgnoreCase(name)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Names come in the order getSwarps returns them, with no permission filter.
	 */
	private void listSwarpsCommand(Player player) {
		player.sendMessage(ChatColor.WHITE + "" + ChatColor.BOLD
				+ "Registered Swarps:");
		for (Swarp s : swarpManager.getSwarps()) {
			player.sendMessage(ChatColor.GRAY + s.getSWarpName());
		}
	}

	/**
	 * Access needs either the per-warp permission, PERMISSION_WARP plus the exact warp name, or
	 * the catch-all user permission. A player already listed in teleportingplayers gets no reply
	 * and no new teleport.
	 */
	private void swarpCommand(Player player, String swarpname) {

		if (!swarpManager.getSwarpKeys().contains(swarpname)) {
			player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "This swarp does not exist.");
		} else if (!player.hasPermission(SparklingWarpsManager.PERMISSION_WARP + swarpname)
				&& !player.hasPermission(SparklingWarpsManager.PERMISSION_USER_ALL)) {
			player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "You don't have permissions for this warp.");
		} else if(!swarpManager.getSwarpByName(swarpname).isEnabled()){
			player.sendMessage(SparklingWarpsManager.PREFIX_ERROR + "This warp is disabled.");
		}  else {
			if (!swarpManager.teleportingplayers.contains(player)) {
				player.sendMessage(ChatColor.GOLD + "Teleporting in "
						+ swarpManager.getSwarpDelay() + " seconds.");
				swarpManager.teleportToSwarp(player,
						swarpManager.getSwarpByName(swarpname));
			}
		}

	}

}
