package com.calsatia.SparklingWarps;

import com.calsatia.BukkitUtilities.ParticleEffectData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Manages the warps and the listener.
 * 
 */
public class SparklingWarpsManager {
	/**
	 * Plugin prefix.
	 */
	public static final String PREFIX = ChatColor.GREEN + "" + ChatColor.BOLD + ChatColor.ITALIC + "[" + ChatColor.GOLD
			+ "" + ChatColor.BOLD + ChatColor.ITALIC + "SWarps" + ChatColor.GREEN + "" + ChatColor.BOLD
			+ ChatColor.ITALIC + "] " + ChatColor.YELLOW;
	/**
	 * Plugin prefix for the console.
	 */
	public static final String PREFIX_CONSOLE = ChatColor.GREEN + "" + "[" + ChatColor.GOLD + "SparklingWarps"
			+ ChatColor.GREEN + "]" + ChatColor.WHITE + "";
	/**
	 * Plugin prefix success.
	 */
	public static final String PREFIX_SUCCESS = PREFIX + ChatColor.GREEN;
	/**
	 * Plugin prefix error.
	 */
	public static final String PREFIX_ERROR = PREFIX + ChatColor.RED;
	/**
	 * Permission to use a swarp.
	 */
	public static final String PERMISSION_USER = "SparklingWarps.use";
	/**
	 * Permission of all swarps.
	 */
	public static final String PERMISSION_USER_ALL = "SparklingWarps.all";
	/**
	 * Permission to manage the plugin.
	 */
	public static final String PERMISSION_ADMIN = "SparklingWarps.manager";
	/**
	 * Permission of a specific warp.
	 */
	public static final String PERMISSION_WARP = "SparklingWarps.warps.";
	private SparklingWarpsFileManager fileManager;
	private SparklingWarpsPlugin plugin;
	/**
	 * Keyed by warp name, so a warp with the same name replaces the earlier one. The map is
	 * rebuilt from the file manager on every reload().
	 */
	private HashMap<String, Swarp> swarps = new HashMap<String, Swarp>();
	
	/**
	 * Players with a pending teleport. The delayed task only teleports a player still listed here,
	 * so removing a player before the delay ends stops that teleport.
	 */
	protected ArrayList<Player> teleportingplayers = new ArrayList<Player>();

	/**
	 * Constructor.
	 * 
	 * @param plugin
	 *            plugin
	 */
	public SparklingWarpsManager(SparklingWarpsPlugin plugin) {
		this.fileManager = new SparklingWarpsFileManager(plugin);
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(new SparklingWarpsListener(this), plugin);
	}

	/**
	 * Adds the given swarp and saves it.
	 * 
	 * @param swarp
	 *            the new swarp.
	 */
	protected void addSwarp(Swarp swarp) {		
		swarps.put(swarp.getSWarpName(), swarp);
		this.fileManager.saveWarp(swarp);
		// Reloading after the save makes the map match what the file manager returns, replacing
		// the entry put above.
		this.reload();
	}
	
	
	/**
	 * Removes the given swarp and deletes it.
	 * 
	 * @param swarp
	 *            the given swarp.
	 */
	protected void removeSwarp(Swarp swarp) {
		this.swarps.remove(swarp);
		this.fileManager.deleteWarp(swarp);
		// reload() rebuilds the map from the file manager after the delete.
		this.reload();
	}

	/**
	 * Returns the swarp by it's name.
	 * 
	 * @param name
	 *            - warp name.
	 * @return swarp.
	 */
	public Swarp getSwarpByName(String name) {
		if (this.swarps.containsKey(name)) {
			return this.swarps.get(name);
		}
		// Null when no warp has this name.
		return null;
	}
	
	
	/**
	 * Saves the given swarp.
	 * 
	 * @param swarp
	 *            the given swarp.
	 */
	protected void saveSwarp(Swarp swarp) {
		this.fileManager.saveWarp(swarp);
	}
	
	
	protected int getSwarpDelay(){
		return plugin.getSwarpDelay();
	}
	
	protected boolean cancelOnMove(){
		return plugin.cancelOnMove();
	}

	/**
	 * Returns all Swarps.
	 * 
	 * @return list of swarps.
	 */
	public List<Swarp> getSwarps() {
		// Returns a fixed-size snapshot. Adding to it throws, and later changes to the map do not
		// show in it.
		return Arrays.asList(this.swarps.values().toArray(new Swarp[this.swarps.values().size()]));
	}
	
	/**
	 * Returns all Swarp keys.
	 * 
	 * @return list of swarp keys.
	 */
	public List<String> getSwarpKeys() {
		return Arrays.asList(this.swarps.keySet().toArray(new String[this.swarps.values().size()]));
	}
	
	/**
	 * Reloads the swarps from the file manager.
	 */
	public void reload() {
		// Warps held only in memory and not returned by loadWarps() are dropped here.
		this.swarps.clear();
		for(Swarp swarp : this.fileManager.loadWarps()){
			this.swarps.put(swarp.getSWarpName(), swarp);
		}
	}
	
	
	/**
	 * Teleports the player to the swarp after the configured delay and plays
	 * the swarp's particle effect and sound at both locations.
	 */
	protected void teleportToSwarp(final Player player, final Swarp swarp){
		try{
			// A player may be listed more than once, and each task removes one entry.
			this.teleportingplayers.add(player);
	        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
	            @Override
	            public void run() {
	            	// Skips players who went offline or were taken off the list during the delay.
	            	if (!player.isOnline() || teleportingplayers.contains(player)==false){
	    				return;
	    			}
	            	teleportingplayers.remove(player);
	            	ParticleEffectData data = swarp.getParticleEffect();
	            	
	            	// Both locations are cloned before the teleport, so oldlocation keeps the
	            	// departure point after the player moves.
	            	Location newlocation = swarp.getLocation().clone();
	            	Location oldlocation = player.getLocation().clone();
	            	player.teleport(swarp.getLocation());	            					        

	            	// Effects and sounds go to every player in each world, not only those nearby.
	            	if(oldlocation.getWorld().getPlayers().size()>0){
	            		data.getEffect().display(data.getSizeX(), data.getSizeY(), data.getSizeZ(), data.getSpeed(), data.getCount(),
	            				oldlocation, oldlocation.getWorld().getPlayers());
	            	}
	            	
	            	if(newlocation.getWorld().getPlayers().size()>0){
	            		data.getEffect().display(data.getSizeX(), data.getSizeY(), data.getSizeZ(), data.getSpeed(), data.getCount(),
	            				newlocation, newlocation.getWorld().getPlayers());
	            	}
	            	
					for (Player tmpPlayer : oldlocation.getWorld().getPlayers()) {
	                	tmpPlayer.playSound(oldlocation, swarp.getSound(), 1, 1);
					}
					
					for (Player tmpPlayer : newlocation.getWorld().getPlayers()) {
	                	tmpPlayer.playSound(newlocation, swarp.getSound(), 1, 1);
					}
					
	            	return;
	            }
	        }, plugin.getSwarpDelay()*20L);
		}catch(Exception e){
			// Only errors while adding and scheduling reach this catch, because run() executes
			// later. The message uses the console prefix.
			player.sendMessage(PREFIX_CONSOLE + "Swarp could not be activated. There is a problem with the sound or particle.");
		}
	}
	

}
