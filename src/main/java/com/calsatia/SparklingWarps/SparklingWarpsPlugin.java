/*
 * Bukkit plugin entry point: enabling writes the default config, builds the manager, hands the
 * swarp command to an executor, loads the warps, then reads the delay and move-cancel settings
 * that the manager asks for through the two getters.
 */
package com.calsatia.SparklingWarps;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main Class
 * 
 */
public class SparklingWarpsPlugin extends JavaPlugin {

	private SparklingWarpsManager swarpManager;

	private int swarpdelay = 0;
	
	private boolean cancellmove = true;

	@Override
	public void onEnable() {
		this.saveDefaultConfig();
		this.swarpManager = new SparklingWarpsManager(this);
		
		this.getCommand("swarp").setExecutor(new SparklingWarpsCommandExecutor(this.swarpManager));
		
		this.swarpManager.reload();
		
		// Delay in seconds; the manager multiplies it by 20 for the scheduler, so 3 gives 60
		// ticks.
		this.swarpdelay = this.getConfig().getInt("swarps-delay");
		this.cancellmove = this.getConfig().getBoolean("cancel-move");
		
	}

	@Override
	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {	
		return true;
	}

	public int getSwarpDelay() {
		return swarpdelay;
	}
	
	public boolean cancelOnMove(){
		return cancellmove;
	}

}
