/*
 * Maps upper-case page keys to full server URLs, choosing the right one for the user's group and
 * for offline mode. The static initializer runs once, when the class is first used. It reads
 * SYSTEM_Global.getServerURL() at that moment and stores finished URL strings, so a later change
 * to the server URL is not reflected in them. Each page key gets its own inner map with a
 * "DEFAULT" and an "OFFLINE" entry, and sometimes a group-name entry too. getURL hands off to
 * getURLWithParams, which normalises the key and the group name and picks an entry. Only online
 * URLs get parameters appended, and an unregistered key yields null.
 */
package com.ralrevan.emas;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the lookup tables are shared by every caller in the process and are
 * filled before the first call returns.
 */
public class SYSTEM_GetPageURL {
    /**
     * Outer keys are page keys and inner keys are "DEFAULT", "OFFLINE" or a user group name. All
     * of them are stored in upper case because lookups upper-case their input, so a key added here
     * with any lower-case letter could never be found.
     */
    private static final HashMap<String, Map<String, String>> arrayHashMap = new HashMap<String, Map<String, String>>();
    /**
     * Overwritten on every call to getURLWithParams with the trimmed, upper-cased group name of
     * the current user. It only carries the value from that line to the group lookup a few lines
     * later.
     */
    private static String groupName;

    /**
     * Scratch reference used only while the static block runs. Each section assigns a fresh map
     * before filling it, which keeps every page key's entries separate. If a section reused the
     * previous map instead, its puts would overwrite that earlier page's URLs, because both keys
     * would point at the same map.
     */
    private static Map<String, String> hashMap;

    static {

        // PAGE HOME
        hashMap = new HashMap<String, String>();
        // The outer key for these three entries is PAGE_HOME_GROUP, set below. This is the only
        // shown inner map with a group-specific entry besides DEFAULT and OFFLINE, so it is the
        // only page whose online URL depends on the user's group.
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/index/home");
        // Chosen online when the normalised group name equals "GUEST". For example, a group name
        // of " guest " becomes "GUEST" and resolves to the server URL plus
        // "/guest_dashboard/guest_home".
        hashMap.put("GUEST", SYSTEM_Global.getServerURL() + "/guest_dashboard/guest_home");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/home");
        arrayHashMap.put("PAGE_HOME_GROUP", hashMap);

        // PAGE PROFILE
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/index/profile");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/profile");
        // The profile paths above are registered under the key PAGE_LOGIN. A caller wanting these
        // URLs must ask for that key, because no other key maps to them.
        arrayHashMap.put("PAGE_LOGIN", hashMap);

