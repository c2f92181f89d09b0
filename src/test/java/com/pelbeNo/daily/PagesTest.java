/*
 * Checks the day pages MainActivity shows. With no saved start date there are four pages, opened
 * on the last one, dated three days ago through today and showing items 1 to 4. A saved start date
 * gives one page per day, and items repeat once total_record runs out. Each page's expandable list
 * shows that item's first benefit and overview, with plus and minus marks that follow expanding
 * and collapsing.
 */
package com.pelbeNo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class PagesTest extends AppRun {
	/**
	 * Month labels in Calendar.MONTH order (zero-based), spelled as the page's date text spells
	 * them; June, July and Sept are not three letters.
	 */
	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec" };

	private ViewPager launchPager() throws Exception {
		return (ViewPager) launch().get().findViewById(R.id.viewPager);
	}

	/**
	 * Builds "day label year" with no zero padding on the day, for the date the given number of
	 * days before today.
	 */
	private static String daysAgo(int days) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, -days);
		return date.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[date.get(Calendar.MONTH)] + " " + date.get(Calendar.YEAR);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * An item is identified by its doctor text, "Doctor " plus EngName, and by a background drawn
	 * from the drawable healthpedia_<id>.
	 */
	private void assertItem(View page, int itemId) {
		assertEquals("Doctor " + read("EngName", itemId), text(page, R.id.doctor));
		int picture = app.getResources().getIdentifier("healthpedia_" + itemId, "drawable", app.getPackageName());
		assertEquals(picture, shadowOf(page.findViewById(R.id.item_image).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aFirstLaunchShowsFourDaysOpenedOnToday() throws Exception {
		ViewPager pager = launchPager();
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(3, pager.getCurrentItem());
		assertEquals(daysAgo(0), text(page(pager, -1), R.id.date));
		for (int position = 0; position < 4; position++) {
			View page = page(pager, position);
			assertEquals(daysAgo(3 - position), text(page, R.id.date));
			assertItem(page, position + 1);
			// Only the first page hides its left arrow and only the last page hides its right one.
			assertEquals(position == 0, page.findViewById(R.id.arrow_left).getVisibility() == View.INVISIBLE);
			assertEquals(position == 3, page.findViewById(R.id.arrow_right).getVisibility() == View.INVISIBLE);
		}
	}

	@Test
	public void aSavedStartDateGivesAPageADayAndItemsWrapAfterTheLast() throws Exception {
		// The first of an earlier month whose length differs from this month's, kept as the app
		// keeps it: its month one-based.
		Calendar today = Calendar.getInstance();
		// Steps back one month at a time until the month's length differs from this month's, so
		// that counting with the wrong month's length would not give the same days.
		Calendar start = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
		do {
			start.add(Calendar.MONTH, -1);
		} while (start.getActualMaximum(Calendar.DAY_OF_MONTH) == today.getActualMaximum(Calendar.DAY_OF_MONTH));
		app.getSharedPreferences("myPrefs", 0).edit().putInt("start_day", 1)
				.putInt("start_month", start.get(Calendar.MONTH) + 1).putInt("start_year", start.get(Calendar.YEAR)).commit();
		// LocalDate months are one-based, so the +1 matches the stored value; a start 40 days back
		// gives 40 pages, with page 0 dated 39 days ago.
		int days = (int) ChronoUnit.DAYS.between(LocalDate.of(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, 1), LocalDate.now());

		ViewPager pager = launchPager();
		assertEquals(days, pager.getAdapter().getCount());
		assertEquals(daysAgo(0), text(page(pager, -1), R.id.date));
		assertEquals(daysAgo(days - 1), text(page(pager, 0), R.id.date));
		// With six items, position p shows item p % 6 + 1: page 5 shows item 6, and pages 6 and 7
		// wrap to items 1 and 2.
		assertEquals(6, CommonClass.total_record);
		assertItem(page(pager, 5), 6);
		assertItem(page(pager, 6), 1);
		assertItem(page(pager, 7), 2);
	}

	/**
	 * The list's children mix group and child rows, and only group rows carry imageExpand; only
	 * rows currently laid out are children.
	 */
	private static List<View> groupRows(ExpandableListView list) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.imageExpand) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	private static int mark(View groupRow) {
		// Gives the resource id the expand icon was created from, to compare against icon_minus
		// and icon_plus.
		return shadowOf(((ImageView) groupRow.findViewById(R.id.imageExpand)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theListShowsTheShownItemsBenefitAndOverviewAndFlipsItsMarks() throws Exception {
		ViewPager pager = launchPager();
		// Today's page is position 3 of four, so its list shows item 4; each field is compared by
		// its first "|"-separated part.
		ExpandableListView list = (ExpandableListView) page(pager, -1).findViewById(R.id.exp_listView);
		String[][] expected = { { "HealthBTitles", "HealthBDetails" }, { "OverViewTitles", "OverViewDetails" } };
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		for (int group = 0; group < 2; group++) {
			assertEquals(read(expected[group][0], 4).split("\\|")[0], list.getExpandableListAdapter().getGroup(group));
			assertEquals(read(expected[group][1], 4).split("\\|")[0], list.getExpandableListAdapter().getChild(group, 0));
		}
		// On launch the benefit group starts open and the overview group closed, with marks to
		// match.
		assertTrue(list.isGroupExpanded(0));
		assertFalse(list.isGroupExpanded(1));
		assertEquals(R.drawable.icon_minus, mark(groupRows(list).get(0)));
		assertEquals(R.drawable.icon_plus, mark(groupRows(list).get(1)));

		// Toggling through the list itself runs the app's expand and collapse listeners; the idle
		// lets the rows redraw with the new marks.
		list.collapseGroup(0);
		list.expandGroup(1);
		idle(1000);
		assertEquals(R.drawable.icon_plus, mark(groupRows(list).get(0)));
		assertEquals(R.drawable.icon_minus, mark(groupRows(list).get(1)));

		// Every page has its own list, so page 1 shows item 2's benefit title.
		list = (ExpandableListView) page(pager, 1).findViewById(R.id.exp_listView);
		assertEquals(read("HealthBTitles", 2).split("\\|")[0], list.getExpandableListAdapter().getGroup(0));
	}
}
