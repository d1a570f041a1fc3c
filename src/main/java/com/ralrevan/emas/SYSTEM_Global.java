/*
 * Holds the session and settings for the whole process in static fields: login details, the
 * current agency and department, menu permissions, default form choices, option strings and the
 * chosen language. Each String setter passes its value through nonNull and each field starts as
 * "", so the String getters return non-null values. The exceptions are the position list and the
 * language, which are stored as given. updateLanguage also changes the default Locale and the
 * application resources. A set of page names records pages that must reload, and a page clears its
 * own flag with removeTempPageRequiredToRefresh.
 */
package com.ralrevan.emas;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Session and settings holder for the whole process. Every String getter returns "" (never null)
 * until its setter is called, since callers trim and upper-case the values.
 */
public class SYSTEM_Global {

	// The web service; the system property "emas.server.url" points it elsewhere.
	private static final String SERVER_URL = System.getProperty("emas.server.url", "http://localhost:8765");

	/**
	 * These start as "" and the setters keep them non-null, so callers can trim or compare them
	 * without null checks.
	 */
	private static String userName = "", userPassword = "", userID = "", userEmployeeID = "", userEmail = "";
	private static String userFullName = "", userShortName = "", userGroupName = "", userGroupDescription = "";
	private static String userSpouseAvailable = "";
	private static String currentAgencyID = "", currentDepartmentID = "";
	private static String currentAgencyName = "", currentDepartmentName = "", currentAgencyShortName = "", currentDepartmentShortName = "";
	/**
	 * This is stored exactly as passed, with no copy and no null guard, and stays null until the
	 * setter runs.
	 */
	private static List<XMLPARSER_Item> userPositionList;
	/**
	 * Starts true, before any login; only the setter is shown.
	 */
	private static boolean isLogout = true;
	private static String permissionSlidingMenuMap = "";
	private static String guestRequiredEditProfile = "", guestRequiredEditProfileMessage = "";
	private static String defaultAddEventTypeValue = "", defaultAddEventTypeRaw = "";
	private static String defaultAddFunctionStateValue = "", defaultAddFunctionStateRaw = "";
	private static String defaultAddFunctionDivisionValue = "", defaultAddFunctionDivisionRaw = "";
	private static String defaultAddFunctionDistrictValue = "", defaultAddFunctionDistrictRaw = "";
	private static String defaultAddFunctionLanguageValue = "", defaultAddFunctionLanguageRaw = "";
	/**
	 * Starts as "en"; dateSymbols treats "BM" in any case as Malay and every other value as
	 * English.
	 */
	private static String language = "en";

	/**
	 * Option strings keyed by their type name; getOptionTypeJson turns a missing type into "".
	 */
	private static final HashMap<String, String> optionTypeJson = new HashMap<String, String>();
	/**
	 * Names of pages flagged to reload. A Set makes flagging a page twice the same as flagging it
	 * once.
	 */
	private static final Set<String> tempPageRequiredToRefresh = new HashSet<String>();

	/**
	 * SERVER_URL is read once, when the class loads, so the system property must be set before the
	 * first use of this class.
	 */
	public static String getServerURL() { return SERVER_URL; }
	/**
	 * This is constant false; no code path makes it true.
	 */
	public static boolean isOffline() { return false; }

	/**
	 * Turns null into "" and is applied by every String setter in this class.
	 */
	private static String nonNull(String value) { return value == null ? "" : value; }

	/**
	 * postHttpResponse sends this value and the password below unless the caller's parameters
	 * already carry them.
	 */
	public static String getUserName() { return userName; }
	public static void setUserName(String value) { userName = nonNull(value); }
	public static String getUserPassword() { return userPassword; }
	public static void setUserPassword(String value) { userPassword = nonNull(value); }
	public static void setUserID(String value) { userID = nonNull(value); }
	public static void setUserEmployeeID(String value) { userEmployeeID = nonNull(value); }
	public static void setUserEmail(String value) { userEmail = nonNull(value); }
	public static String getUserFullName() { return userFullName; }
	public static void setUserFullName(String value) { userFullName = nonNull(value); }
	public static void setUserShortName(String value) { userShortName = nonNull(value); }
	public static String getUserGroupName() { return userGroupName; }
	public static void setUserGroupName(String value) { userGroupName = nonNull(value); }
	public static void setUserGroupDescription(String value) { userGroupDescription = nonNull(value); }
	public static void setUserPositionList(List<XMLPARSER_Item> value) { userPositionList = value; }
	public static String getUserSpouseAvailable() { return userSpouseAvailable; }
	public static void setUserSpouseAvailable(String value) { userSpouseAvailable = nonNull(value); }

	/**
	 * This value and the department id are sent as "ag_id" and "ad_id" with each request.
	 */
	public static String getCurrentAgencyID() { return currentAgencyID; }
	/**
	 * The setter is named setCurrentUser..., unlike its getter getCurrentAgencyID.
	 */
	public static void setCurrentUserAgencyID(String value) { currentAgencyID = nonNull(value); }
	public static String getCurrentDepartmentID() { return currentDepartmentID; }
	public static void setCurrentUserDepartmentID(String value) { currentDepartmentID = nonNull(value); }
	/**
	 * These names and short names have setters but no getters here.
	 */
	public static void setCurrentUserAgencyName(String value) { currentAgencyName = nonNull(value); }
	public static void setCurrentUserDepartmentName(String value) { currentDepartmentName = nonNull(value); }
	public static void setCurrentUserAgencyShortName(String value) { currentAgencyShortName = nonNull(value); }
	public static void setCurrentUserDepartmentShortName(String value) { currentDepartmentShortName = nonNull(value); }

