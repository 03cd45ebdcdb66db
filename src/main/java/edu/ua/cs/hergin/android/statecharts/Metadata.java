/*
 * Keeps one runtime record per state or statechart, created on first request. Statechart reads the
 * active flags, current-state links and pending timeouts from these records.
 */
package edu.ua.cs.hergin.android.statecharts;

import java.util.HashMap;

/**
 * Data gathered while a statechart runs. It keeps a StateRuntimedata for each state, and one for
 * the statechart whose currentState is its active top-level state.
 */
public class Metadata {

	/**
	 * The map compares keys with equals, which neither State nor Statechart overrides, so every
	 * object gets its own entry.
	 */
	private HashMap<Object, StateRuntimedata> runtimedata = new HashMap<Object, StateRuntimedata>();

	/**
	 * @param stateOrContext
	 *            a state or the statechart
	 * @return its runtime data, created inactive on first use
	 */
	public StateRuntimedata getRuntimedata(Object stateOrContext) {
		StateRuntimedata data = runtimedata.get(stateOrContext);
		if (data == null) {
			data = new StateRuntimedata();
			runtimedata.put(stateOrContext, data);
		}
		return data;
	}

	public boolean isActive(State state) {
		return getRuntimedata(state).active;
	}
}
