package org.prirerix.jen_fsm;

/**
 * The caller of a synchronous event; the answer goes to its ReplyHandler.
 */
public class From {
	private ReplyHandler replyHandler;

	public From(ReplyHandler replyHandler){
		this.replyHandler=replyHandler;
	}

	/**
	 * send reply and new state name to caller
	 */
	public void reply(Object reply,String newState){
		replyHandler.reply(reply,newState);
	}
}
