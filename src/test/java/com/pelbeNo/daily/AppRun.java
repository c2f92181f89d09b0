package com.pelbeNo.daily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.database.DataBaseHelper;
import com.facebook.Session;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app from its launcher as the host does; clears the singletons a previous test left. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
	protected Application app;
	protected Activity splash;

	@Before
	public void clearSingletons() throws Exception {
		app = RuntimeEnvironment.getApplication();
		forgetDatabaseHelper();
		setStatic(Facebook.class, "instance", null);
		Session.setActiveSession(null);
	}

	/** Closes the helper a launch made, so that the next getInstance builds a new one. */
	protected static void forgetDatabaseHelper() throws Exception {
		Field field = DataBaseHelper.class.getDeclaredField("_dbHelper");
		field.setAccessible(true);
		if (field.get(null) != null) {
			((DataBaseHelper) field.get(null)).close();
		}
		field.set(null, null);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the launcher's activity, lets the splash delay pass and brings up what it started. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> ActivityController<T> launch() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
		idle(5000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		ActivityController<T> main = (ActivityController<T>) Robolectric.buildActivity(activityClass(next), next).setup();
		idle(2000);
		return main;
	}

	protected static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}

	/** A column of an item in the app's stored copy of the database. */
	protected String read(String column, int itemId) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("HealthPedia.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select " + column + " from Healthpedia where Item_ID = ?", new String[] { "" + itemId });
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		db.close();
		return value;
	}

	/** The page the pager shows, moving to position first when it is not -1. */
	protected static View page(ViewPager pager, int position) {
		if (position >= 0) {
			pager.setCurrentItem(position, false);
			idle(2000);
		}
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}
}
