/*
 * Robolectric tests for ProActivity's WebView screen. setUp builds a fresh activity and its sito
 * WebView for every test. Each test then calls the client's, key, menu or "demo" JavaScript-bridge
 * callbacks directly and reads the effects back through shadows. Bridge calls only take effect
 * once the main looper is idled, so those tests assert both before and after idling.
 */
package com.telnono.ten.invisible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {
	private ProActivity activity;
	private WebView sito;

	@Before
	public void setUp() {
		// Robolectric's player decodes nothing: it is told that every source is playable
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// setup() runs create through resume, so the loading dialog, the first URL load and the
		// bridge all exist before any test body runs.
		activity = Robolectric.buildActivity(ProActivity.class).setup().get();
		sito = activity.findViewById(R.id.sito);
	}

	private ProActivity.JavaScriptInterface demo() {
		// Returns the object registered on the WebView under the name "demo"; the cast fails if an
		// object of another type was registered.
		return (ProActivity.JavaScriptInterface) shadowOf(sito).getJavascriptInterface("demo");
	}

	@Test
	public void startShowsLoadingDialogAndLoadsTheSite() {
		// Relies on the loading dialog being the latest one shown during setup.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Downloading now...", shadowOf((AlertDialog) loading).getMessage().toString());
		ShadowWebView web = shadowOf(sito);
		assertEquals(activity.getString(R.string.indirizzo), web.getLastLoadedUrl());
		assertTrue(sito.getSettings().getJavaScriptEnabled());
		assertTrue(sito.getSettings().supportMultipleWindows());
		assertNotNull(demo());
	}

	@Test
	public void pageFinishedDismissesLoadingDialog() {
		// Robolectric's WebView loads no pages, so the finish callback is invoked by hand with a
		// site URL.
		shadowOf(sito).getWebViewClient().onPageFinished(sito, "http://localhost:8080/");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void siteLinksLoadInTheWebViewOthersInTheBrowser() {
		WebViewClient client = shadowOf(sito).getWebViewClient();
		// A true result together with the recorded URL shows that site links are reloaded inside
		// the WebView.
		assertTrue(client.shouldOverrideUrlLoading(sito, "http://localhost:8080/next"));
		assertEquals("http://localhost:8080/next", shadowOf(sito).getLastLoadedUrl());
		// The foreign link is also consumed, but the last loaded URL stays unchanged; an intent
		// carrying the URL is started instead.
		assertTrue(client.shouldOverrideUrlLoading(sito, "http://example.com/"));
		assertEquals("http://localhost:8080/next", shadowOf(sito).getLastLoadedUrl());
		assertEquals("http://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backKeyGoesBackInTheWebViewOtherKeysGoToActivity() {
		// With a back history, BACK is consumed and triggers exactly one goBack. A non-BACK key
		// returns false and adds no further call.
		shadowOf(sito).setCanGoBack(true);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(sito).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals(1, shadowOf(sito).getGoBackInvocations());
		shadowOf(sito).setCanGoBack(false);
		// With no history, a full down-and-up pair is dispatched because the default back handling
		// acts on key up; only then is the activity finishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuQuitFinishesUnknownItemIsNotHandled() {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		MenuItem quit = menu.findItem(R.id.quit);
		assertEquals("Quit", quit.getTitle().toString());
		// An item the activity does not handle must return false and leave the activity running.
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(0x7f06ffff)));
		assertFalse(activity.isFinishing());
		assertTrue(activity.onOptionsItemSelected(quit));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void clickOnAnswerPlaysTheSoundOnTheMainThread() {
		// Checks that the raw sound resource exists. The next line checks that the player was
		// prepared from that resource.
		assertNotNull(activity.getResources().openRawResourceFd(R.raw.test));
		assertEquals(R.raw.test, shadowOf(activity.mp).getSourceResId());
		// The bridge only posts the work, so playback starts after the main looper is idled.
		demo().clickOnAnswer();
		assertFalse(activity.mp.isPlaying());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.mp.isPlaying());
	}

	@Test
	public void clickOnExitFinishesOnTheMainThread() {
		// Finishing is likewise deferred until the main looper runs.
		demo().clickOnExit();
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void creaAlertShowsMessageWithOk() {
		// Passes null as the third argument; only the message and the positive "Ok" button are
		// checked.
		activity.crea_alert("titolo", "messaggio", null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("messaggio", shadowOf(alert).getMessage().toString());
		assertEquals("Ok", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
