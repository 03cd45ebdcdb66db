/*
 * Checks the app against the shared LogServer from TabuTestBase and reads the entries it stored to
 * see what was posted. Replies come back on other threads, so each check waits with waitFor
 * instead of asserting right after a click. The server is static and shared by every test class,
 * so tests that change it set it back.
 */
package edu.ua.cs.hergin.android.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import java.io.IOException;

import logserver.LogServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs that talk to the log server: word suggestions, broadcasts and error reports. */
public class LogServerTest extends TabuTestBase {

	/**
	 * Type and data must match exactly, so a post with other data does not count.
	 */
	private boolean posted(String type, String data) {
		for (LogServer.Entry entry : server.getEntries())
			if (entry.type.equals(type) && entry.data.equals(data))
				return true;
		return false;
	}

	private void fill(String... words) {
		int[] ids = { R.id.anaKelime, R.id.tabuKelime1, R.id.tabuKelime2, R.id.tabuKelime3, R.id.tabuKelime4,
				R.id.tabuKelime5 };
		for (int i = 0; i < ids.length; i++)
			((EditText) activity.findViewById(ids[i])).setText(i < words.length ? words[i] : "");
	}

	@Test
	public void aSuggestedWordIsSentWhenAllSixFieldsAreFilled() {
		click(R.id.suggestWordButton);
		// suggestWordStart stays active until the server answers, and then suggestWord takes its
		// place.
		assertTrue(active("suggest") && active("suggestWordStart"));
		waitFor(() -> active("suggestWord"));
		assertFalse(active("suggestWordStart"));

		// Five words leave the sixth field empty: the fill-all message shows, nothing is sent and
		// the state stays the same.
		fill("Kite", "Wind", "Fly", "String", "Sky");
		click(R.id.sendWordButton);
		assertTrue(shows(activity.getString(R.string.fill_all_words)));
		assertTrue(active("suggestWord"));

		fill("Kite", "Wind", "Fly", "String", "Sky", "Tail");
		click(R.id.sendWordButton);
		// Six words are sent as one WORD entry joined by commas. After the toast the fields are
		// emptied for the next word.
		waitFor(() -> posted("WORD", "Kite,Wind,Fly,String,Sky,Tail"));
		waitFor(() -> activity.getString(R.string.word_submitted).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(active("suggestWord"));
		assertEquals("", text(R.id.anaKelime));
		assertFalse(posted("WORD", "Kite,Wind,Fly,String,Sky,"));

		back();
		assertTrue(active("idle"));
		assertFalse(active("suggest") || active("suggestWord"));
		assertEquals("30", text(R.id.gameScoreView));
	}

	@Test
	public void withTheServerDownSuggestingShowsAnErrorAndReturnsToSetup() throws IOException {
		// With the server stopped, the suggestion request fails and the chart returns to idle with
		// the error toast. The finally block rebuilds the server on the same port, because that
		// port is fixed in a system property for the whole run.
		int port = server.getPort();
		server.stop();
		try {
			click(R.id.suggestWordButton);
			waitFor(() -> active("idle"));
			assertEquals(activity.getString(R.string.word_suggest_error), ShadowToast.getTextOfLatestToast());
			assertEquals("30", text(R.id.gameScoreView));
		} finally {
			server = new LogServer(port);
		}
	}

	@Test
	public void theSetupScreenListsTheGamesBroadcastsNewestFirst() {
		server.getEntries().add(new LogServer.Entry("BROADCAST", "Older news", "TABOO"));
		server.getEntries().add(new LogServer.Entry("BROADCAST", "News of <b>another</b> game", "OTHER"));
		server.getEntries().add(new LogServer.Entry("BROADCAST", "<b>New</b> cards", "TABOO"));
		launch();
		waitFor(() -> !text(R.id.broadcasts).isEmpty());
		// Only TABOO broadcasts are listed, newest first, with HTML tags stripped. The last line
		// is added by the app, since no entry holds it.
		assertEquals("\u2022New cards \n\u2022Older news \n\u2022Now we have a total of 42 words. \n",
				text(R.id.broadcasts));
		click(R.id.broadcasts);
		WebView page = (WebView) shadowOf(dialog()).getView();
		// Tapping the list opens a dialog whose WebView keeps the HTML and separates items with
		// <br>.
		assertTrue(shadowOf(page).getLastLoadData().data.startsWith("\u2022<b>New</b> cards <br>"));
		// Clears the entries so that later tests on the shared server see none of them.
		server.getEntries().clear();
	}

	@Test
	public void aReportReachesTheServerAsALogEntry() {
		Reporter.sendReport("Something broke");
		waitFor(() -> posted("LOG", "Something broke"));
	}
}
