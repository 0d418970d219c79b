/*
 * Routes each event to the handler matching the current state name, in a fixed order: a registered
 * DynamicStateHandler, then a public @StateMethod of that name, then EventHandler for asynchronous
 * or SyncEventHandler for synchronous events. A returned Return may rename the state and supplies
 * the reply payload. Timers feed events back through sendEvent, and terminate stops dispatch and
 * cancels every tracked timer.
 */
package org.prirerix.jen_fsm;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a machine: an event goes to the current state's handler, state method or EventHandler.
 */
public abstract class AbstractFSM implements FSM,DynamicFSM,TimerHandler {
	private final Map<String,DynamicStateHandler> handlers=new ConcurrentHashMap<>();
	private volatile String currentState;
	private volatile TerminationReason terminationReason;
	/**
	 * Guarded by this object's lock; a timer task whose timer is no longer here sends nothing.
	 */
	private final Set<Timer> timers=new HashSet<>();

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

	/**
	 * Synchronized, so events run one at a time, and timer tasks reenter through the same lock.
	 * Any exception, including one wrapped by Method.invoke or a null state rejected by the map
	 * lookup, ends the machine with ERROR and sends no reply.
	 */
	private synchronized void dispatch(Object event,From from){
		if(isTerminated())
			return;
		String state=currentState;
		try{
			Return ret=null;
			DynamicStateHandler handler=findStateHandler(state);
			Method method=null;
			// If several public methods match, the last one getMethods returns wins.
			if(handler==null)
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
			// No Return means no reply, even to a synchronous caller.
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

	public void unregisterStateHandler(String stateName){
		handlers.remove(stateName);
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

	public synchronized void terminate(TerminationReason reason,String initiator){
		terminationReason=reason;
		for(Timer timer:timers)
			timer.cancel();
		timers.clear();
	}

	public Timer sendEventAfter(int millis,Object event){
		return schedule(millis,event,false);
	}

	public Timer startTimer(int millis,Object event){
		return schedule(millis,event,true);
	}

	/**
	 * Each call starts its own daemon Timer; a repeating one first fires after millis and then
	 * every millis.
	 */
	private synchronized Timer schedule(int millis,Object event,boolean repeat){
		Timer timer=new Timer(true);
		timers.add(timer);
		TimerTask task=new TimerTask(){
			public void run(){
				synchronized(AbstractFSM.this){
					if(timers.contains(timer))
						sendEvent(event);
					if(!repeat)
						cancelTimer(timer);
				}
			}
		};
		if(repeat)
			timer.schedule(task,millis,millis);
		else
			timer.schedule(task,millis);
		return timer;
	}

	public synchronized int cancelTimer(Timer timer){
		timer.cancel();
		// Returns 1 if the timer was still tracked, or 0 after a one-shot fired, a second cancel,
		// or terminate.
		return timers.remove(timer)?1:0;
	}

	public boolean isTerminated(){
		return terminationReason!=null;
	}

	public TerminationReason getTerminationReason(){
		return terminationReason;
	}
}
