/*
 * Holds process-wide screen and text-size values in static fields, filled once by Initialize from
 * a stored Context. Initialize must run first: it saves the context that the dip conversion, the
 * display reading and the theme lookups all read. It then derives dip, the screen sizes and the
 * text sizes, in that order. Other code reads the public fields directly and can call
 * isInitialized to see whether the display values were filled.
 */
package com.elranix.picwordssolver;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class AppConfig
{
	/*
	 * This class is used to store Application Specific Configuration and Shared Members
	 * Both Pixel and DP values of the Display are kept
	 */
	
	/**Generic Context to be used for resource fetching*/
	private static Context context;
	
	/**The number of pixels of a single DIP*/
	public static float dip;
	
	/**Is the current Display Portrait?*/
	public static boolean is_portrait;
	
	/**Device Display Width in Pixels*/
	public static int screen_width;
	/**Device Display Width in Dip (Density-Independent Points)*/
	public static int screen_width_dp;
	
	/**Device Display Height in Pixels*/
	public static int screen_height;
	/**Device Display Height in Dip (Density-Independent Points)*/
	public static int screen_height_dp;
	
	/**Smaller of the 2 Display Dimensions*/
	public static int screen_min;
	/**Larger of the 2 Display Dimensions*/
	public static int screen_max;
	
	// Default/System Text Sizes
	
	/**The Small Text Size, as specified by the System**/
	public static float text_small;
	/**The Medium Text Size, as specified by the System**/
	public static float text_medium;
	/**The Large Text Size, as specified by the System**/
	public static float text_large;
	
	/**A text size, between Tiny and Small**/
	public static float text_tiny_small;
	/**A text size, between Small and Medium**/
	public static float text_small_medium;
	/**A text size, between Medium and Large**/
	public static float text_medium_large;

	/**Extremely Small text size, below Small by the gap between Small and Medium**/
	public static float text_tiny;
	
	/**
	 * Initialize AppConfig
	 * @param ctx Context
	 */
	public static void Initialize(Context ctx)
	{
		// Stored before any other step because every helper below reads this context; until then
		// ConvertDipToPixels returns its input unchanged.
		context = ctx;
		
		// Calculate Dip Value
		dip = ConvertDipToPixels(1);
		
		// Get Display Metrics
		GetDisplayMetrics();
		
		// Get System Text Sizes
		text_small = getTextSize(android.R.attr.textAppearanceSmall);
		text_medium = getTextSize(android.R.attr.textAppearanceMedium);
		text_large = getTextSize(android.R.attr.textAppearanceLarge);
		// Tiny extends the small-to-medium gap downward, and the in-between sizes are midpoints;
		// small 14 and medium 18 give tiny 10, tiny_small 12 and small_medium 16.
		text_tiny = text_small - (text_medium - text_small);
		text_tiny_small = (text_tiny + text_small) / 2;
		text_small_medium = (text_small + text_medium) / 2;
		text_medium_large = (text_medium + text_large) / 2;
	}
	
	private static int getTextSize(int appearance)
	{
	    TypedValue tv = new TypedValue();
	    // Resolves the theme attribute to the style it points to, whose textSize is then read in
	    // pixels; -1 comes back if that style has no textSize.
	    context.getTheme().resolveAttribute(appearance, tv, true);
	    int[] textSizeAttr = new int[] { android.R.attr.textSize };
	    TypedArray a = context.obtainStyledAttributes(tv.resourceId, textSizeAttr);
	    int textSize = a.getDimensionPixelSize(0, -1);
	    a.recycle();
	    return textSize;
	}
	
	/**
	 * Has the AppConfig class been Initialized?
	 * @return True or False
	 */
	public static boolean isInitialized()
	{
		// Relies on screen_width staying 0 when GetDisplayMetrics fails or has not run.
		if(screen_width <= 0)
			return false;
		else
			return true;
	}
	
	/**
	 * Convert a value in DIPs to Pixels
	 * @param dips The Value in Dip
	 * @return The Value in Pixels
	 */
	public static float ConvertDipToPixels(float dips)
	{
		float result = dips;
		try
		{
			// Scales by display density, so at density 2.0 one dip gives 2.0 pixels; a null
			// context throws, which is caught, and dips is returned unchanged.
			result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
		}
		catch(Exception ex)
		{
			try { result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics()); } catch(Exception ex2) { }
		}
		return result;
	}
	
	/**
	 * Get Display dimensions
	 */
	private static void GetDisplayMetrics()
	{
		try
		{
			Configuration config = context.getResources().getConfiguration();
			// The comparison is strict, so a square display counts as not portrait.
			is_portrait = config.screenWidthDp < config.screenHeightDp;
			
			screen_width_dp = config.screenWidthDp;
			screen_height_dp = config.screenHeightDp;
			
			// Pixels are the dp value times density, truncated to int; any exception leaves these
			// fields at their earlier values.
			screen_width = (int)ConvertDipToPixels(screen_width_dp);
			screen_height = (int)ConvertDipToPixels(screen_height_dp);
			
			screen_min = Math.min(screen_width, screen_height);
			screen_max = Math.max(screen_width, screen_height);
		}
		catch(Exception ex) { }
	}
}
