/*
 * Keeps its substates in a vector that State's constructor fills whenever a child names this state
 * as its parent. Statechart searches that vector by name and activates this state before any
 * substate.
 */
package edu.ua.cs.hergin.android.statecharts;

import java.util.Vector;

/**
 * A state that is also the parent of states. Entering it does not enter a substate by itself: a
 * transition without event leads from it to its start pseudostate.
 */
public class HierarchicalState extends State implements Context {

	Vector<State> states = new Vector<State>();

	public HierarchicalState(String name, Context parent, Action entryAction, Action doAction,
			Action exitAction) throws StatechartException {
		super(name, parent, entryAction, doAction, exitAction);
	}

	@Override
	public Vector<State> getStates() {
		return states;
	}
}
