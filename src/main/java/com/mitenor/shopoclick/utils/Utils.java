/*
 * Collects helpers that keep no state between calls. They cover text styling, fonts loaded from
 * assets, dip-to-pixel conversion, a connectivity check, a custom toast, string validation, and
 * alert dialogs that can close the calling activity. There are also date helpers that work on
 * dd/MM/yyyy text, and a parser that turns a product-list JSON response into Product objects. The
 * date helpers chain together: numberOfDaysTillToday formats today with getCurrentDateDDMMYYYY,
 * parses both dates with convertStringToDatePattern, and divides the gap in milliseconds by one
 * day.
 */
package com.mitenor.shopoclick.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.shopo.R;
import com.mitenor.shopoclick.bean.Product;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

	// custom look for spinner item text
	public  void setSpinnerItemTextStyle(Context context ,TextView tv) {
		// setTextSize(float) takes scaled pixels. The padding values are raw pixels in the order
		// left 10, top 7, right 20, bottom 7.
		tv.setTextSize(AppConstants.spinnerItemTextSize);
		tv.setPadding(10, 7, 20, 7);
		tv.setTextColor(Color.BLACK);
	}
	
	/*
	 * method for Getting the regular typeface from assets
	 */
	public  static Typeface getRalewayRegular(Context context) {

		// Each call creates a new Typeface from the asset file. A missing asset throws at runtime.
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/ArialRegular.ttf");

	}

	/*
	 * method for Getting the bold typeface from assets
	 */

	public  static Typeface getRalewayBold(Context context) {

		return Typeface.createFromAsset(context.getAssets(), "fonts/ArialBold.ttf");

	}

	/*
	 * method for getting one dip in pixels
	 */
	public static float getDip(Context context) {
		// Converts one dip to pixels, so a display with density 2.0 gives 2.0.
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				r.getDisplayMetrics());

		return px;

	}

	/*
	 * method for Checking network connectivity
	 */

	public boolean haveInternet(Context cotext) {

		// Stays false if any exception occurs, so a failed lookup is reported as no internet.
		boolean result = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) cotext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connManager.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network at all.
			if (info == null || !info.isAvailable() || !info.isConnected()) {
				result = false;
			} else {
				result = true;
			}
		} 
		catch(NullPointerException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * method for setting custom toast with respective parameters
	 */

	public void showToast(Context context, String msg, int duration) {
		duration = 1000 * duration;
		Toast toast = new Toast(context);
		View view = null;
		try {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = li.inflate(R.layout.toast_layout, null, false);
			TextView text = (TextView) view.findViewById(R.id.toast_text);
			text.setText(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The toast is always centred on the screen.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(toast.LENGTH_SHORT);

		// If inflation failed, the view stays null and nothing is shown at all.
		if (view != null) {
			try {
				toast.setView(view);
			} catch (Exception exception) {
				exception.printStackTrace();

			}
			toast.show();
		}

	}

	/*
	 * check if string is valid or not
	 */
	public boolean isValidString(String str) {
		// Returns false for null, for an empty string and for whitespace only; for example "  "
		// trims to "" and is rejected.
		if ((str != null) && !str.equals(null) && !str.equals("")
				&& !str.trim().equals(""))
			return true;

		return false;

	}

	// dialog for network related exception
	public void errorDialog(final Activity activity, Context context,
			String message, final boolean finishActivity) {

		// The context supplies the dialog, while the activity supplies the icon and is the one
		// that gets finished.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle("Network Error");
		builder.setIcon(activity.getResources().getDrawable(
				R.drawable.ic_launcher11));
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// finishActivity decides whether pressing OK also closes the calling
						// activity.
						if (finishActivity)
							activity.finish();

					}
				});

		Dialog dialog = builder.create();
		dialog.show();

	}
	/**
	 * Works like errorDialog but without a title, and pressing OK always finishes the activity.
	 */
	public void NetworkAvalability(final Activity activity, Context context,
			String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		
		builder.setIcon(activity.getResources().getDrawable(
				R.drawable.ic_launcher11));
		builder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
							activity.finish();

					}
				});

		Dialog dialog = builder.create();
		dialog.show();

	}
	// method for getting current date-month and year
		public static String getCurrentDateDDMMYYYY() {
			java.util.Date d = (java.util.Date) Calendar.getInstance().getTime();
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			// The date is formatted with dashes and the dashes are then turned into slashes, which
			// gives the dd/MM/yyyy text the parsing helpers expect.
			String currentDate = sdf.format(d).replace("-", "/");
			return currentDate;
			
		}
		// method to convert String date to Date type
				public static Date convertStringToDatePattern(String date) throws Exception {
					SimpleDateFormat dateformate = new SimpleDateFormat("dd/MM/yyyy");
					// Input that cannot be parsed throws a ParseException up to the caller. The
					// result is wrapped as a java.sql.Date.
					Date d = new Date(dateformate.parse(date).getTime());
					return d;
					
				}
				/**
				 * Returns whole days as a double; for example, a start date three days before
				 * today gives 259,200,000 / 86,400,000 = 3.0.
				 */
				public static double numberOfDaysTillToday (String startDate)throws Exception {
					Date dateStart=convertStringToDatePattern(startDate);
					Date currentdate=convertStringToDatePattern(getCurrentDateDDMMYYYY());
					// Both dates parse to midnight, and one day is 1000*60*60*24 = 86,400,000 ms.
					// Rounding absorbs the hour gained or lost across a daylight-saving change.
					// A start date in the future gives a negative count.
					return (double) Math.round(((double) ((currentdate.getTime() - dateStart.getTime()))) / ((1000 * 60 * 60 * 24)));
					
				}
				/**
				 * Calendar.add rolls past the ends of months and years, and a negative addDays
				 * moves the date backwards.
				 */
				public static String addDaysInDateDDMMYYYY(String dateDDMMYYYY,int addDays) {

				    String outputDateStr = null;
				    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy"); 
				    SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
				    java.util.Date date1 = null;
		    		try {
						date1 = df.parse(dateDDMMYYYY);
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (java.text.ParseException e) {
						e.printStackTrace();
					}
		    		System.out.println(date1);
				    Calendar cal = Calendar.getInstance();
				    cal.setTime(date1);
				    cal.add(Calendar.DATE, addDays);
				    java.util.Date date11 = cal.getTime();
				    System.out.println(date11);

				    outputDateStr = outputFormat.format(date11);
				    return outputDateStr;
					
				}

// Json parsing of the product list response
		public static ArrayList<Product> jsonParsing(String resulJson) {
			ArrayList<Product> prodList=new ArrayList<Product>();
			try {
				JSONObject obj = new JSONObject(resulJson);
				// The error object and both of its fields must be present, otherwise the result is
				// an empty list.
				JSONObject obj_err=obj.getJSONObject("error");
					
					obj_err.getString("errorCode");
					obj_err.getString("resultMsg");
				
					JSONArray obj_result=obj.getJSONArray("result");
						for(int i=0;i<obj_result.length();i++){
							
								JSONObject jObj=obj_result.getJSONObject(i);
								
								// pid, product_name, price and image are required. The other keys
								// are optional, and each is read in its own try so that a missing
								// one is skipped.
								Product prodObject=new Product(jObj.getInt("pid"),jObj.getString("product_name"));
								prodObject.setPrice(jObj.getString("price"));
								
								try {
									prodObject.setOptionId(jObj.getString("option_id"));
									
								} catch (Exception e) {
								}
								
								try {
									prodObject.setDiscountedPrice(jObj.getString("special_price"));
								} catch (Exception e) {
								}
								// When the discounted price still reads as empty after trying
								// special_price, the key special is tried instead.
								if (prodObject.getDiscountedPrice().equalsIgnoreCase("")) {
									try {
										prodObject.setDiscountedPrice(jObj.getString("special"));
									} catch (Exception e) {
									}
								}
								
								prodObject.setImageUrl(jObj.getString("image"));
								try {
									prodObject.setSpecial(jObj.getString("off"));
								} catch (Exception e) {
								}
								try{
										prodObject.setProductwishlistDescrption(jObj.getString("small_description"));
									
								}catch(Exception e){e.printStackTrace();}
								
								// A product is added only after all of its required fields have
								// been read.
								prodList.add(prodObject);
						}
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return prodList;
		}
}
