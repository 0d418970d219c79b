package org.prirerix.jen_fsm;

/**
 * Synchronous form of EventHandler: gets the caller's From and answers via Return.
 */
public interface SyncEventHandler {
	/**
	 * handle synchronous event and return value to caller and new state name
	 * @param currentState current state name
	 */
	public Return handleSyncEvent(Object event,From from,String currentState);
}
