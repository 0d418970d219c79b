/*
 * Lets handlers for named states be registered, unregistered and looked up while running.
 */
package org.prirerix.jen_fsm;

public interface DynamicFSM {
	public void registerStateHandler(String stateName,DynamicStateHandler handler);
	public void unregisterStateHandler(String stateName);
	public DynamicStateHandler findStateHandler(String stateName);
}
