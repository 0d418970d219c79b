package org.prirerix.jen_fsm;

/**
 * Lifecycle of a machine: init, state changes, then terminate with a reason and the initiator's
 * name.
 */
public interface FSM {
	/**
	 * called to initialize fsm
	 */
	public void init();
	
	/**
	 * return current state name
	 */
	public String getCurrentState();
	
	/**
	 * set fsm current state
	 */
	public void setCurrentState(String state);

	/**
	 * terminate given finite state machine
	 */
	public void terminate(TerminationReason reason,String initiator);

	/**
	 * return true if fsm terminated
	 */
	public boolean isTerminated();
	
	/**
	 * return termination reason
	 */
	public TerminationReason getTerminationReason();
}
