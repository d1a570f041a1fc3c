/*
 * A mutable record that carries one entry's values as plain text, with a single int and a nested
 * list of XMLPARSER_ItemSub objects. Callers fill it through the setters and read it back through
 * the getters. Each setter stores its argument unchanged, and each getter returns the stored value
 * as is. The class does no parsing, validation, conversion or cross-checking between fields.
 * Related fields, such as a display value and its raw form, are independent slots: keeping them
 * consistent is the caller's job.
 */
package com.ralrevan.emas;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets instances go through Java object serialization. items_subs is an
 * ordinary field, so it is written along with the strings. The list and its elements therefore
 * also have to be serializable, or writing the object fails with NotSerializableException.
 */
public class XMLPARSER_Item implements Serializable {
	/**
	 * Holds nested entries under this one. It stays null until setItemSubs is called, so readers
	 * must handle null as well as an empty list.
	 */
	private List<XMLPARSER_ItemSub>						items_subs;
	
	/**
	 * The ag_ and ad_ fields form two parallel groups, each with an id, a name and a short name,
	 * plus a combined ag_ad value. Setting one of them never fills or changes the others.
	 */
	private String									ag_ad;
	private String									ag_id;
	private String									ad_id;
	private String									ag_name;
	private String									ag_short_name;
	private String									ad_name;
	private String									ad_short_name;
	/**
	 * date and date_raw are stored side by side with no conversion between them. If a caller
	 * updates only one, the two can disagree, and getDate still returns the stale text.
	 */
	private String									date;
	private String									date_raw;
	private String									title;
	private String									description;
	private String									asset_parent_name;
	private String									asset_sub_name;
	/**
	 * The only primitive field. It cannot hold null, so an unset asset ID reads as 0 and looks the
	 * same as a real ID of 0.
	 */
	private int										asset_id;
	
	/**
	 * A general block of identity and contact values. id is a String like the rest, so numeric IDs
	 * are kept as text and compared as text by any caller.
	 */
	private String									name;
	private String									id;
	private String									type;
	private String									protocol_no;
	private String									rank_no;
	private String									guest_rank;
	private String									designation;
	/**
	 * deleted is a String, not a boolean. Any flag meaning depends on the text the caller stores,
	 * because nothing here interprets it.
	 */
	private String									deleted;
	private String									main_designation;
	private String									agency;
	private String									address;
	private String									telephone_no;
	private String									position;
	private String									fax;
	
	/**
	 * Function and event values come in id/name pairs. ref_no and ref_type are likewise
	 * independent strings with no link between them.
	 */
	private String									function_id;
	private String									function_name;
	private String									event_id;
	private String									event_name;
	private String									ref_no;
	private String									ref_type;
	private String									guest_honour;
	private String									location;
	private String									label;
	/**
	 * deceased, active and inactive are three separate strings. Nothing prevents active and
	 * inactive from both being set, so code that reads them decides which one wins.
	 */
	private String									deceased;
	private String									active;
	private String									inactive;
	private String									group;
	/**
	 * Start and end values for date-time and date are kept only in their raw text form, with no
	 * check that start comes before end.
	 */
	private String									date_time_start_raw;
	private String									date_time_end_raw;
	private String									start_date_raw;
	private String									end_date_raw;
	private String									opposition;
	private String									blacklist;
	private String									to_be_deleted;
	
	/**
	 * This designation triple sits alongside the earlier designation and main_designation fields.
	 * The two groups are not linked, so setting one does not fill the other.
	 */
	private String									designation_id;
	private String									designation_name;
	private String									designation_main;
	
	private String									code;
	private String									time;
	private String									detail;
	
	/**
	 * guest_rank_no is distinct from guest_rank and rank_no. Each is read and written only through
	 * its own accessor pair.
	 */
	private String									guest_rank_no;
	
