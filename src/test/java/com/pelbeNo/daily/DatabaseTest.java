/*
 * Checks how DataBaseHelper provides the app's database. After a launch, the stored copy matches
 * the HealthPedia.db asset and CommonClass.total_record equals the asset's row count. A stored
 * copy survives a rebuilt helper unless manifest_version is set lower, and update changes only the
 * rows its where clause matches.
 */
package com.pelbeNo.daily;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.database.DataBaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;

public class DatabaseTest extends AppRun {

	@Test
	public void firstRunCopiesTheAssetAndCountsItsRows() throws Exception {
		// SQLite opens files, not asset streams, so the asset is first copied to the cache to
		// count its rows.
		File shipped = new File(app.getCacheDir(), "shipped.db");
		try (InputStream in = app.getAssets().open("HealthPedia.db"); FileOutputStream out = new FileOutputStream(shipped)) {
			in.transferTo(out);
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(shipped.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		long rows = android.database.DatabaseUtils.queryNumEntries(db, "Healthpedia");
		db.close();

		launch();

		assertEquals(rows, CommonClass.total_record);
		assertEquals("Apple", read("EngName", 1));
	}

	@Test
	public void aHigherVersionNameCopiesAgainAndTheSameKeepsTheStoredCopy() throws Exception {
		launch();
		// Edits the stored copy so that the following reads show whether the next helper kept it
		// or copied the asset over it.
		DataBaseHelper.getInstance(app).update("Healthpedia", values("EngName", "Changed"), "Item_ID = ?", new String[] { "1" });

		// Closing and clearing the singleton makes the next getInstance build a new helper and run
		// its copy check again.
		forgetDatabaseHelper();
		DataBaseHelper.getInstance(app);
		assertEquals("Changed", read("EngName", 1));

		forgetDatabaseHelper();
		// The write is committed before getInstance reads it; with a stored version of 0.9 the
		// next helper copies the asset again, restoring "Apple".
		app.getSharedPreferences("myPrefs", 0).edit().putFloat("manifest_version", 0.9f).commit();
		DataBaseHelper.getInstance(app);
		assertEquals("Apple", read("EngName", 1));
	}

	@Test
	public void updateChangesTheMatchingRowOnly() throws Exception {
		launch();
		int changed = DataBaseHelper.getInstance(app).update("Healthpedia", values("IsFavoriteItem", "1"), "Item_ID = ?",
				new String[] { "2" });

		assertEquals(1, changed);
		assertEquals("1", read("IsFavoriteItem", 2));
		// Rows 1 and 3 staying "0" shows that the where argument limited the update to a single
		// row.
		assertEquals("0", read("IsFavoriteItem", 1));
		assertEquals("0", read("IsFavoriteItem", 3));
	}

	private static ContentValues values(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		return values;
	}
}
