package edu.ua.cs.hergin.android.statecharts;

import java.util.Vector;

/**
 * A parent of states: the statechart itself or a hierarchical state.
 */
public interface Context {

	/**
	 * @return the states created with this context as their parent, in creation order
	 */
	public Vector<State> getStates();
}