	/**
	 * Event type, attendance and reply each keep a display value and a _raw value as separate
	 * fields. The status field stands alone.
	 */
	private String									event_type;
	private String									event_type_raw;
	private String									attend;
	private String									attend_raw;
	private String									spouse_name;
	private String									spouse_id;
	
	private String									reply;
	private String									reply_raw;
	private String									status;
	
	/**
	 * The agency_ group repeats agency, address, telephone and fax information that also has
	 * fields above. Either set can be filled without the other.
	 */
	private String									agency_id;
	private String									agency_name;
	private String									protocol_id;
	private String									protocol_type;
	private String									protocol_rank_no;
	private String									agency_address;
	private String									agency_phone;
	private String									agency_fax;
	
	/**
	 * Attendance-response values are held as strings whatever they hold. A numeric reading
	 * requires the caller to parse them and handle null.
	 */
	private String									attending;
	private String									attending_with_spouse;
	private String									not_attending;
	private String									not_response;
	private String									representative;
	private String									representative_name;
	/**
	 * Each _tbl field pairs with a person or representative name field. Name and table value are
	 * set separately, so one can be present without the other.
	 */
	private String									representative_tbl;
	private String									spouse_representative_name;
	private String									spouse_representative_tbl;
	private String									guest_representative_name;
	private String									guest_representative_tbl;
	private String									guest_id;
	private String									guest_name;
	private String									guest_tbl;
	private String									spouse_tbl;
	
	private String									invited_id;
	private String									invited_with_spouse;
	
	/**
	 * Mail, fax and reply-from-guest each pair a value with a _date_raw string. The date stays as
	 * unparsed text.
	 */
	private String									mail_to_guest;
	private String									mail_to_guest_date_raw;
	private String									fax_to_guest;
	private String									fax_to_guest_date_raw;
	private String									reply_from_guest;
	private String									reply_from_guest_date_raw;
	
	private String									reply_mode;
	private String									reply_mode_raw;
	
	private String									spouse_exist;
	
	/**
	 * Permission values are strings rather than booleans. Any check on them is a text comparison
	 * made by the caller, and null is possible until they are set.
	 */
	private String									permission_add;
	private String									permission_edit;
	private String									permission_delete;
	private String									permission_guest_delete;
	
	private String									permission_fax;
	private String									permission_email;
	private String									permission_email_preview;
	private String									permission_fax_preview;
	
	private String									table_no;
	private String									option;
	
	/**
	 * table_arrangement_exist, like spouse_exist above, is a string that the caller interprets. No
	 * method in this class reads it.
	 */
	private String									table_arrangement_exist;
	
	private String permission_update_actual_attendance;
	
