package org.prirerix.jen_fsm;

/**
 * Handler result with no setters: an int tag plus an optional payload and next state; fields a
 * constructor skips stay null.
 */
public final class Return {
	private int tag;
	private Object payload;
	private String nextStateName;
	
	/**
	 * return message to caller without state switch(keep current state)
	 */
	public Return(int tag,Object payload){
		// Next state stays null, which means keep the current state.
		this.tag=tag;
		this.payload=payload;
	}
	
	/**
	 * return message to caller and switch state if given state name differ from current
	 */
	public Return(int tag,Object payload,String nextStateName){
		this.tag=tag;
		this.payload=payload;
		this.nextStateName=nextStateName;
	}
	
	/**
	 * just switch state without return any value to caller.
	 */
	public Return(int tag,String nextStateName){
		this.tag=tag;
		this.nextStateName=nextStateName;
	}
	
	public int getTag(){
		return tag;
	}
	
	public Object getPayload(){
		return payload;
	}
	
	public String getNextStateName(){
		return nextStateName;
	}
}
