/*
 * Runs the states: start enters the start pseudostate, and dispatch takes the first matching
 * transition from the active states. Taking a transition exits states from the innermost outward,
 * runs the transition's action and enters the target. Entering activates any inactive ancestors,
 * runs the entry and do actions, posts timeouts and follows eventless transitions. Which states
 * are active, and which child is current at each level, is kept only in the metadata's runtime
 * records.
 */
package edu.ua.cs.hergin.android.statecharts;

import android.os.Handler;
import android.os.Looper;

import edu.ua.cs.hergin.android.taboo.TabuMetadata;

import java.util.Vector;

/**
 * The root context of the states. It holds the game's metadata, takes the transitions that
 * dispatched events match, and schedules timeouts on the looper of the thread that built it, so
 * they arrive on the same thread as every other event.
 */
public class Statechart implements Context {

	String name;
	Vector<State> states = new Vector<State>();
	TabuMetadata metadata = new TabuMetadata();
	Handler handler = new Handler(Looper.myLooper());

	public Statechart(String name) {
		this.name = name;
	}

	@Override
	public Vector<State> getStates() {
		return states;
	}

	public TabuMetadata getMetadata() {
		return metadata;
	}

	/**
	 * Enters the start pseudostate of the statechart.
	 */
	public void start() {
		// Only the first START pseudostate among the top-level states is entered. With none, start
		// does nothing.
		for (State state : states)
			if (state instanceof PseudoState && ((PseudoState) state).getType() == PseudoState.START) {
				enter(state);
				return;
			}
	}

	/**
	 * Takes the first transition, from the innermost active state outwards, whose event matches
	 * and whose guard holds. Without a match nothing happens.
	 */
	public void dispatch(Event event) {
		// Inner states come first: a state's transitions are checked, in creation order, before
		// those of the states around it.
		for (State state = getInnermostActiveState(); state != null; state = state.getParentState())
			for (Transition transition : state.getTransitions())
				if (transition.getEvent() != null && transition.getEvent().equals(event, metadata, null)
						&& transition.isEnabled(metadata)) {
					take(transition);
					return;
				}
	}

	/**
	 * @return the state of the given name at any depth, or null
	 */
	public State getStateByName(String name) {
		return find(states, name);
	}

	private State find(Vector<State> in, String name) {
		for (State state : in) {
			if (state.getName().equals(name))
				return state;
			if (state instanceof HierarchicalState) {
				State found = find(((HierarchicalState) state).getStates(), name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private State getInnermostActiveState() {
		// The statechart's record points to the active top-level state, and each state's record
		// points one level down. Example: chart→A and A→B, with B pointing to nothing, returns B.
		State state = metadata.getRuntimedata(this).currentState;
		while (state != null && metadata.getRuntimedata(state).currentState != null)
			state = metadata.getRuntimedata(state).currentState;
		return state;
	}

	/**
	 * Exits the active states from the innermost one outwards, up to the first that contains the
	 * target (so a self-transition exits its source), runs the action and enters the target.
	 */
	private void take(Transition transition) {
		State target = transition.getTarget();
		// Example: with A→B active and a target C inside A, B is exited. A contains C, so the loop
		// stops and A stays active without its entry action running again. If no active state
		// contains the target, every active state is exited.
		for (State state = getInnermostActiveState(); state != null && !state.contains(target); state = state
				.getParentState())
			exit(state);
		if (transition.getAction() != null)
			transition.getAction().execute(metadata, null);
		enter(target);
	}

	/**
	 * Activates the state, then takes its first enabled transition without event, if any.
	 */
	private void enter(State state) {
		activate(state);
		for (Transition transition : state.getTransitions())
			if (transition.getEvent() == null && transition.isEnabled(metadata)) {
				take(transition);
				return;
			}
	}

	private void activate(State state) {
		State parentState = state.getParentState();
		// The recursion activates missing ancestors outermost first, so a transition into a deep
		// substate runs entry actions from the outside in.
		if (parentState != null && !metadata.isActive(parentState))
			activate(parentState);
		StateRuntimedata data = metadata.getRuntimedata(state);
		data.active = true;
		metadata.getRuntimedata(parentState != null ? parentState : this).currentState = state;
		if (state.entryAction != null)
			state.entryAction.execute(metadata, null);
		if (state.doAction != null)
			state.doAction.execute(metadata, null);
		// Every timeout transition is posted, even one whose guard fails now. dispatch checks the
		// guard when the timeout fires.
		for (Transition transition : state.getTransitions())
			if (transition.getEvent() instanceof TimeoutEvent) {
				EventQueueEntry entry = new EventQueueEntry(this, transition.getEvent());
				data.timeoutEvents.add(entry);
				handler.postDelayed(entry, ((TimeoutEvent) transition.getEvent()).getTimeout());
			}
	}

	private void exit(State state) {
		StateRuntimedata data = metadata.getRuntimedata(state);
		data.active = false;
		State parentState = state.getParentState();
		// Clearing the parent's link lets getInnermostActiveState stop at the parent while take
		// moves upward.
		metadata.getRuntimedata(parentState != null ? parentState : this).currentState = null;
		// Pending timeouts are removed before the exit action runs, so a state that was left never
		// gets its timeout.
		for (EventQueueEntry entry : data.timeoutEvents)
			handler.removeCallbacks(entry);
		data.timeoutEvents.clear();
		if (state.exitAction != null)
			state.exitAction.execute(metadata, null);
	}
}