	/**
	 * Puts the object into an all-unset state. Each reference field is set to null through its
	 * setter, and asset_id is set to 0. Readers must therefore expect null from any String getter
	 * and from getItemSubs until a value is stored.
	 */
	public XMLPARSER_Item() {
		// The list starts as null rather than an empty list, so code that iterates getItemSubs on
		// a fresh object has to check for null first.
		setItemSubs(null);
		setAgAd(null);
		setAgID(null);
		setAdID(null);
		setAgName(null);
		setAgShortName(null);
		setAdName(null);
		setAdShortName(null);
		setDate(null);
		setDateRaw(null);
		setTitle(null);
		setDescription(null);
		setAssetParentName(null);
		setAssetSubName(null);
		// asset_id takes 0 here because an int field cannot be null.
		setAssetID(0);
		setName(null);
		setID(null);
		setType(null);
		setProtocolNo(null);
		setRankNo(null);
		setGuestRank(null);
		setDesignation(null);
		setDeleted(null);
		setMainDesignation(null);
		setAgency(null);
		setAddress(null);
		setTelephoneNo(null);
		setPosition(null);
		setFax(null);
		setDeceased(null);
		setActive(null);
		setInactive(null);
		setGroup(null);
		setDateTimeStartRaw(null);
		setDateTimeEndRaw(null);
		setFunctionName(null);
		setEventName(null);
		setRefNo(null);
		setEventID(null);
		setFunctionID(null);
		setGuestHonour(null);
		setAttending(null);
		setAttendingWithSpouse(null);
		setNotAttending(null);
		setNotResponse(null);
		setRepresentative(null);
		setReplyFromGuest(null);
		setReplyFromGuestDateRaw(null);
		setCode(null);
		setTime(null);
		setDetail(null);
		setGuestRankNo(null);
		setDesignationID(null);
		setDesignationName(null);
		setProtocolID(null);
		setProtocolType(null);
		setDesignationMain(null);
		setAgencyID(null);
		setAgencyName(null);
		setAgencyAddress(null);
		setAgencyPhone(null);
		setAgencyFax(null);
		setProtocolRankNo(null);
		setRefType(null);
		setEndDateRaw(null);
		setStartDateRaw(null);
		setOpposition(null);
		setBlacklist(null);
		setToBeDeleted(null);
		setLocation(null);
		setLabel(null);
		setPermissionEdit(null);
		setPermissionDelete(null);
		setPermissionAdd(null);
		setEventType(null);
		setEventTypeRaw(null);
		setReplyRaw(null);
		setReply(null);
		setInvitedWithSpouse(null);
		setMailToGuest(null);
		setMailToGuestDateRaw(null);
		setFaxToGuest(null);
		setFaxToGuestDateRaw(null);
		setRepresentativeName(null);
		setStatus(null);
		setAttendRaw(null);
		setAttend(null);
		setInvitedID(null);
		setReplyModeRaw(null);
		setReplyMode(null);
		setSpouseExist(null);
		setPermissionGuestDelete(null);
		setPermissionFax(null);
		setPermissionEmail(null);
		setPermissionEmailPreview(null);
		setPermissionFaxPreview(null);
		setTableNo(null);
		setOption(null);
		setTableArrangementExist(null);
		setGuestId(null);
		setGuestName(null);
		setGuestTbl(null);
		setSpouseId(null);
		setSpouseName(null);
		setSpouseTbl(null);
		setRepresentativeTbl(null);
		setSpouseRepresentativeName(null);
		setSpouseRepresentativeTbl(null);
		setPermissionUpdateActualAttendance(null);
		setGuestRepresentativeName(null);
		setGuestRepresentativeTbl(null);
	}
	
	/**
	 * The caller's list reference is stored directly, not copied. Adding to or removing from that
	 * list afterwards changes what getItemSubs returns.
	 */
	public void setItemSubs(List<XMLPARSER_ItemSub> value) {
		items_subs = value;
	}
	/**
	 * Returns the same list instance that was stored. Changes made through the returned list are
	 * visible to every holder of this object.
	 */
	public List<XMLPARSER_ItemSub> getItemSubs() {
		return items_subs;
	}
	
