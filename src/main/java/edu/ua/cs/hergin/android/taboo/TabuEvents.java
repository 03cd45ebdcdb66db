/*
 * Declares the named GenericEvent constants the game statechart reacts to. Each one is built from
 * a string code that matches its field name.
 */
package edu.ua.cs.hergin.android.taboo;

import edu.ua.cs.hergin.android.taboo.model.GenericEvent;

/**
 * Fields declared in an interface are implicitly public, static and final. Each event object is
 * therefore created once, when the interface is initialized, and every class that uses the
 * constant shares that same object.
 */
public interface TabuEvents {
	/**
	 * StatechartButton builds its events from a string layout attribute, so a button meant to
	 * raise one of these events would carry the matching code string. Whether that new instance
	 * counts as equal to this constant depends on Event's own comparison.
	 */
	public static final GenericEvent increaseRoundTime = new GenericEvent("increaseRoundTime");
	public static final GenericEvent decreaseRoundTime = new GenericEvent("decreaseRoundTime");
	public static final GenericEvent increaseGameScore = new GenericEvent("increaseGameScore");
	public static final GenericEvent decreaseGameScore = new GenericEvent("decreaseGameScore");
	public static final GenericEvent suggestWord = new GenericEvent("suggestWord");
	public static final GenericEvent suggestWordStart = new GenericEvent("suggestWordStart");
	public static final GenericEvent wordSubmitted = new GenericEvent("wordSubmitted");
	public static final GenericEvent backPressed = new GenericEvent("backPressed");
	public static final GenericEvent idle = new GenericEvent("idle");
	public static final GenericEvent fail = new GenericEvent("fail");
	public static final GenericEvent success = new GenericEvent("success");
	public static final GenericEvent help = new GenericEvent("help");
	public static final GenericEvent submitWord = new GenericEvent("submitWord");
	public static final GenericEvent startGame = new GenericEvent("startGame");
	public static final GenericEvent nextTurn = new GenericEvent("nextTurn");
	public static final GenericEvent mola = new GenericEvent("mola");
	public static final GenericEvent roundStart = new GenericEvent("roundStart");
	public static final GenericEvent lastHandCards = new GenericEvent("lastHandCards");
	public static final GenericEvent gameFinished = new GenericEvent("gameFinished");
	public static final GenericEvent rollWheel = new GenericEvent("rollWheel");
	
}
