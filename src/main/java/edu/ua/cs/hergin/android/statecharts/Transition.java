/*
 * Connects a source state to a target, with an optional event, guard and action. The shorter
 * constructors pass nulls to the full one. Statechart reads the event to match dispatches, calls
 * isEnabled and runs the action between exit and entry.
 */
package edu.ua.cs.hergin.android.statecharts;

/**
 * A transition from a source to a target state. A transition without event is taken as soon as
 * its source is entered; a TimeoutEvent fires its timeout after the source is entered. The
 * transition registers itself with its source.
 */
public class Transition {

	State target;
	Event event;
	Guard guard;
	Action action;

	public Transition(State source, State target) {
		this(source, target, null, null, null);
	}

	public Transition(State source, State target, Event event) {
		this(source, target, event, null, null);
	}

	public Transition(State source, State target, Event event, Guard guard) {
		this(source, target, event, guard, null);
	}

	public Transition(State source, State target, Event event, Action action) {
		this(source, target, event, null, action);
	}

	public Transition(State source, State target, Event event, Guard guard, Action action) {
		this.target = target;
		this.event = event;
		this.guard = guard;
		this.action = action;
		// The source is not stored. The transition exists only in its source's list, which
		// dispatch and enter walk.
		source.getTransitions().add(this);
	}

	public State getTarget() {
		return target;
	}

	public Event getEvent() {
		return event;
	}

	/**
	 * @return whether there is no guard or the guard holds for the metadata
	 */
	public boolean isEnabled(Metadata metadata) {
		return guard == null || guard.check(metadata, null);
	}

	public Action getAction() {
		return action;
	}
}
