/*
 * Mutable record of runtime values: a time value, an active flag, the current state, a set of
 * states and pending timeout entries; toString renders all five.
 */
package edu.ua.cs.hergin.android.statecharts;

import java.util.Vector;

public class StateRuntimedata {

	public long currentTime = 0;
	public boolean active = false;
	public State currentState = null;
	public Vector<State> stateset = new Vector<State>();
	public Vector<EventQueueEntry> timeoutEvents = new Vector<EventQueueEntry>();

	@Override
	public String toString() {
		return "StateRuntimedata [active=" + active + ", currentState="
				+ currentState + ", currentTime=" + currentTime + ", stateset="
				+ stateset + ", timeoutEvents=" + timeoutEvents + "]";
	}
}
