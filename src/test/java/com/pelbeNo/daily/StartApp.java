package com.pelbeNo.daily;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as a launcher would, with Robolectric as its host, and prints the main screen:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppRun {

	@Test
	public void start() throws Exception {
		Activity main = launch().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
		System.out.println(splash.getClass().getSimpleName() + " started " + main.getClass().getSimpleName() + ": "
				+ pager.getAdapter().getCount() + " pages, showing page " + (pager.getCurrentItem() + 1));
		print(page(pager, -1));
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