	/**
	 * The accessors that follow use one pattern: the getter returns the field, and the setter
	 * overwrites it with whatever it is given, including null or empty text, without trimming.
	 */
	public String getAgAd() {
		return ag_ad;
	}
	public void setAgAd(String value) {
		ag_ad = value;
	}
	public String getAgID() {
		return ag_id;
	}
	public void setAgID(String value) {
		ag_id = value;
	}
	public String getAdID() {
		return ad_id;
	}
	public void setAdID(String value) {
		ad_id = value;
	}
	public String getAgName() {
		return ag_name;
	}
	public void setAgName(String value) {
		ag_name = value;
	}
	public String getAgShortName() {
		return ag_short_name;
	}
	public void setAgShortName(String value) {
		ag_short_name = value;
	}
	public String getAdName() {
		return ad_name;
	}
	public void setAdName(String value) {
		ad_name = value;
	}
	public String getAdShortName() {
		return ad_short_name;
	}
	public void setAdShortName(String value) {
		ad_short_name = value;
	}
	public String getDate() {
		return date;
	}
	/**
	 * Only date is replaced. date_raw keeps its old value unless setDateRaw is also called.
	 */
	public void setDate(String value) {
		date = value;
	}
	public String getDateRaw() {
		return date_raw;
	}
	public void setDateRaw(String value) {
		date_raw = value;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String value) {
		title = value;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String value) {
		description = value;
	}
	public String getAssetParentName() {
		return asset_parent_name;
	}
	public void setAssetParentName(String value) {
		asset_parent_name = value;
	}
	public String getAssetSubName() {
		return asset_sub_name;
	}
	public void setAssetSubName(String value) {
		asset_sub_name = value;
	}
	/**
	 * Returns 0 both for a fresh object and for an explicit ID of 0. Callers cannot tell the two
	 * apart from this value alone.
	 */
	public int getAssetID() {
		return asset_id;
	}
	public void setAssetID(int value) {
		asset_id = value;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String value) {
		name = value;
	}
	/**
	 * The accessor spelling is irregular across the class: getID and getAgID end in upper-case ID,
	 * while getGuestId and getSpouseId use Id. Code that locates accessors by name has to match
	 * each spelling exactly.
	 */
	public String getID() {
		return id;
	}
	public void setID(String value) {
		id = value;
	}
	public String getType() {
		return type;
	}
	public void setType(String value) {
		type = value;
	}
	public String getProtocolNo() {
		return protocol_no;
	}
	public void setProtocolNo(String value) {
		protocol_no = value;
	}
	public String getRankNo() {
		return rank_no;
	}
	public void setRankNo(String value) {
		rank_no = value;
	}
	public String getGuestRank() {
		return guest_rank;
	}
	public void setGuestRank(String value) {
		guest_rank = value;
	}
	public String getDesignation() {
		return designation;
	}
	public void setDesignation(String value) {
		designation = value;
	}
	public String getDeleted() {
		return deleted;
	}
	/**
	 * Stores the text exactly as given. For example, "1", "true" and "Y" are all kept as different
	 * strings, and no normalisation happens.
	 */
	public void setDeleted(String value) {
		deleted = value;
	}
	public String getMainDesignation() {
		return main_designation;
	}
	public void setMainDesignation(String value) {
		main_designation = value;
	}
	public String getAgency() {
		return agency;
	}
	public void setAgency(String value) {
		agency = value;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String value) {
		address = value;
	}
	public String getTelephoneNo() {
		return telephone_no;
	}
	public void setTelephoneNo(String value) {
		telephone_no = value;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String value) {
		position = value;
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String value) {
		fax = value;
	}
	
	public String getFunctionID() {
		return function_id;
	}
	/**
	 * The parameter is named str in this group, aValue and value elsewhere. Only the name differs;
	 * the behaviour is the same plain assignment.
	 */
	public void setFunctionID(String str) {
		function_id = str;
	}
	public String getFunctionName() {
		return function_name;
	}
	public void setFunctionName(String str) {
		function_name = str;
	}
	public String getEventID() {
		return event_id;
	}
	public void setEventID(String str) {
		event_id = str;
	}
	public String getEventName() {
		return event_name;
	}
	public void setEventName(String str) {
		event_name = str;
	}
	public String getRefNo() {
		return ref_no;
	}
	public void setRefNo(String str) {
		ref_no = str;
	}
	public String getRefType() {
		return ref_type;
	}
	public void setRefType(String str) {
		ref_type = str;
	}
	public String getGuestHonour() {
		return guest_honour;
	}
	public void setGuestHonour(String str) {
		guest_honour = str;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String str) {
		location = str;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String str) {
		label = str;
	}
	public String getDeceased() {
		return deceased;
	}
	public void setDeceased(String str) {
		deceased = str;
	}
	public String getActive() {
		return active;
	}
	public void setActive(String str) {
		active = str;
	}
	public String getInactive() {
		return inactive;
	}
	public void setInactive(String str) {
		inactive = str;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String str) {
		group = str;
	}
	public String getDateTimeStartRaw() {
		return date_time_start_raw;
	}
	public void setDateTimeStartRaw(String str) {
		date_time_start_raw = str;
	}
	public String getDateTimeEndRaw() {
		return date_time_end_raw;
	}
	public void setDateTimeEndRaw(String str) {
		date_time_end_raw = str;
	}
	/**
	 * The end-date accessors come before the start-date ones. Order in the class has no effect,
	 * and nothing compares the two values.
	 */
	public String getEndDateRaw() {
		return end_date_raw;
	}
	public void setEndDateRaw(String str) {
		end_date_raw = str;
	}
	public String getStartDateRaw() {
		return start_date_raw;
	}
	public void setStartDateRaw(String str) {
		start_date_raw = str;
	}
	public String getOpposition() {
		return opposition;
	}
	public void setOpposition(String str) {
		opposition = str;
	}
	public String getBlacklist() {
		return blacklist;
	}
	public void setBlacklist(String str) {
		blacklist = str;
	}
	public String getToBeDeleted() {
		return to_be_deleted;
	}
	public void setToBeDeleted(String str) {
		to_be_deleted = str;
	}
	
