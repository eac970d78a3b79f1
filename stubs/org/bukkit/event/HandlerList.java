/*
 * Stand-in for the Bukkit API's org.bukkit.event.HandlerList, which an event class must declare.
 * The stand-in PluginManager dispatches by type and keeps nothing here.
 */
package org.bukkit.event;

public class HandlerList {
}
