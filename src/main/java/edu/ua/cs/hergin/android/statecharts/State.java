/*
 * Keeps a state's name, its parent, its three optional actions and the transitions that leave it.
 * The constructor registers the state with its parent, and each Transition registers with its
 * source, which builds the tree that Statechart walks. getParentState and contains follow parent
 * links upward.
 */
package edu.ua.cs.hergin.android.statecharts;

import java.util.Vector;

/**
 * A basic state with optional entry, do and exit actions. The transitions that leave it register
 * themselves here, in creation order.
 */
public class State {

	String name;
	Context parent;
	Action entryAction, doAction, exitAction;
	Vector<Transition> transitions = new Vector<Transition>();

	/**
	 * @param name
	 *            the name of the state
	 * @param parent
	 *            the statechart or hierarchical state this state belongs to
	 * @param entryAction
	 *            run first when the state is entered, or null
	 * @param doAction
	 *            run after the entry action, or null
	 * @param exitAction
	 *            run when the state is left, or null
	 * @throws StatechartException
	 *             if no parent is given
	 */
	public State(String name, Context parent, Action entryAction, Action doAction, Action exitAction)
			throws StatechartException {
		if (parent == null)
			throw new StatechartException("State " + name + " has no parent");
		this.name = name;
		this.parent = parent;
		this.entryAction = entryAction;
		this.doAction = doAction;
		this.exitAction = exitAction;
		// Registering here is what makes the state visible to start, to the name search and to its
		// parent. A constructor stopped by the null check registers nothing.
		parent.getStates().add(this);
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the hierarchical state this state is in, or null at the top level
	 */
	public State getParentState() {
		return parent instanceof State ? (State) parent : null;
	}

	public Vector<Transition> getTransitions() {
		return transitions;
	}

	/**
	 * @return whether the given state lies inside this one, at any depth
	 */
	public boolean contains(State state) {
		// The walk starts from the given state's parent, so a state never contains itself. This is
		// why take exits the source of a self-transition.
		for (State s = state.getParentState(); s != null; s = s.getParentState())
			if (s == this)
				return true;
		return false;
	}

	@Override
	public String toString() {
		return name;
	}
}
