/*
 * Checked exception for statechart failures; its four constructors forward a message, a cause,
 * both, or neither to Exception.
 */
package edu.ua.cs.hergin.android.statecharts;

public class StatechartException extends Exception {
	private static final long serialVersionUID = 1L;

	public StatechartException() {
		super();
	}

	public StatechartException(String reason) {
		super(reason);
	}

	public StatechartException(String reason, Throwable cause) {
		super(reason, cause);
	}

	public StatechartException(Throwable cause) {
		super(cause);
	}
}
