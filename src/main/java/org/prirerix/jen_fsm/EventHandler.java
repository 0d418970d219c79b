package org.prirerix.jen_fsm;

public interface EventHandler {
	/**
	 * handle asynchronous event and return new state name if state should be switched
	 * @param currentState current state name
	 * @return if null returned state does not changed, else new state name
	 */
	public Object handleEvent(Object event,String currentState);
}
