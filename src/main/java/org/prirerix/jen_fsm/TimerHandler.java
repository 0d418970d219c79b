package org.prirerix.jen_fsm;

/**
 * Each scheduling call returns its java.util.Timer, the handle later passed to cancelTimer.
 */
public interface TimerHandler {
	/**
	 * send event after specified timeout to fsm
	 */
	public java.util.Timer sendEventAfter(int millis, Object event);

	/**
	 * start until manually canceled timer, that will trigger after every prescribed intervals event to fsm
	 */
	public java.util.Timer startTimer(int millis, Object event);

	/**
	 * call to timer to cancel
	 * @param timer timer to cancel
	 */
	public int cancelTimer(java.util.Timer timer);
}
