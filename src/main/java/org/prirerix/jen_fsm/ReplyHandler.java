/*
 * Receives a reply object together with a state name through one abstract method.
 */
package org.prirerix.jen_fsm;

    public abstract class ReplyHandler {
        public abstract void reply(Object reply,String newState);
    }
