package com.ralrevan.emas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by every page: the web-service request, option strings, intent and bundle
 * values, dates and the tooltip animations.
 */
public class SYSTEM_General {

	/**
	 * POSTs the parameters, plus the session's credentials and device details, to the URI and
	 * returns the body. Failures return "NO_INTERNET", "SERVER_TIMEOUT" or "SERVER_NO_RESPONE".
	 */
	public static String postHttpResponse(Activity activity, URI uri, List<NameValuePair> params) {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return "NO_INTERNET";
		}
		if (uri == null) {
			return "SERVER_NO_RESPONE";
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		if (params != null) {
			postParams.addAll(params);
		}
		// The caller's own values (the login sends the typed credentials) are kept.
		addParamIfMissing(postParams, "__MOONLIGHT_PASSWORD__", SYSTEM_Global.getUserPassword());
		addParamIfMissing(postParams, "__MOONLIGHT_USER_ID__", SYSTEM_Global.getUserName());
		addParamIfMissing(postParams, "ag_id", SYSTEM_Global.getCurrentAgencyID());
		addParamIfMissing(postParams, "ad_id", SYSTEM_Global.getCurrentDepartmentID());
		addParamIfMissing(postParams, "__MOONLIGHT_LANG__", SYSTEM_Global.getLanguage());
		addParamIfMissing(postParams, "__MOONLIGHT_IS_NATIVE__", "1");
		addParamIfMissing(postParams, "version", getAppVersionName(activity));
		addParamIfMissing(postParams, "device_type", "android");
		addParamIfMissing(postParams, "device_version", Build.VERSION.RELEASE);

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) uri.toURL().openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(getPOSTQueryParam(postParams).getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "SERVER_NO_RESPONE";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			return "SERVER_TIMEOUT";
		} catch (Exception e) {
			Log.e("postHttpResponse", "" + e);
			return "SERVER_NO_RESPONE";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void addParamIfMissing(List<NameValuePair> params, String name, String value) {
		for (NameValuePair pair : params) {
			if (pair.getName().equals(name)) {
				return;
			}
		}
		params.add(new BasicNameValuePair(name, value));
	}

	/** name=value pairs joined by '&', URL-encoded as UTF-8. */
	public static String getPOSTQueryParam(List<NameValuePair> params) throws UnsupportedEncodingException {
		StringBuilder result = new StringBuilder();
		for (NameValuePair pair : params) {
			if (result.length() > 0) {
				result.append('&');
			}
			result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
			result.append('=');
			result.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		return result.toString();
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The String extra, or defaultValue when the intent, its extras or the value is missing. */
	public static String getIntentValue(Intent intent, String key, String defaultValue) {
		if (intent == null) {
			return defaultValue;
		}
		return getBundleValue(intent.getExtras(), key, defaultValue);
	}

	public static String getBundleValue(Bundle bundle, String key, String defaultValue) {
		if (bundle == null || bundle.get(key) == null) {
			return defaultValue;
		}
		return String.valueOf(bundle.get(key));
	}

	public static void printBundle(Intent intent) {
		Bundle bundle = intent == null ? null : intent.getExtras();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				Log.d("printBundle", key + "=" + bundle.get(key));
			}
		}
	}

	public static void printStringArray(String[] array) {
		Log.d("printStringArray", Arrays.toString(array));
	}

	/**
	 * Parses "NAME###id###ID[###PARENT_ID###PID]###SPLIT###..." into a JSONObject keyed by ID, in
	 * input order, each holding "name", "order" (0-based, as a String) and "parent_id" ("0" when
	 * absent). Records without "###id###" are skipped.
	 */
	public static JSONObject splitOPTIONJSon(String options) {
		return splitOPTIONJSon(options, null);
	}

	/** As above, keeping only the records whose parent_id equals filterByParentID, and the default row (id -1). */
	public static JSONObject splitOPTIONJSon(String options, String filterByParentID) {
		JSONObject result = new JSONObject();
		if (options == null) {
			return result;
		}
		for (String record : options.split("###SPLIT###")) {
			String[] parts = record.split("###id###", -1);
			if (parts.length != 2) {
				continue;
			}
			String[] idParts = parts[1].split("###PARENT_ID###", -1);
			String id = idParts[0];
			String parentID = idParts.length > 1 ? idParts[1] : "0";
			if (filterByParentID != null && !filterByParentID.equals(parentID) && !id.equals("-1")) {
				continue;
			}
			try {
				JSONObject option = new JSONObject();
				option.put("name", parts[0]);
				option.put("parent_id", parentID);
				result.remove(id);
				result.put(id, option);
			} catch (JSONException e) {
				Log.e("splitOPTIONJSon", "" + e);
			}
		}
		int order = 0;
		for (Iterator<String> keys = result.keys(); keys.hasNext();) {
			try {
				result.getJSONObject(keys.next()).put("order", String.valueOf(order++));
			} catch (JSONException e) {
				Log.e("splitOPTIONJSon", "" + e);
			}
		}
		return result;
	}

	/** A flat JSON object as a map, or null when the text is not a JSON object. */
	public static Map<String, String> JSONStringtoMap(String json) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(json);
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, object.getString(key));
			}
			return map;
		} catch (JSONException e) {
			return null;
		}
	}

	/** A "yyyy-MM-dd HH:mm:ss" (or plain "yyyy-MM-dd") timestamp, or null if it is neither. */
	public static Calendar dateInArray(String raw) {
		Calendar calendar = dateInArrayCustom(raw, "yyyy-MM-dd HH:mm:ss");
		return calendar != null ? calendar : dateInArrayCustom(raw, "yyyy-MM-dd");
	}

	public static Calendar dateInArrayCustom(String raw, String pattern) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat(pattern, Locale.US).parse(raw.trim()));
			return calendar;
		} catch (Exception e) {
			return null;
		}
	}

	private static DateFormatSymbols dateSymbols() {
		return new DateFormatSymbols(SYSTEM_Global.getLanguage().equalsIgnoreCase("BM") ? new Locale("ms") : Locale.ENGLISH);
	}

	/** Weekday name for Calendar.DAY_OF_WEEK (1 = Sunday); "LONG" gives the full name. */
	public static String dateWeekName(Context context, int dayOfWeek, String style) {
		DateFormatSymbols symbols = dateSymbols();
		return "LONG".equalsIgnoreCase(style) ? symbols.getWeekdays()[dayOfWeek] : symbols.getShortWeekdays()[dayOfWeek];
	}

	public static String dateWeekName(Context context, int dayOfWeek) {
		return dateWeekName(context, dayOfWeek, "SHORT");
	}

	/** Month name for the zero-based Calendar.MONTH. */
	public static String dateMonthName(Context context, int month) {
		return dateSymbols().getMonths()[month];
	}

	/** "DAY_DATE" gives "<weekday>, <day> <month>, <year>"; other styles "<day> <month>, <year>". */
	public static String dateFormatTimeCustom(String raw, String style, String inputPattern) {
		Calendar date = dateInArrayCustom(raw, inputPattern);
		if (date == null) {
			return "";
		}
		String text = date.get(Calendar.DAY_OF_MONTH) + " " + dateMonthName(null, date.get(Calendar.MONTH)) + ", " + date.get(Calendar.YEAR);
		if (style.equals("DAY_DATE")) {
			text = dateWeekName(null, date.get(Calendar.DAY_OF_WEEK), "LONG") + ", " + text;
		}
		return text;
	}

	/** Grows the view from nothing to its natural height. */
	public static void expand(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		SYSTEM_CollapseExpandAnimation animation = new SYSTEM_CollapseExpandAnimation(view, 300, INCLUDE_HeaderFooter.EXPAND);
		animation.setHeight(view.getMeasuredHeight());
		view.startAnimation(animation);
	}

	/** Shrinks the view to nothing and hides it. */
	public static void collapse(View view) {
		view.startAnimation(new SYSTEM_CollapseExpandAnimation(view, 300, INCLUDE_HeaderFooter.COLLAPSE));
	}
}
