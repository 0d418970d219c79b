/*
 * Exercises AbstractFSM through a Machine that starts in idle, where a state method answers and
 * moves to busy. States without a handler fall through to the machine's EventHandler and
 * SyncEventHandler, and a queue records each asynchronous event.
 */
package org.prirerix.jen_fsm;

import static org.junit.Assert.*;

import java.util.Timer;
import java.util.concurrent.*;
import org.junit.Test;

public class AbstractFSMTest {
	BlockingQueue<Object> events=new LinkedBlockingQueue<>();

	class Machine extends AbstractFSM implements EventHandler,SyncEventHandler {
		public void init(){
			setCurrentState("idle");
		}

		@StateMethod
		public Return idle(Object event,From from){
			if(event.equals("fail"))
				throw new IllegalStateException();
			return new Return(0,"idle got "+event,"busy");
		}

		/**
		 * Returns the event itself, so each asynchronous event becomes the new state name.
		 */
		public Object handleEvent(Object event,String currentState){
			events.add(event);
			return event;
		}

		public Return handleSyncEvent(Object event,From from,String currentState){
			return new Return(0,(Object)("sync "+event));
		}
	}

	Machine machine=new Machine();
	{
		// JUnit builds a new instance per test, so every test starts in idle with an empty queue
		// and a null reply.
		machine.init();
	}
	String reply;
	ReplyHandler replyHandler=new ReplyHandler(){
		public void reply(Object reply,String newState){
			AbstractFSMTest.this.reply=reply+"@"+newState;
		}
	};

	@Test
	public void dynamicHandlerComesBeforeStateMethodThatAnswersAndSwitchesState(){
		machine.registerStateHandler("idle",new DynamicStateHandler(){
			public Return handle(Object event,From from){
				return new Return(0,(Object)"dynamic");
			}
		});
		// The dynamic handler wins, and the state stays idle; after unregistering, the idle method
		// answers and moves to busy.
		machine.syncSendEvent("a",replyHandler);
		assertEquals("dynamic@idle",reply);
		machine.unregisterStateHandler("idle");
		machine.syncSendEvent("a",replyHandler);
		assertEquals("idle got a@busy",reply);
	}

	@Test
	public void eventHandlersTakeStateWithoutHandler(){
		// busy has no handler or state method, so both events fall through to the machine's
		// handlers.
		machine.setCurrentState("busy");
		machine.syncSendEvent("b",replyHandler);
		assertEquals("sync b@busy",reply);
		machine.sendEvent("done");
		assertEquals("done",machine.getCurrentState());
	}

	@Test
	public void terminatedMachineIgnoresEvents(){
		machine.terminate(TerminationReason.NORMAL,"test");
		machine.syncSendEvent("a",replyHandler);
		assertTrue(machine.isTerminated());
		assertEquals(TerminationReason.NORMAL,machine.getTerminationReason());
		assertNull(reply);
	}

	@Test
	public void throwingHandlerEndsMachineWithError(){
		// idle throws on "fail", so the machine ends with ERROR before any reply.
		machine.syncSendEvent("fail",replyHandler);
		assertEquals(TerminationReason.ERROR,machine.getTerminationReason());
		assertNull(reply);
	}

	@Test
	public void timersSendEventsUntilCancelledOrTerminated() throws Exception {
		// Each event renames the state, but no resulting name has a handler, so timed events keep
		// reaching handleEvent.
		machine.setCurrentState("busy");
		machine.sendEventAfter(1,"once");
		assertEquals("once",events.poll(5,TimeUnit.SECONDS));
		Timer timer=machine.startTimer(1,"tick");
		assertEquals("tick",events.poll(5,TimeUnit.SECONDS));
		assertEquals("tick",events.poll(5,TimeUnit.SECONDS));
		assertEquals(1,machine.cancelTimer(timer));
		assertEquals(0,machine.cancelTimer(timer));
		events.clear();
		assertNull(events.poll(50,TimeUnit.MILLISECONDS));
		timer=machine.startTimer(1,"tick");
		// terminate clears the tracked timers, so cancelling afterwards returns 0.
		machine.terminate(TerminationReason.NORMAL,"test");
		assertEquals(0,machine.cancelTimer(timer));
	}
}
