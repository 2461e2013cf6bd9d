/*
 * Robolectric tests drive SolranoInterActivity through an ActivityController and check what it
 * exposes: the WebView settings, the address it loads, the header and menu actions, the WebView
 * client callbacks, the back key, the orientation handling, the lifecycle hooks and its reflective
 * invoke helper. Every test starts with launch(), which sets the device id and stores the
 * controller that later lifecycle and configuration steps act on. Assertions read the shadow
 * WebView's last loaded URL and its call counters rather than real page loads.
 */
package com.solrano.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SolranoInterActivityTest {

	/**
	 * Exact address expected on launch; its device id digits match the id launch() sets, so the
	 * fallback test builds its expectation by replacing that digit run.
	 */
	static final String HOME = "https://games.example/app/android/gameindex?imei=356938035643809"
			+ "&phonename=robolectric&phonevs=35&phonevsno=15"
			+ "&keyvalue=YOUR_KEY_VALUE&channelkey=YOUR_CHANNEL_KEY";
	/**
	 * Any non-home address, loaded first so that a later load of HOME is observable.
	 */
	static final String OTHER = "http://games.example/game/1";

	/**
	 * Overwritten by every launch(), so it always controls the most recently launched activity.
	 */
	ActivityController<SolranoInterActivity> controller;

	/**
	 * Sets the device id on the shadow TelephonyManager before setup(), because the activity reads
	 * it while being created and resumed; each call builds a fresh activity.
	 */
	SolranoInterActivity launch() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		controller = Robolectric.buildActivity(SolranoInterActivity.class).setup();
		return controller.get();
	}

	/**
	 * The shadow records every loadUrl call, so a direct loadUrl in a test changes this value just
	 * as the activity's own loads do.
	 */
	String lastUrl(SolranoInterActivity activity) {
		return shadowOf(activity.mWebView).getLastLoadedUrl();
	}

	@Test
	public void launchSetsUpWebViewAndOpensHomePageWithPhoneDetails() {
		SolranoInterActivity activity = launch();
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(100, activity.mProgressBar.getMax());
		WebSettings settings = activity.mWebView.getSettings();
		assertTrue(settings.getJavaScriptEnabled());
		assertFalse(settings.getAllowFileAccess());
		assertTrue(settings.supportZoom());
		assertTrue(settings.getBuiltInZoomControls());
		assertTrue(settings.getDatabaseEnabled());
		assertTrue(settings.getDomStorageEnabled());
		assertEquals(HOME, lastUrl(activity));

		// Relaunch with phone-state permission withdrawn and an Android id set: the expected URL
		// carries that id in the device id's place, showing the fallback.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setReadPhoneStatePermission(false);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals(HOME.replace("356938035643809", "a1b2c3d4"), lastUrl(launch()));
	}

	/**
	 * Loading OTHER first means HOME can only be the last URL if the click started a fresh home
	 * load, not the launch load.
	 */
	void assertClickLoadsHomePage(int viewId) {
		SolranoInterActivity activity = launch();
		activity.mWebView.loadUrl(OTHER);
		activity.findViewById(viewId).performClick();
		assertEquals(HOME, lastUrl(activity));
	}

	@Test
	public void homeButtonLoadsHomePageAgain() {
		assertClickLoadsHomePage(R.id.nav_page_iv);
	}

	@Test
	public void titleTapLoadsHomePage() {
		assertClickLoadsHomePage(R.id.linearLayout1);
	}

	@Test
	public void linkOpensInSameWebView() {
		SolranoInterActivity activity = launch();
		WebView webView = activity.mWebView;
		// A true return together with OTHER as the last URL shows the client loads links itself in
		// the same WebView.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, OTHER));
		assertEquals(OTHER, lastUrl(activity));
	}

	@Test
	public void downloadIsHandedToSystem() {
		SolranoInterActivity activity = launch();
		// Calls the download listener directly; the activity must start an ACTION_VIEW intent
		// whose data is the download URL.
		shadowOf(activity.mWebView).getDownloadListener()
				.onDownloadStart(OTHER + ".apk", "agent", "attachment", "application/octet-stream", 10);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(OTHER + ".apk"), intent.getData());
	}

	@Test
	public void progressBarShowsProgressAndHidesAtHundred() {
		SolranoInterActivity activity = launch();
		WebView webView = activity.mWebView;
		// 100 comes first so that the later 40 proves the bar becomes visible again and takes the
		// new value.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, activity.mProgressBar.getVisibility());
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(View.VISIBLE, activity.mProgressBar.getVisibility());
		assertEquals(40, activity.mProgressBar.getProgress());
	}

	@Test
	public void headerHiddenInLandscapeAtStartAndOnRotation() {
		// Qualifiers are set before launch so the activity is created in landscape and must hide
		// the header from the start.
		RuntimeEnvironment.setQualifiers("land");
		SolranoInterActivity activity = launch();
		View header = activity.findViewById(R.id.main);
		assertEquals(View.GONE, header.getVisibility());
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		// The same instance after the change shows the activity is not recreated, so the header
		// reference stays valid and its visibility comes from the activity handling the change
		// itself.
		assertSame(activity, controller.get());
		assertEquals(View.VISIBLE, header.getVisibility());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		assertEquals(View.GONE, header.getVisibility());
	}

	@Test
	public void optionsMenuItemsDoTheirActions() {
		SolranoInterActivity activity = launch();
		// Items are checked by position, so the activity must add Back, Refresh, Home and Quit in
		// that order.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		String[] words = { "Back", "Refresh", "Home", "Quit" };
		int[] icons = { R.drawable.m_back, R.drawable.m_refresh, R.drawable.m_home, R.drawable.m_quit };
		for (int i = 0; i < 4; i++) {
			assertEquals(words[i], menu.getItem(i).getTitle().toString());
			assertEquals(icons[i], shadowOf(menu.getItem(i).getIcon()).getCreatedFromResId());
		}
		// With no history the Back item is disabled; after two pushed entries it is enabled again.
		activity.onPrepareOptionsMenu(menu);
		assertFalse(menu.getItem(0).isEnabled());
		shadowOf(activity.mWebView).pushEntryToHistory(HOME);
		shadowOf(activity.mWebView).pushEntryToHistory(OTHER);
		activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.getItem(0).isEnabled());

		activity.onOptionsItemSelected(menu.getItem(0));
		assertEquals(1, shadowOf(activity.mWebView).getGoBackInvocations());
		activity.onOptionsItemSelected(menu.getItem(1));
		assertEquals(1, shadowOf(activity.mWebView).getReloadInvocations());
		// Loading OTHER before Home makes the HOME assertion prove a fresh home load.
		activity.mWebView.loadUrl(OTHER);
		activity.onOptionsItemSelected(menu.getItem(2));
		assertEquals(HOME, lastUrl(activity));
		assertFalse(activity.isFinishing());
		activity.onOptionsItemSelected(menu.getItem(3));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyGoesBackThenCloses() {
		SolranoInterActivity activity = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Keys other than back must return false so default handling still runs.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		shadowOf(activity.mWebView).pushEntryToHistory(HOME);
		shadowOf(activity.mWebView).pushEntryToHistory(OTHER);
		// With two history entries the first press calls goBack and keeps the activity; the
		// shadow's goBack drops an entry, so the second press finds no history and finishes.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(activity.mWebView).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertTrue(activity.isFinishing());
	}

	/** Records the platform notification switch, a no-op in SDK 35's WebView. */
	@Implements(WebView.class)
	public static class NotifyingWebView extends ShadowWebView {
		/**
		 * Static because the static shadow methods write it; it stays null until one of them runs.
		 */
		static Boolean notifications;

		@Implementation
		protected static void enablePlatformNotifications() {
			notifications = true;
		}

		@Implementation
		protected static void disablePlatformNotifications() {
			notifications = false;
		}
	}

	@Test
	@Config(shadows = NotifyingWebView.class)
	public void platformNotificationsFollowStartAndStop() {
		launch();
		assertTrue(NotifyingWebView.notifications);
		// Pausing then stopping must switch notifications off again after start switched them on.
		controller.pause().stop();
		assertFalse(NotifyingWebView.notifications);
	}

	@Test
	public void invokeReturnsResultOrLogsAndReturnsNull() {
		SolranoInterActivity activity = launch();
		WebSettings settings = activity.mWebView.getSettings();
		// invoke looks up the method by name and parameter types on the given class: an existing
		// getter returns its result, while an unknown name returns null and logs an ERROR under
		// the activity's tag naming the exception.
		assertEquals(true, activity.invoke(WebSettings.class, settings, "getJavaScriptEnabled",
				new Object[0], new Class[0]));
		assertNull(activity.invoke(WebSettings.class, settings, "setNoSuchSetting",
				new Object[]{ true }, new Class[]{ Boolean.TYPE }));
		// get(0) relies on this failed call being the first log line under that tag in this test.
		ShadowLog.LogItem log = ShadowLog.getLogsForTag("solrano.Game").get(0);
		assertEquals(Log.ERROR, log.type);
		assertTrue(log.msg.contains("NoSuchMethodException"));
	}
}
