// Stands in for org.bukkit.event.Listener: a holder of event handlers.
package org.bukkit.event;

public interface Listener {
}
