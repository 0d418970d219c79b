/*
 * Why a machine stopped; dispatch records ERROR when handling throws.
 */
package org.prirerix.jen_fsm;

public enum TerminationReason {
	NORMAL,SHUTDOWN,ERROR
}
