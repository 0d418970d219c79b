/*
 * A state's behaviour: handles an event from a sender and answers with a Return.
 */
package org.prirerix.jen_fsm;

public abstract class DynamicStateHandler {

	public abstract Return handle(Object event,From from);
}