	public String getDesignationID() {
		return designation_id;
	}
	/**
	 * Sets only designation_id. getDesignation and getMainDesignation keep returning their own
	 * fields.
	 */
	public void setDesignationID(String aValue) {
		designation_id = aValue;
	}
	public String getDesignationName() {
		return designation_name;
	}
	public void setDesignationName(String aValue) {
		designation_name = aValue;
	}
	public String getDesignationMain() {
		return designation_main;
	}
	public void setDesignationMain(String aValue) {
		designation_main = aValue;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String aValue) {
		code = aValue;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String aValue) {
		time = aValue;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String aValue) {
		detail = aValue;
	}

	public String getGuestRankNo() {
		return guest_rank_no;
	}
	public void setGuestRankNo(String value) {
		guest_rank_no = value;
	}
	
	public String getEventType() {
		return event_type;
	}
	public void setEventType(String value) {
		event_type = value;
	}
	public String getEventTypeRaw() {
		return event_type_raw;
	}
	public void setEventTypeRaw(String value) {
		event_type_raw = value;
	}
	public String getAttend() {
		return attend;
	}
	/**
	 * attend and attend_raw change independently. A caller that updates attendance should set both
	 * if readers use both getters.
	 */
	public void setAttend(String value) {
		attend = value;
	}
	public String getAttendRaw() {
		return attend_raw;
	}
	public void setAttendRaw(String value) {
		attend_raw = value;
	}
	public String getSpouseName() {
		return spouse_name;
	}
	public void setSpouseName(String value) {
		spouse_name = value;
	}
	public String getSpouseId() {
		return spouse_id;
	}
	public void setSpouseId(String value) {
		spouse_id = value;
	}
	/**
	 * In this group the setter is declared before the getter. The pair behaves exactly like the
	 * others.
	 */
	public void setReply(String value) {
		reply = value;
	}
	public String getReply() {
		return reply;
	}
	public void setReplyRaw(String value) {
		reply_raw = value;
	}
	public String getReplyRaw() {
		return reply_raw;
	}
	public void setStatus(String value) {
		status = value;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * The agency_ setters fill only this group. getAgency, getAddress, getTelephoneNo and getFax
	 * still return their separate fields.
	 */
	public void setAgencyID(String value) {
		agency_id = value;
	}
	public String getAgencyID() {
		return agency_id;
	}
	public void setAgencyName(String value) {
		agency_name = value;
	}
	public String getAgencyName() {
		return agency_name;
	}
	public void setProtocolID(String value) {
		protocol_id = value;
	}
	public String getProtocolID() {
		return protocol_id;
	}
	public void setProtocolType(String value) {
		protocol_type = value;
	}
	public String getProtocolType() {
		return protocol_type;
	}
	public void setProtocolRankNo(String value) {
		protocol_rank_no = value;
	}
	public String getProtocolRankNo() {
		return protocol_rank_no;
	}
	public void setAgencyAddress(String value) {
		agency_address = value;
	}
	public String getAgencyAddress() {
		return agency_address;
	}
	public void setAgencyPhone(String value) {
		agency_phone = value;
	}
	public String getAgencyPhone() {
		return agency_phone;
	}
	public void setAgencyFax(String value) {
		agency_fax = value;
	}
	public String getAgencyFax() {
		return agency_fax;
	}
	public String getAttending() {
		return attending;
	}
	/**
	 * Accepts any string. A value such as "3" stays text, so summing attendance needs a parse that
	 * handles null and non-numeric input.
	 */
	public void setAttending(String value) {
		attending = value;
	}
	public String getAttendingWithSpouse() {
		return attending_with_spouse;
	}
	public void setAttendingWithSpouse(String value) {
		attending_with_spouse = value;
	}
	public String getNotAttending() {
		return not_attending;
	}
	public void setNotAttending(String value) {
		not_attending = value;
	}
	public String getNotResponse() {
		return not_response;
	}
	public void setNotResponse(String value) {
		not_response = value;
	}
	public String getRepresentative() {
		return representative;
	}
	public void setRepresentative(String value) {
		representative = value;
	}
	public String getRepresentativeName() {
		return representative_name;
	}
	public void setRepresentativeName(String value) {
		representative_name = value;
	}
	public String getRepresentativeTbl() {
		return representative_tbl;
	}
	/**
	 * Stores the representative's table value apart from representative_name. Both must be set to
	 * keep the pair complete.
	 */
	public void setRepresentativeTbl(String value) {
		representative_tbl = value;
	}
	public String getSpouseRepresentativeName() {
		return spouse_representative_name;
	}
	public void setSpouseRepresentativeName(String value) {
		spouse_representative_name = value;
	}
	public String getSpouseRepresentativeTbl() {
		return spouse_representative_tbl;
	}
	public void setSpouseRepresentativeTbl(String value) {
		spouse_representative_tbl = value;
	}
	public String getGuestRepresentativeName() {
		return guest_representative_name;
	}
	public void setGuestRepresentativeName(String value) {
		guest_representative_name = value;
	}
	public String getGuestRepresentativeTbl() {
		return guest_representative_tbl;
	}
	public void setGuestRepresentativeTbl(String value) {
		guest_representative_tbl = value;
	}
	public String getGuestId() {
		return guest_id;
	}
	/**
	 * The guest fields (id, name, table) are set one by one. A partly filled guest, for example a
	 * name with a null table value, is a possible state.
	 */
	public void setGuestId(String value) {
		guest_id = value;
	}
	public String getGuestName() {
		return guest_name;
	}
	public void setGuestName(String value) {
		guest_name = value;
	}
	public String getGuestTbl() {
		return guest_tbl;
	}
	public void setGuestTbl(String value) {
		guest_tbl = value;
	}
	public String getSpouseTbl() {
		return spouse_tbl;
	}
	public void setSpouseTbl(String value) {
		spouse_tbl = value;
	}
	public String getInvitedID() {
		return invited_id;
	}
	/**
	 * Note the upper-case ID in getInvitedID and setInvitedID, unlike getGuestId and getSpouseId.
	 */
	public void setInvitedID(String value) {
		invited_id = value;
	}
	public String getInvitedWithSpouse() {
		return invited_with_spouse;
	}
	public void setInvitedWithSpouse(String value) {
		invited_with_spouse = value;
	}
	public String getMailToGuest() {
		return mail_to_guest;
	}
	public void setMailToGuest(String value) {
		mail_to_guest = value;
	}
	public String getMailToGuestDateRaw() {
		return mail_to_guest_date_raw;
	}
	/**
	 * The date for the mail value is stored as raw text next to mail_to_guest. Setting the value
	 * leaves this date unchanged.
	 */
	public void setMailToGuestDateRaw(String value) {
		mail_to_guest_date_raw = value;
	}
	public String getFaxToGuest() {
		return fax_to_guest;
	}
	public void setFaxToGuest(String value) {
		fax_to_guest = value;
	}
	public String getFaxToGuestDateRaw() {
		return fax_to_guest_date_raw;
	}
	public void setFaxToGuestDateRaw(String value) {
		fax_to_guest_date_raw = value;
	}
	public String getReplyFromGuest() {
		return reply_from_guest;
	}
	public void setReplyFromGuest(String value) {
		reply_from_guest = value;
	}
	public String getReplyFromGuestDateRaw() {
		return reply_from_guest_date_raw;
	}
	public void setReplyFromGuestDateRaw(String value) {
		reply_from_guest_date_raw = value;
	}
	public String getReplyMode() {
		return reply_mode;
	}
	/**
	 * reply_mode and reply_mode_raw follow the same independent display/raw pairing as reply and
	 * reply_raw.
	 */
	public void setReplyMode(String value) {
		reply_mode = value;
	}
	public String getReplyModeRaw() {
		return reply_mode_raw;
	}
	public void setReplyModeRaw(String value) {
		reply_mode_raw = value;
	}
	public String getSpouseExist() {
		return spouse_exist;
	}
	/**
	 * spouse_exist is a string. Its meaning, and its agreement with spouse_id and spouse_name, is
	 * left entirely to callers.
	 */
	public void setSpouseExist(String value) {
		spouse_exist = value;
	}
	public String getPermissionAdd() {
		return permission_add;
	}
	/**
	 * Each permission field has its own setter, and none implies another. For example, setting
	 * edit permission leaves add and delete as they were, null on a fresh object.
	 */
	public void setPermissionAdd(String value) {
		permission_add = value;
	}
	public String getPermissionEdit() {
		return permission_edit;
	}
	public void setPermissionEdit(String value) {
		permission_edit = value;
	}
	public String getPermissionDelete() {
		return permission_delete;
	}
	public void setPermissionDelete(String value) {
		permission_delete = value;
	}
	public String getPermissionGuestDelete() {
		return permission_guest_delete;
	}
	public void setPermissionGuestDelete(String value) {
		permission_guest_delete = value;
	}
	public String getPermissionFax() {
		return permission_fax;
	}
	public void setPermissionFax(String value) {
		permission_fax = value;
	}
	public String getPermissionEmail() {
		return permission_email;
	}
	public void setPermissionEmail(String value) {
		permission_email = value;
	}
	public String getPermissionEmailPreview() {
		return permission_email_preview;
	}
	public void setPermissionEmailPreview(String value) {
		permission_email_preview = value;
	}
	public String getPermissionFaxPreview() {
		return permission_fax_preview;
	}
	public void setPermissionFaxPreview(String value) {
		permission_fax_preview = value;
	}
	public String getTableNo() {
		return table_no;
	}
	/**
	 * table_no is kept as text, so a value like "07" keeps its leading zero and sorts as a string.
	 */
	public void setTableNo(String value) {
		table_no = value;
	}
	public String getOption() {
		return option;
	}
	public void setOption(String value) {
		option = value;
	}
	/**
	 * Setter declared before getter; like the other flags, the value is stored without
	 * interpretation.
	 */
	public void setTableArrangementExist(String value) {
		table_arrangement_exist = value;
	}
	public String getTableArrangementExist() {
		return table_arrangement_exist;
	}
	/**
	 * The last permission pair. Like the others, it returns null until set, because the
	 * constructor clears it too.
	 */
	public String getPermissionUpdateActualAttendance() {
		return permission_update_actual_attendance;
	}
	public void setPermissionUpdateActualAttendance(String value) {
		permission_update_actual_attendance = value;
	}
}