	public static void setIsLogout(boolean value) { isLogout = value; }

	public static String getPermissionSlidingMenuMap() { return permissionSlidingMenuMap; }
	public static void setPermissionSlidingMenuMap(String value) { permissionSlidingMenuMap = nonNull(value); }

	public static String getGuestRequiredEditProfile() { return guestRequiredEditProfile; }
	public static void setGuestRequiredEditProfile(String value) { guestRequiredEditProfile = nonNull(value); }
	public static String getGuestRequiredEditProfileMessage() { return guestRequiredEditProfileMessage; }
	public static void setGuestRequiredEditProfileMessage(String value) { guestRequiredEditProfileMessage = nonNull(value); }

	/**
	 * Each default has a Value and a Raw string, stored separately, so setting one never changes
	 * the other.
	 */
	public static String getDefaultAddEventTypeValue() { return defaultAddEventTypeValue; }
	public static void setDefaultAddEventTypeValue(String value) { defaultAddEventTypeValue = nonNull(value); }
	public static String getDefaultAddEventTypeRaw() { return defaultAddEventTypeRaw; }
	public static void setDefaultAddEventTypeRaw(String value) { defaultAddEventTypeRaw = nonNull(value); }
	public static String getDefaultAddFunctionStateValue() { return defaultAddFunctionStateValue; }
	public static void setDefaultAddFunctionStateValue(String value) { defaultAddFunctionStateValue = nonNull(value); }
	public static String getDefaultAddFunctionStateRaw() { return defaultAddFunctionStateRaw; }
	public static void setDefaultAddFunctionStateRaw(String value) { defaultAddFunctionStateRaw = nonNull(value); }
	public static String getDefaultAddFunctionDivisionValue() { return defaultAddFunctionDivisionValue; }
	public static void setDefaultAddFunctionDivisionValue(String value) { defaultAddFunctionDivisionValue = nonNull(value); }
	public static String getDefaultAddFunctionDivisionRaw() { return defaultAddFunctionDivisionRaw; }
	public static void setDefaultAddFunctionDivisionRaw(String value) { defaultAddFunctionDivisionRaw = nonNull(value); }
	public static String getDefaultAddFunctionDistrictValue() { return defaultAddFunctionDistrictValue; }
	public static void setDefaultAddFunctionDistrictValue(String value) { defaultAddFunctionDistrictValue = nonNull(value); }
	public static String getDefaultAddFunctionDistrictRaw() { return defaultAddFunctionDistrictRaw; }
	public static void setDefaultAddFunctionDistrictRaw(String value) { defaultAddFunctionDistrictRaw = nonNull(value); }
	public static String getDefaultAddFunctionLanguageValue() { return defaultAddFunctionLanguageValue; }
	public static void setDefaultAddFunctionLanguageValue(String value) { defaultAddFunctionLanguageValue = nonNull(value); }
	public static String getDefaultAddFunctionLanguageRaw() { return defaultAddFunctionLanguageRaw; }
	public static void setDefaultAddFunctionLanguageRaw(String value) { defaultAddFunctionLanguageRaw = nonNull(value); }

	/** Note the order: the option string first, then the key it is stored under. */
	public static void setOptionTypeJson(String value, String type) { optionTypeJson.put(type, value); }
	/**
	 * An unknown type gives "", never null.
	 */
	public static String getOptionTypeJson(String type) { return nonNull(optionTypeJson.get(type)); }

	public static void addTempPageRequiredToRefresh(String page) { tempPageRequiredToRefresh.add(page); }
	/** Returns true only if the page was flagged, and clears the flag. */
	public static boolean removeTempPageRequiredToRefresh(String page) { return tempPageRequiredToRefresh.remove(page); }
	/**
	 * This only checks the flag and leaves it set, unlike removeTempPageRequiredToRefresh.
	 */
	public static boolean isTempPageRequiredToRefresh(String page) { return tempPageRequiredToRefresh.contains(page); }
	/**
	 * Clears every page's flag at once.
	 */
	public static void resetTempPageRequiredToRefresh() { tempPageRequiredToRefresh.clear(); }

	public static String getLanguage() { return language; }

	/** Stores the language ("en" or "bm") and switches the application's resources to it. */
	public static void updateLanguage(Context appContext, String lang) {
		// The value is stored as given, without nonNull; "bm" still selects Malay dates because
		// dateSymbols compares ignoring case.
		language = lang;
		Locale locale = new Locale(lang);
		// This changes the process-wide default Locale, so later locale-dependent formatting that
		// uses the default is affected as well.
		Locale.setDefault(locale);
		Resources resources = appContext.getResources();
		// The current configuration is copied, so only the locale changes and the other settings
		// are kept.
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	// Folders below external storage for downloaded images and files.
	public static String getExternalStrageImagesDirectory() { return "EMAS/images"; }
	/**
	 * The path is relative; generateExternalStorageFileDirectory resolves it against the external
	 * storage root.
	 */
	public static String getExternalStrageFilesDirectory() { return "EMAS/files"; }

	public static void generateExternalStorageFileDirectory() {
		// mkdirs also creates missing parent folders; its result is not checked, so a folder that
		// already exists is not an error.
		new File(Environment.getExternalStorageDirectory(), getExternalStrageImagesDirectory()).mkdirs();
		new File(Environment.getExternalStorageDirectory(), getExternalStrageFilesDirectory()).mkdirs();
	}
}
