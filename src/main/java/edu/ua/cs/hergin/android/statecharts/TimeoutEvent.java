/*
 * Timed event sharing the fixed ID string, but matching another event only when both hold the same
 * UUID object, created once per instance and compared by reference.
 */
package edu.ua.cs.hergin.android.statecharts;

import java.util.UUID;

public class TimeoutEvent extends Event {

	private UUID uuid = UUID.randomUUID();
	private long timeout;

	public TimeoutEvent(long timeout) {
		super("TimeoutEvent");

		this.timeout = timeout;
	}

	@Override
	public boolean equals(Event event, Metadata metadata, Parameter parameter) {
		return (event instanceof TimeoutEvent)
				&& (((TimeoutEvent) event).uuid == this.uuid);
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
