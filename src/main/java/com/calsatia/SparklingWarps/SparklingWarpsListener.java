/*
 * Cancels a pending warp when its player moves: if the manager's cancel-on-move setting is on and
 * the move covers any distance, the player is removed from teleportingplayers and told so. Turning
 * the head alone leaves the distance at 0 and does not cancel.
 */
package com.calsatia.SparklingWarps;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class SparklingWarpsListener implements Listener {
	
	private SparklingWarpsManager swarpsManager;

	public SparklingWarpsListener(SparklingWarpsManager swarpsManager){
		this.swarpsManager = swarpsManager;
	}
	
	@EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
		if(swarpsManager.cancelOnMove() && e.getFrom().distance(e.getTo()) > 0){
			if(swarpsManager.teleportingplayers.contains(e.getPlayer())){
				swarpsManager.teleportingplayers.remove(e.getPlayer());
				e.getPlayer().sendMessage(SparklingWarpsManager.PREFIX_ERROR + "Swarp was cancelled.");
			}
		}
	}

}
