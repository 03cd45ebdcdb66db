/*
 * Runs a timeout's dispatch when its delay ends; Statechart keeps every entry so that leaving the
 * state removes it from the handler.
 */
package edu.ua.cs.hergin.android.statecharts;

/**
 * A pending timeout: when the statechart's handler runs it, its event is dispatched.
 */
public class EventQueueEntry implements Runnable {

	Statechart statechart;
	Event event;

	public EventQueueEntry(Statechart statechart, Event event) {
		this.statechart = statechart;
		this.event = event;
	}

	@Override
	public void run() {
		statechart.dispatch(event);
	}

	@Override
	public String toString() {
		return "EventQueueEntry [event=" + event + "]";
	}
}
