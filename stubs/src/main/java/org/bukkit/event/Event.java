// Stands in for org.bukkit.event.Event: something that happens on the server.
package org.bukkit.event;

public abstract class Event {
}
