/*
 * Checks start-up. The Application is CommonClass, which has set February's length for this year
 * and the Facebook application id. The launcher opens Splash, which starts MainActivity exactly
 * once, at 5000 ms, and then finishes. A Splash destroyed before then starts nothing, and
 * MainActivity keeps a single AdView in mainLayout while its pages change.
 */
package com.pelbeNo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.facebook.internal.Utility;
import com.google.android.gms.ads.AdView;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppRun {

	@Test
	public void theApplicationStartsFirstAndSplashStartsMainOnceAfterItsDelay() throws Exception {
		assertTrue(app instanceof CommonClass);
		assertEquals(new GregorianCalendar().isLeapYear(new GregorianCalendar().get(GregorianCalendar.YEAR)) ? 29 : 28,
				CommonClass.leapYear_noOfFeb);
		assertEquals(CommonClass.FB_APP_ID, Utility.getApplicationId());

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
		// Idling 4900 ms and then 100 ms pins the start of MainActivity to the window between
		// them.
		idle(4900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(100);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Ten more seconds show that the delayed start does not repeat.
		idle(10000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void aDestroyedSplashStartsNothing() {
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		// Destroyed well before the 5000 ms delay ends; the 6000 ms idle that follows covers it.
		splash.pause().stop().destroy();
		idle(6000);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void mainActivityAddsOneBannerToMainLayoutAndKeepsItWhilePagesChange() throws Exception {
		MainActivity main = this.<MainActivity>launch().get();
		ViewGroup mainLayout = (ViewGroup) main.findViewById(R.id.mainLayout);
		// Visits all four pages a first launch has, so a banner added for each page change would
		// show up in the count.
		for (int position = 0; position < 4; position++) {
			page((ViewPager) main.findViewById(R.id.viewPager), position);
		}
		int banners = 0;
		for (int i = 0; i < mainLayout.getChildCount(); i++) {
			banners += mainLayout.getChildAt(i) instanceof AdView ? 1 : 0;
		}
		assertEquals(1, banners);
	}
}