        // PAGE LOGOUT
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/index/logout");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/logout");
        arrayHashMap.put("PAGE_LOGOUT", hashMap);

        //Backend Share Sharing Options
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/share/options");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/options");
        arrayHashMap.put("PAGE_SHARE_OPTIONS", hashMap);

        //Backend Share Country
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/share/options_country");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/options_country");
        arrayHashMap.put("PAGE_SHARE_OPTIONS_COUNTRY", hashMap);

        // GEUST FUNCTION VIEW
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/guest_dashboard/function_profile");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/guest_function_view");
        arrayHashMap.put("PAGEGUEST_FRAGMENT_FUNCTION", hashMap);

        // GEUST FUNCTION LIST
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/guest_dashboard/function_list");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/guest_function_list");
        arrayHashMap.put("PAGEGUEST_FUNCTIONS", hashMap);

        // GUEST PROFILE
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/guest_dashboard/guest_view");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/guest_view");
        arrayHashMap.put("PAGEGUEST_FRAGMENT_GUEST", hashMap);

        // GUEST UPDATE ATTENDANCE
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/guest_dashboard/update_attendance");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/update_attendance");
        arrayHashMap.put("PAGEGUEST_UPDATE_ATTENDANCE", hashMap);

        // GUEST UPDATE PROFILE
        hashMap = new HashMap<String, String>();
        // Unlike the other DEFAULT entries, this path ends in a slash. Parameters appended online
        // therefore follow it directly: params "12" give the server URL plus
        // "/guest_dashboard/guest_edit/12".
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/guest_dashboard/guest_edit/");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/guest_edit");
        arrayHashMap.put("PAGEGUEST_UPDATE_PROFILE", hashMap);

        // GUEST INVITATION CARD PREVIEW
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/guest_dashboard/generate_invitation");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/guest_generate_invitation");
        arrayHashMap.put("PAGEGUEST_INVITATION_CARD_PREVIEW", hashMap);

        // PRECENDENT
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/protocol/list");
        // The offline path segment is spelled "protocal_list", while the online one is
        // "/protocol/list". Both strings are used exactly as written, so edits must keep each
        // spelling independently.
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/protocal_list");
        arrayHashMap.put("PAGE_TABLE_PRECENDENT", hashMap);

        // GUEST WITH PRECEDENCE
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/protocol/view");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/protocal_view");
        arrayHashMap.put("PAGE_GUESTS_WITH_PROTOCOL", hashMap);

        // FRAGMENT GUEST
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/guest/view");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/get_guest_view");
        arrayHashMap.put("PAGE_FRAGMENT_GUEST", hashMap);

        // GUEST_MASTER_LISTING
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/guest/list");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/guest_master_list");
        arrayHashMap.put("PAGE_GUESTS_MASTER_LIST", hashMap);

        // EVENT LIST
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/event/list");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/event_list");
        arrayHashMap.put("PAGE_EVENTS", hashMap);

        // EVENT VIEW
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/event/view");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/event_view");
        arrayHashMap.put("PAGE_EVENT_VIEW", hashMap);

        // EVENT FUNCTION LIST
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/event/function_list");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/event_function_list");
        arrayHashMap.put("PAGE_EVENT_FUNCTIONS_LIST", hashMap);

        // EVENT GUEST LIST
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/event/guest_list");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/event_guest_list");
        arrayHashMap.put("PAGE_EVENT_GUESTS_LIST", hashMap);

        // EVENT EDIT
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/event/edit");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/event_edit");
        arrayHashMap.put("PAGE_EVENT_EDIT", hashMap);

        // EVENT DELETE
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/event/delete");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/event_delete");
        arrayHashMap.put("PAGE_EVENT_DELETE", hashMap);

        // EVENT ADD
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/event/add");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/event_add");
        arrayHashMap.put("PAGE_EVENT_ADD", hashMap);

        // Function Edit
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/edit");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_edit");
        arrayHashMap.put("PAGE_FUNCTION_EDIT", hashMap);

        // Function Delete
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/delete");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_delete");
        arrayHashMap.put("PAGE_FUNCTION_DELETE", hashMap);

        // Function Add
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/add");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_add");
        arrayHashMap.put("PAGE_FUNCTION_ADD", hashMap);

        // Function List
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/list");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_list");
        arrayHashMap.put("PAGE_FUNCTIONS", hashMap);

        // Function View
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/function_profile");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_view");
        arrayHashMap.put("PAGE_FUNCTION_VIEW", hashMap);

        // Function Guest List
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/guest_list");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_guest_list");
        arrayHashMap.put("PAGE_FUNCTION_GUESTS_LIST", hashMap);

        // Function Program List
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/program_list");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_program_list");
        arrayHashMap.put("PAGE_FUNCTION_PROGRAM_LIST", hashMap);

        // Function Lunch Venue List
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/lunch_venue");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_lunch_list");
        arrayHashMap.put("PAGE_FUNCTION_LUNCH_VENUE_LIST", hashMap);

        // Function Program Add
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/program_add");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_program_add");
        arrayHashMap.put("PAGE_FUNCTION_PROGRAM_ADD", hashMap);

        // Function Program Edit
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/program_edit");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_program_edit");
        arrayHashMap.put("PAGE_FUNCTION_PROGRAM_EDIT", hashMap);

        // Function Program Delete
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/program_delete");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_program_delete");
        arrayHashMap.put("PAGE_FUNCTION_PROGRAM_DELETE", hashMap);

        // Function Lunch Venue Add
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/lunch_venue_add");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_lunch_venue_add");
        arrayHashMap.put("PAGE_FUNCTION_LUNCH_VENUE_ADD", hashMap);

        // Function Lunch Venue Edit
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/lunch_venue_edit");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_lunch_venue_edit");
        arrayHashMap.put("PAGE_FUNCTION_LUNCH_VENUE_EDIT", hashMap);

        // Function Lunch Venue Delete
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/lunch_venue_delete");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_lunch_venue_delete");
        arrayHashMap.put("PAGE_FUNCTION_LUNCH_VENUE_DELETE", hashMap);

        // Function Update attendance
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/update_attendance");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_update_attendance");
        arrayHashMap.put("PAGE_FUNCTION_UPDATE_ATTENDANCE", hashMap);

        // Function attendance
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/get_attendance");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_get_attendance");
        arrayHashMap.put("PAGE_GET_ATTENDANCE", hashMap);

        // Function Guest ADD lsit
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/guest_add_list");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_guest_add_list");
        arrayHashMap.put("PAGE_FUNCTION_GUEST_ADD_LIST", hashMap);

        // Function add invited guest
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/guest_add");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_guest_add");
        arrayHashMap.put("PAGE_FUNCTION_GUEST_ADD", hashMap);

        // Function delete guest
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/invited_guest_delete");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_invited_guest_delete");
        arrayHashMap.put("PAGE_FUNCTION_INVITED_GUEST_DELETE", hashMap);

        // Function update actual attendance
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/update_actual_attendance");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_update_actual_attendance");
        arrayHashMap.put("PAGE_FUNCTION_UPDATE_ACTUAL_ATTENDANCE", hashMap);

        // Function cancel
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/function_cancel");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_cancel");
        arrayHashMap.put("PAGE_FUNCTION_CANCEL", hashMap);

        // Function postpone/amend
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/function_postpone");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_postpone");
        arrayHashMap.put("PAGE_FUNCTION_POSTPONE_AMEND", hashMap);

        // Function generate PDF
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/generate_pdf");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_generate_pdf");
        arrayHashMap.put("PAGE_FUNCTION_GENERATE_PDF", hashMap);

        // Function PREVIEW EMAIL
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/preview_email");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_preview_email");
        arrayHashMap.put("PAGE_FUNCTION_PREVIEW_EMAIL", hashMap);

        // Function send fax all
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/send_fax_all");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_send_fax_all");
        arrayHashMap.put("PAGE_FUNCTION_SEND_FAX_ALL", hashMap);

        // Function send email all
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/send_email_all");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/function_send_email_all");
        arrayHashMap.put("PAGE_FUNCTION_SEND_EMAIL_ALL", hashMap);

        // Function get attendance_seat
        hashMap = new HashMap<String, String>();
        // The offline paths for this and the next three seat entries have no "function_" prefix,
        // unlike the other function pages. Copy the exact strings rather than assuming the pattern
        // when adding similar pages.
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/get_attendance_seat");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/get_attendance_seat");
        arrayHashMap.put("PAGE_FUNCTION_GET_ATTENDANCE_SEAT", hashMap);

        // Function update_actual_attendance_seat
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/update_actual_attendance_seat");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/update_attendance_seat");
        arrayHashMap.put("PAGE_FUNCTION_UPDATE_ATTENDANCE_SEAT", hashMap);

        // Function SWAP SEAT
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/swap_seat");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/swap_seat");
        arrayHashMap.put("PAGE_FUNCTION_GET_SWAP_SEAT", hashMap);

        // Function EMPTY SEAT
        hashMap = new HashMap<String, String>();
        hashMap.put("DEFAULT", SYSTEM_Global.getServerURL() + "/function/empty_seat");
        hashMap.put("OFFLINE", SYSTEM_Global.getServerURL() + "/empty_seat");
        arrayHashMap.put("PAGE_FUNCTION_GET_EMPTY_SEAT", hashMap);

    }

    /**
     * Passes an empty parameter string, so an online result is exactly the stored URL. The result
     * is null for a key that is not registered, just as with getURLWithParams.
     */
    public static String getURL(String key) {
        return getURLWithParams(key, "");
    }

    /**
     * Resolves one page key for the current user in three steps. It normalises the inputs, then
     * checks offline mode first. Online, it prefers a group-specific entry and falls back to
     * DEFAULT, appending Params to whichever it picks.
     */
    public static String getURLWithParams(String key, String Params) {
        // The group name must be non-null because trim is called on it. Trimming and upper-casing
        // let " guest " match the stored "GUEST" entry.
        groupName = SYSTEM_Global.getUserGroupName().trim().toUpperCase();
        // The key must also be non-null. Normalisation lets "page_events " find the "PAGE_EVENTS"
        // entry.
        key = key.trim().toUpperCase();
        // Stays null when the key is unknown, so every caller must be ready to receive null.
        String URL = null;

        // An unregistered key skips both branches below and falls straight through to return null.
        if (arrayHashMap.containsKey(key)) {
            // Offline mode is checked before any group lookup, so an offline user gets the OFFLINE
            // entry whatever group they belong to, including "GUEST" on the home page.
            if (!SYSTEM_Global.isOffline()) {
                // group-specific page if defined, otherwise the default one
                if (arrayHashMap.get(key).containsKey(groupName)) {
                    // Example: group "GUEST", key "PAGE_HOME_GROUP", Params "/5" gives the server
                    // URL plus "/guest_dashboard/guest_home/5".
                    URL = arrayHashMap.get(key).get(groupName) + Params;
                } else {
                    // Taken for any group with no entry of its own, which on most keys means every
                    // group. Every inner map built above has a "DEFAULT" entry. A new entry
                    // without one would not return null here: it would produce the text "null"
                    // followed by Params, because Java string concatenation turns a null reference
                    // into the word null.
                    URL = arrayHashMap.get(key).get("DEFAULT") + Params;
                }
            } else {
                // Params is not appended in offline mode, so any identifier the caller passed is
                // dropped. For example, getURLWithParams("PAGE_EVENT_VIEW", "/7") offline returns
                // only the server URL plus "/event_view".
                URL = arrayHashMap.get(key).get("OFFLINE");
            }
        }
        // Returns the picked URL, or null for an unknown key. Empty Params leave the online URL
        // unchanged.
        return URL;
    }
}
