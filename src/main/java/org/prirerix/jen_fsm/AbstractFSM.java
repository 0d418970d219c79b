package org.prirerix.jen_fsm;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a machine: an event goes to the current state's handler, state method or EventHandler.
 */
public abstract class AbstractFSM implements FSM,DynamicFSM {
	private final Map<String,DynamicStateHandler> handlers=new ConcurrentHashMap<>();
	private volatile String currentState;
	private volatile TerminationReason terminationReason;

	/**
	 * send asynchronous event to fsm
	 */
	public void sendEvent(Object event){
		dispatch(event,null);
	}

	/**
	 * send synchronous event to fsm, the answer goes to replyHandler
	 */
	public void syncSendEvent(Object event,ReplyHandler replyHandler){
		dispatch(event,new From(replyHandler));
	}

	private synchronized void dispatch(Object event,From from){
		if(isTerminated())
			return;
		String state=currentState;
		try{
			Return ret=null;
			DynamicStateHandler handler=handlers.get(state);
			Method method=null;
			for(Method m:getClass().getMethods())
				if(m.getName().equals(state)&&m.isAnnotationPresent(StateMethod.class))
					method=m;
			if(handler!=null)
				ret=handler.handle(event,from);
			else if(method!=null){
				method.setAccessible(true);
				ret=(Return)method.invoke(this,event,from);
			}else if(from==null&&this instanceof EventHandler){
				Object next=((EventHandler)this).handleEvent(event,state);
				if(next!=null)
					currentState=next.toString();
			}else if(from!=null&&this instanceof SyncEventHandler)
				ret=((SyncEventHandler)this).handleSyncEvent(event,from,state);
			if(ret==null)
				return;
			if(ret.getNextStateName()!=null)
				currentState=ret.getNextStateName();
			if(from!=null)
				from.reply(ret.getPayload(),currentState);
		}catch(Exception e){
			terminate(TerminationReason.ERROR,state);
		}
	}

	public void registerStateHandler(String stateName,DynamicStateHandler handler){
		handlers.put(stateName,handler);
	}

	public void unregisterStateHandler(String statename){
		handlers.remove(statename);
	}

	public DynamicStateHandler findStateHandler(String stateName){
		return handlers.get(stateName);
	}

	public String getCurrentState(){
		return currentState;
	}

	public void setCurrentState(String state){
		currentState=state;
	}

	public void terminate(TerminationReason reason,String initiator){
		terminationReason=reason;
	}

	public boolean isTerminated(){
		return terminationReason!=null;
	}

	public TerminationReason getTerminationReason(){
		return terminationReason;
	}
}
