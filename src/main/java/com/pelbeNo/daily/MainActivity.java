/*
 * Shows one ViewPager page per day, from a start date kept in shared preferences up to today, each
 * with its date, name, image, two expandable texts and a banner ad. On each resume that does not
 * follow a share, onResume reads today's date. CalCulateDays stores a start date four days back on
 * first run and fills the CommonClass day, month and year arrays, and initializedUICOmponents
 * builds the pager over them. Each page opens a database record chosen by its page number,
 * wrapping past CommonClass.total_record. One second after every resume, mHandler resumes or
 * creates the banner and resumes the Facebook helper. onClick offers sharing and sets isShared so
 * the next resume keeps the built pages.
 */
package com.pelbeNo.daily;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.database.DataBaseHelper;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class MainActivity extends Activity {

	final String TAG = getClass().getName();

	/**
	 * Opened by saveData; CalCulateDays commits the first start date through this editor, so
	 * saveData must run before it writes.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * now starts at today in calender() and calculatePrevDays steps it back a month at a time.
	 * year, month (zero-based, as Calendar gives it) and day move with it, so after CalCulateDays
	 * they no longer hold today.
	 */
	private Calendar now;
	private int year, month, day;

	/**
	 * Set when a share option is chosen, so the onResume after the share screen skips rebuilding
	 * the pages; onResume clears it again.
	 */
	protected boolean isShared;

	/**
	 * Start date as saved, with a one-based month; start_day 0 means none is saved. diffDays is
	 * both the page count and the length of the CommonClass date arrays.
	 */
	private int start_day, start_month, start_year, diffDays;

	/**
	 * Index of the selected page; the list texts and the second database record in instantiateItem
	 * follow it rather than the page being built.
	 */
	private int current_page;
	private DataBaseHelper database;

	private ExpAdapter expAdapter;

	/**
	 * Holds the list of the page most recently inflated by instantiateItem, and listUIComponents
	 * fills whichever list this is.
	 */
	private ExpandableListView expList;

	private UiLifecycleHelper uiHelper;

	private AdView adView;

	/**
	 * Indexed by the zero-based month stored in CommonClass.item_month.
	 */
	String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec" };

	/**
	 * Month lengths by zero-based month, with February's taken from CommonClass; CalCulateDays and
	 * calculatePrevDays read these instead of asking Calendar.
	 */
	int[] months_days = { 31, CommonClass.leapYear_noOfFeb, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * Index 0 carries the health text and index 1 the overview text; item_detail[0] is also what
	 * onClick shares.
	 */
	private String item_title[] = new String[2];
	private String item_detail[] = new String[2];

	private int width;
	private DisplayMetrics metrics;

	// Handler for expand and collapse and relativelayout
	private Handler handler = new Handler() {

		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			// Any message redraws the rows after an expand or collapse; the message code is not
			// checked.
			expAdapter.notifyDataSetChanged();
			super.handleMessage(msg);
		}
	};

	/**
	 * onResume posts code 1 one second after each resume. An existing banner is resumed, otherwise
	 * displayAd creates one, and then the Facebook helper gets its onResume.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// To display banner ad.

				if (adView != null) {
					adView.resume();
				} else
					displayAd();
				// Facebook UIHelper resume

				if (uiHelper != null) {
					uiHelper.onResume();
				}
				break;

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// statusCallback is a field initializer, so it is already set when the helper is built
		// here. A failure is only printed and may leave uiHelper null, which the pause, destroy
		// and handler paths check.
		try {

			// Facebook API
			uiHelper = new UiLifecycleHelper(this, statusCallback);
			uiHelper.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Picks the two texts for the given 1-based page, then places the group indicator from 50 dp
	 * to 10 dp in from the right screen edge. At width 1080 and density 3 that is 930 to 1050 px.
	 */
	private void listUIComponents(int position) {
		try {

			healthANDoverview(position);

			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			width = metrics.widthPixels;

			if (null != expList) {
				expList.setIndicatorBounds(width - GetPixelFromDips(50), width - GetPixelFromDips(10));
				expandList(item_title, item_detail);
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
	 */
	public int GetPixelFromDips(float dips) {
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

	/**
	 * Puts a new adapter on the current expList on every call and opens group 0. The listeners
	 * keep the static ExpAdapter.isExpanded flags in step with what the user opens and closes.
	 */
	private void expandList(String[] itemTitle, String[] itemDetail) {
		expAdapter = new ExpAdapter(this, itemTitle, itemDetail);
		expList.setAdapter(expAdapter);
		expList.expandGroup(0);

		ExpAdapter.isExpanded[0] = true;

		expList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				ExpAdapter.isExpanded[groupPosition] = true;
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		});

		expList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
				ExpAdapter.isExpanded[groupPosition] = false;
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		});

		expList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Returning false leaves child clicks to the list's default handling.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {

			// Dates and pages are rebuilt only when not returning from a share.
			if (!this.isShared) {
				// To create data base object.
				database = DataBaseHelper.getInstance(this);
				ApplicationlogicMethod();
			}

			mHandler.sendEmptyMessageDelayed(1, 1000);
			this.isShared = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {

		// The banner is paused before super.onPause, the Facebook helper after it.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();

		if (uiHelper != null) {
			uiHelper.onPause();
		}

	}

	@Override
	public void onDestroy() {

		// To destroy add
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();

		try {
			if (uiHelper != null) {
				uiHelper.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This is for checking the difference between two days...
	 */
	private void ApplicationlogicMethod() {

		try {
			// To create data base object.
			database = DataBaseHelper.getInstance(this);

			// Order matters: calender sets today's year, month and day, which CalCulateDays reads
			// and walks back. diffDays must be known before the pager is built on it.
			calender();
			CalCulateDays();

			initializedUICOmponents();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Facebook login api */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {

			// Only logs the session state; nothing else here reacts to it.
			if (state.isOpened()) {
				Log.d("FacebookSampleActivity", "Facebook session opened");
			} else if (state.isClosed()) {
				Log.d("FacebookSampleActivity", "Facebook session closed");
			}

		}
	};

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {

			Log.d("FacebookSampleActivity", "Facebook session opened");
			// Passes the result to the Facebook helper so a Facebook login can complete; a null
			// helper or a failure is logged instead of thrown.
			uiHelper.onActivityResult(requestCode, resultCode, data);

		} catch (Exception e) {
			Log.e(TAG, "Exception: OnActivityResult: " + e);
		}
	}

	/**
	 * To display banner ad
	 */
	private void displayAd() {
		try {
			// Each call adds another banner view to mainLayout, and both callers only call it
			// while adView is null. The request marks the emulator as a test device.
			adView = new AdView(this);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adView.setAdSize(AdSize.BANNER);

			LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
			layout.addView(adView);

			AdRequest request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

			adView.loadAd(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveData() {
		try {

			// Reads the saved start date, 0 for each missing key, and opens the editor that
			// CalCulateDays later commits through.
			preferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
			editor = preferences.edit();

			start_day = preferences.getInt("start_day", 0);
			start_month = preferences.getInt("start_month", 0);
			start_year = preferences.getInt("start_year", 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// To generate text and title for the textview.
	private void healthANDoverview(int position) {
		try {

			item_title = new String[2];
			item_detail = new String[2];

			int i = 0;

			// Picks one entry of the CommonClass text arrays by band of the 1-based page. For
			// example, page 100 falls in 81 to 120 and uses entry 3; pages 141 to 199 reuse entry
			// 0 and 201 to 239 reuse entry 1.
			if (position <= 40) {
				i = 0;
			} else if (position > 40 && position <= 80) {
				i = 1;
			} else if (position > 40 && position <= 80) {
				i = 2;
			}

			else if (position > 80 && position <= 120) {
				i = 3;
			} else if (position > 120 && position < 140) {
				i = 4;
			} else if (position > 140 && position < 200) {
				i = 0;
			} else if (position > 200 && position < 240) {
				i = 1;
			} else
				i = 2;

			item_title[1] = CommonClass.overViewTitles[i];
			item_detail[1] = CommonClass.overViewDetails[i];

			item_title[0] = CommonClass.healthBTitles[i];
			item_detail[0] = CommonClass.healthBDetails[i];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Saved the start date at first user first open app and calculates the
	 * difference between current date and start date and creates an array of
	 * size of no of days from start with format(day/month/year)
	 */
	private void CalCulateDays() {
		try {
			saveData();

			Calendar calendar1 = Calendar.getInstance();
			Calendar calendar2 = Calendar.getInstance();

			// A first run puts the start four days before today.
			int prevDay = (day - 4);

			if (start_day == 0) {
				start_day = prevDay;
				start_month = (month + 1);
				start_year = year;

				if (start_year == 2013 && start_month == 1 && prevDay <= 0) {

					start_year = 2012;
					start_month = 12;
					start_day = months_days[month] + prevDay;

				} else if (prevDay <= 0) {
					// Within the first four days of a month the start falls in the previous month.
					// On the 2nd of March (month 2), prevDay is -2, so start_day is February's
					// length minus 2 and start_month is 2, the one-based February.
					start_day = (months_days[(month + 11) % 12] + prevDay);
					start_month = month;

				}

				// start_month is one-based, as saved; Calendar counts months from 0.
				calendar1.set(start_year, start_month - 1, start_day);

				// Saved the first date..
				editor.putInt("start_day", start_day);
				editor.putInt("start_month", start_month);
				editor.putInt("start_year", start_year);

				editor.commit();

			} else {
				calendar1.set(start_year, start_month - 1, start_day);
			}

			// Both calendars keep the current time of day from getInstance, so their difference is
			// whole days apart from daylight-saving shifts; a first run gives 4.
			calendar2.set(year, month, day);

			long milliseconds1 = calendar1.getTimeInMillis();
			long milliseconds2 = calendar2.getTimeInMillis();
			long diff = milliseconds2 - milliseconds1;
			// A day is 86,400,000 ms; rounding keeps a daylight-saving hour from dropping a day.
			diffDays = (int) Math.round(diff / (24 * 60 * 60 * 1000.0));

			CommonClass.item_day = new String[diffDays];
			CommonClass.item_month = new String[diffDays];
			CommonClass.item_year = new String[diffDays];

			// Fills from the end, so the last entry is today and each earlier one a day before,
			// and with 4 days the start date itself is left out. item_month keeps the zero-based
			// month. When day reaches 0, calculatePrevDays moves to the last day of the previous
			// month.
			for (int i = diffDays - 1; i >= 0; i--) {
				CommonClass.item_day[i] = "" + day;
				CommonClass.item_month[i] = "" + month;
				CommonClass.item_year[i] = "" + year;

				day--;

				if (day == 0) {
					calculatePrevDays();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void calculateNextDays() {

		int mnth = now.get(Calendar.MONTH);

		if (mnth == 11 && day == 0) {
			int yr = now.get(Calendar.YEAR);
			now.set(Calendar.YEAR, yr + 1);
			now.set(Calendar.DAY_OF_MONTH, 1);

			year = now.get(Calendar.YEAR);
			month = now.get(Calendar.MONTH);
			day = now.get(Calendar.DAY_OF_MONTH);
		}

		else {
			mnth = mnth + 1;

			now.set(Calendar.MONTH, mnth);
			now.set(Calendar.DAY_OF_MONTH, 1);

			year = now.get(Calendar.YEAR);
			month = now.get(Calendar.MONTH);
			day = now.get(Calendar.DAY_OF_MONTH);

		}

	}

	private void calender() {

		now = Calendar.getInstance();

		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH);
		day = now.get(Calendar.DAY_OF_MONTH);

	}

	private void calculatePrevDays() {

		try {

			// Steps now back one month, wrapping January to December of the previous year, and
			// sets day to that month's length from months_days, e.g. leaving March gives month 1
			// and day months_days[1]. The day of month goes to 1 first, so that a month shorter than
			// today's date is not overrun into the next one.
			now.set(Calendar.DAY_OF_MONTH, 1);
			int mnth = now.get(Calendar.MONTH);

			if (mnth == 0 && day == 0) {
				int yr = now.get(Calendar.YEAR);
				now.set(Calendar.YEAR, yr - 1);
				now.set(Calendar.MONTH, 11);

				year = now.get(Calendar.YEAR);

				month = now.get(Calendar.MONTH);

				day = months_days[month];

			}

			else {
				now.set(Calendar.MONTH, mnth - 1);

				year = now.get(Calendar.YEAR);

				month = now.get(Calendar.MONTH);

				day = months_days[month];

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// To share this app setting
	public void onClick(View view) {
		try {

			// The shared text is the name, the first detail text and the store link.
			String shareData = CommonClass.engName + " benefit's : \"" + item_detail[0] + "\" "
					+ "\n https://play.google.com/store/apps/details?id=" + "com.pelbeNo.daily";

			AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
					.setTitle("Share via:")
					.setMessage("Share Dr.Food Daily with you friends and family!")
					.setPositiveButton("Facebook", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							try {
								Facebook fb = Facebook.getInstance(MainActivity.this);
								fb.setSelfiText(item_detail[0]);
								fb.loginFacebook();
								isShared = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).setNeutralButton("Others", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							Intent sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("text/*");
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareData);
							startActivity(Intent.createChooser(sharingIntent, "Share via"));
							isShared = true;
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Cancel leaves the next resume rebuilding as usual.
							isShared = false;
						}
					}).create();

			if (!alertDialog.isShowing()) {
				alertDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initializedUICOmponents() {

		// current_page starts at the last page, which holds today's date.
		current_page = diffDays - 1;

		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		final MyPagerAdapter adapter = new MyPagerAdapter();
		adapter.setContext(this);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(diffDays);
		adapter.notifyDataSetChanged();

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Because getItemPosition returns POSITION_NONE, this notify makes the pager recreate
			// its pages, so they take the texts of the newly selected page.
			public void onPageSelected(int position) {
				current_page = position;
				adapter.notifyDataSetChanged();
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * Builds one page per entry of the CommonClass date arrays, and pages are never reused, since
	 * every notify recreates them.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		private final String LOG_TAG = this.getClass().getName();

		private View view = null;

		private ImageView item_image;
		private ImageView arrow_right;
		private ImageView arrow_left;

		private LayoutInflater inflater;

		private Context mContext;

		@Override
		public int getCount() {
			return diffDays;
		}

		public void setContext(Context ctx) {
			mContext = ctx;
		}

		@Override
		public Object instantiateItem(View collection, int position) {

			try {

				// The inflater is fetched only for the first page, while view is still null; later
				// pages reuse it.
				if (view == null) {
					inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}

				view = inflater.inflate(R.layout.layout_text, null);

				// Overwrites the activity's expList, so listUIComponents below fills this page's
				// list.
				expList = (ExpandableListView) view.findViewById(R.id.exp_listView);

				// Opens the record for this page, wrapping past total_record; the name and image
				// below are read after this call.
				database.opendatabase(currentPosition(position + 1));

				TextView tx_view = (TextView) view.findViewById(R.id.date);

				// item_month is zero-based, so day "27" and month "1" show as "27 Feb" followed by
				// the year.
				tx_view.setText(CommonClass.item_day[position] + " " + months[Integer.parseInt(CommonClass.item_month[position])] + " "
						+ CommonClass.item_year[position]);

				TextView item_name = (TextView) view.findViewById(R.id.doctor);

				item_image = (ImageView) view.findViewById(R.id.item_image);

				arrow_right = (ImageView) view.findViewById(R.id.arrow_right);
				arrow_left = (ImageView) view.findViewById(R.id.arrow_left);

				// The right arrow hides on the last page and the left one on the first.
				if (diffDays == position + 1) {
					arrow_right.setVisibility(View.INVISIBLE);
				} else {
					arrow_right.setVisibility(View.VISIBLE);
				}

				if (position == 0) {
					arrow_left.setVisibility(View.INVISIBLE);
				} else
					arrow_left.setVisibility(View.VISIBLE);

				// Positions 0, 3, 6 and so on add the banner while there is none yet.
				if (position % 3 == 0 && adView == null) {
					displayAd();
				}

				item_name.setText("Doctor " + CommonClass.engName);
				item_image.setBackgroundResource(CommonClass.imaged_id);

				// Reopens the selected page's record and fills this page's list with the selected
				// page's texts, not those of position.
				database.opendatabase(currentPosition(current_page + 1));
				listUIComponents(current_page + 1);
				((ViewPager) collection).addView(view);
				return view;

			} catch (Exception ex) {
				// On failure the pager gets null for this position.
				Log.e(LOG_TAG, "Exception occured: " + ex.toString());
			}
			return null;
		}

		// To iterated the item after last day.
		private int currentPosition(int position) {
			try {
				// Maps the 1-based page number onto the records 1..total_record so content repeats
				// after the last one; with total_record 30, page 31 gives 1 and page 30 gives 30. If
				// total_record is 0 the division throws and the number comes back unchanged.
				position = (position - 1) % CommonClass.total_record + 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return position;
		}

		/**
		 * Removes the view that instantiateItem returned, which is also the key isViewFromObject
		 * compares.
		 */
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Every notifyDataSetChanged drops and recreates all shown pages.
			return POSITION_NONE;
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so pages are always rebuilt from diffDays.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

	}

}
