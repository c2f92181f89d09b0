/*
 * Holds app-wide state in static fields: the details of the item currently shown, which
 * DataBaseHelper.getData fills, plus category ids, search-mode and section constants, and row
 * counts. As the Application, onCreate works out February's day count for the current year,
 * registers itself as the instance, and gives the Facebook SDK its app id. The fields live as long
 * as the process, and each item load overwrites them.
 */
package com.pelbeNo.daily;

import android.app.Application;

import com.facebook.internal.Utility;

import java.util.ArrayList;
import java.util.Calendar;

public class CommonClass extends Application {

	public static final String subj_mail = "About";

	public static final String FB_APP_ID="YOUR_FACEBOOK_APP_ID";

	public static String cat_id;
	public static int imaged_id;
	public static String engName;
	public static String genName;
	public static String used_as_str;
	public static String social_text;
	public static boolean isFavoriteItem;

	public static String[] localName_title;
	public static String[] localName_details;
	
	public static String[] overViewTitles;
	public static String[] overViewDetails;
	
	public static String[] healthBTitles;
	public static String[] healthBDetails;
	
	public static String[] item_day;
	public static String[] item_month;
	public static String[] item_year;

	public static String fruitsID = "Fruit";
	public static String vegID = "Vegetable";
	public static String dryFruitsID = "Dryfruit";
	public static String grainsID = "Grains";
	public static String spicesId = "Spices";
	public static String oilsID = "Oils";

	public static boolean isFavItemDetails=false;
	public static String common_use;

	/**
	 * -1 matches none of the SEARCH_ constants, which run from 1 to 4.
	 */
	public static  int search_criteria=-1;

	public static final int SEARCH_FAV_ITEMS=1;
	public static final int SEARCH_ITEMS=2;
	public static final int SEARCH_ITEM_DETAILS=3;
	public static final int SEARCH_ANY_ITEM=4;
	
	public static final int OVERVIEW=11;
	public static final int HEALTH=12;

	/**
	 * Set at runtime by DataBaseHelper.getTotalRecord, unlike the fixed TOTAL_RECORDS_IN_DB below.
	 */
	public static int total_record;
	public static final int TOTAL_RECORDS_IN_DB = 40; 
	
	public static String search_string;
	/**
	 * Grows with every row that getData reads and is not cleared in this class.
	 */
	public static ArrayList<String> item_id=new ArrayList<String>();
	public static ArrayList<String> item_details;
	public static ArrayList<Integer> array_list_of_random_no=new ArrayList<Integer>();

	private static CommonClass instance;

	/**
	 * Returns the object registered in onCreate. Before onCreate has run, it builds a plain
	 * instance with new.
	 */
	public static CommonClass getInstance(){
		if(instance==null){
			instance=new CommonClass();
		}
		return instance;
	}
	
	public static int leapYear_noOfFeb;
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			// A year divisible by 400 is a leap year, one divisible by 100 but not by 400 is not,
			// and any other multiple of 4 is.
			boolean leap = (year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0));
            if(leap) {
            	leapYear_noOfFeb = 29;
            } else {
              leapYear_noOfFeb = 28;
            }
			instance = this;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try, so the SDK gets the id even if the calendar code throws.
		Utility.setApplicationId(getApplicationContext(),FB_APP_ID);
	}
}
