/*
 * Gives each test a freshly launched MainTabu under Robolectric, plus one shared log server whose
 * address goes into a system property before any activity starts. Every helper that acts on the UI
 * idles the main looper afterwards, so messages queued by statechart actions and timers run before
 * a test looks at the screen. States are looked up by name through the activity's statechart.
 */
package edu.ua.cs.hergin.android.taboo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.ua.cs.hergin.android.statecharts.Statechart;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import logserver.LogServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Launches MainTabu as Android does, with TabuLogClient pointed at the log server stand-in on a
 * loopback port, and drives it the way a player does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TabuTestBase {

	static LogServer server;

	static {
		try {
			// The server is built with port 0, and the port it actually uses is read back from
			// getPort for the address. If the server cannot be built, the class fails to load.
			server = new LogServer(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("taboo.logserver", "http://127.0.0.1:" + server.getPort());
	}

	ActivityController<MainTabu> controller;
	MainTabu activity;

	@Before
	public void launch() {
		// setup takes the activity through its creation lifecycle. Tests call launch again to get
		// a fresh activity after destroying the old one.
		controller = Robolectric.buildActivity(MainTabu.class).setup();
		activity = controller.get();
		idle();
	}

	Statechart chart() {
		return activity.getStatechart();
	}

	TabuMetadata data() {
		return chart().getMetadata();
	}

	boolean active(String state) {
		// An unknown name gives a null state, which the metadata map accepts as a key like any
		// other and reports as inactive.
		return data().isActive(chart().getStateByName(state));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void advance(long millis) {
		// Moves the looper's clock forward and runs every message due in that time, which is how
		// countdowns and timeouts are driven.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper until the condition holds, as replies of the server arrive. */
	static void waitFor(BooleanSupplier condition) {
		// At most 500 tries with 10 ms sleeps, which is about five seconds of waiting before the
		// final assert fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	void back() {
		activity.onBackPressed();
		idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static AlertDialog dialog() {
		// The dialog shown most recently, whichever screen opened it.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** Starts the game with the given team starting: AlertDialog.BUTTON_NEGATIVE is the first. */
	void startGame(int starter) {
		click(R.id.startButton);
		press(dialog(), starter);
	}

	/** Unticks every joker in the joker dialog, so games start without the wheel. */
	void selectNoJokers() {
		click(R.id.selectJokersButton);
		dialog().findViewById(R.id.selectNoneButton).performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
	}

	/** Whether the activity's window shows a text view holding the text, croutons included. */
	boolean shows(String text) {
		return holds(activity.getWindow().getDecorView(), text);
	}

	private static boolean holds(View view, String text) {
		// isShown needs the view and all its ancestors to be visible, so hidden text does not
		// count.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (holds(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}
}
