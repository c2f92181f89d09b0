package com.pelbeNo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.LoginActivity;
import com.facebook.widget.WebDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppRun {
	private ActivityController<MainActivity> main;
	private ViewPager pager;

	private String benefit() {
		// Only the first "|"-separated part of item 4's benefit is shared.
		return read("HealthBDetails", 4).split("\\|")[0];
	}

	/** Launches the app, presses the share control on today's page and then one of the dialog's buttons. */
	private void share(int button) throws Exception {
		// A test that sets main back to null makes the next share launch the app afresh.
		if (main == null) {
			main = launch();
			pager = (ViewPager) main.get().findViewById(R.id.viewPager);
		}
		page(pager, -1).findViewById(R.id.share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share via:", shadowOf(dialog).getTitle().toString());
		assertEquals("Facebook", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("Others", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(button).performClick();
		// Lets the work posted by the button's handler run before the test checks its result.
		idle(10);
	}

	/**
	 * Searches depth-first for the first TextView, buttons included, whose text equals the given
	 * text exactly; returns null if there is none.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Answers the stand-in's sign-in screen with the given button and hands the result back. */
	private void signIn(String button) {
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Please wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// The progress dialog must belong to the main activity itself, not to some other context.
		assertSame(main.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		// The sign-in is started for a result by Session.openForRead, which sends the application
		// id and permissions as extras.
		ShadowActivity.IntentForResult login = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(CommonClass.FB_APP_ID, login.intent.getStringExtra("com.facebook.application_id"));
		Activity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		find(screen.getWindow().getDecorView(), button).performClick();
		// The result is delivered while main is paused, as when the sign-in screen sits on top of
		// it; the idle then lets the session callback and any 100 ms request replies run.
		main.pause();
		shadowOf(main.get()).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		main.resume();
		idle(1000);
	}

	@Test
	public void othersSendsTheBenefitThroughTheChooserAndKeepsThePages() throws Exception {
		share(DialogInterface.BUTTON_NEUTRAL);
		PagerAdapter pages = pager.getAdapter();
		Intent chooser = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text must match exactly, including the "benefit's :" wording and the newline between
		// the quoted benefit and the store link.
		assertEquals(read("EngName", 4) + " benefit's : \"" + benefit() + "\" \n https://play.google.com/store/apps/details?id=com.pelbeNo.daily",
				send.getStringExtra(Intent.EXTRA_TEXT));
		// After Others, a pause and a resume keep the same pager adapter.
		main.pause().resume();
		assertSame(pages, pager.getAdapter());
	}

	@Test
	public void cancelStartsNothingAndTheNextResumeRebuildsThePages() throws Exception {
		share(DialogInterface.BUTTON_NEGATIVE);
		PagerAdapter pages = pager.getAdapter();
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		main.pause().resume();
		// After Cancel, the next resume replaces the pager adapter with a new one.
		assertNotSame(pages, pager.getAdapter());
	}

	@Test
	public void facebookSignsInThenPostsTheFeedAndAStatus() throws Exception {
		share(DialogInterface.BUTTON_POSITIVE);
		PagerAdapter pages = pager.getAdapter();
		signIn("Log in");
		// Signing in does not rebuild the pages either.
		assertSame(pages, pager.getAdapter());

		Dialog feed = ShadowDialog.getLatestDialog();
		assertTrue(feed instanceof WebDialog);
		View post = feed.getWindow().getDecorView();
		for (String text : new String[] { "Dr.Food Daily", read("EngName", 4) + " benefit's :", benefit(),
				"https://play.google.com/store/apps/details?id=com.pelbeNo.daily" }) {
			assertTrue(text, find(post, text) != null);
		}
		// The feed's picture is the first child of the row that holds the "Dr.Food Daily" title.
		ImageView picture = (ImageView) ((ViewGroup) find(post, "Dr.Food Daily").getParent()).getChildAt(0);
		BitmapFactory.Options icon = new BitmapFactory.Options();
		// Decodes launch_icon at its stored pixel size, with no density scaling, to compare
		// widths.
		icon.inScaled = false;
		assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.launch_icon, icon).getWidth(),
				((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		find(post, "Share").performClick();
		// The feed reports "Shared Successfully" with a capital S, while the status post reports
		// "Shared successfully"; the differing toasts tell the two paths apart.
		assertEquals("Shared Successfully", ShadowToast.getTextOfLatestToast());

		Facebook facebook = Facebook.getInstance(main.get());
		// A status post through the helper, which succeeds because the session opened during
		// signIn.
		facebook.setSelfiText(benefit());
		facebook.postImage();
		idle(1000);
		assertEquals("Shared successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingTheSignInOrThePostSharesNothing() throws Exception {
		share(DialogInterface.BUTTON_POSITIVE);
		signIn("Cancel");
		// After a cancelled sign-in the progress dialog is gone and no feed dialog appears.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowDialog.getLatestDialog() instanceof WebDialog);

		Facebook.getInstance(main.get()).postImage();
		idle(1000);
		assertEquals("Please try Again!", ShadowToast.getTextOfLatestToast());

		// The app is left and opened again: the new main screen shares through the same helper.
		main.pause().stop().destroy();
		main = null;
		share(DialogInterface.BUTTON_POSITIVE);
		signIn("Log in");
		// Cancelling the feed dialog, rather than the sign-in, gives "Publish cancelled".
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel").performClick();
		assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());
	}
}
