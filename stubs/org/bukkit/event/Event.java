/*
 * Stand-in for the Bukkit API's org.bukkit.event.Event. The stand-in PluginManager hands an event
 * to each handler whose parameter type it is an instance of, so no handler list is kept here.
 */
package org.bukkit.event;

public abstract class Event {
}
