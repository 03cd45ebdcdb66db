package edu.ua.cs.hergin.android.statecharts;

/**
 * Base event; events are matched by their string id, which toString returns.
 */
public abstract class Event {

	String id = new String();

	/**
	 * An empty constructor.
	 */
	public Event() {
	}

	/**
	 * A constructor that takes as a parameter the ID of the event.
	 * 
	 * @param id
	 *            the ID of the event
	 */
	public Event(String id) {
		this.id = id;
	}

	/**
	 * Method that checks whether a specific event is the same as this event.
	 * Optionally, metadata for the whole statechart and optionally a parameter
	 * for the event can be given.
	 * 
	 * @param event
	 *            the event to be compared for equality
	 * @param metadata
	 *            the metadata that gathered during this statechart execution
	 * @param parameters
	 *            the parameters that is associated with the event
	 * @return if this event has the same ID with the one being compared
	 */
	public boolean equals(Event event, Metadata metadata, Parameter parameters) {
		if (event == null)
			return false;
		// Matches on event.toString(), so a subclass that overrides toString changes matching.
		// Metadata and parameters are ignored here. A null id makes this throw.
		return (id.compareTo(event.toString()) == 0);
	}

	/**
	 * Method to get the ID of this event.
	 * 
	 * @return the ID of this event
	 */
	public String toString() {
		return id;
	}
}
