/*
 * Holds one record of text values, plus a list of XMLPARSER_Item and three int page counters,
 * behind one getter and one setter for each field. No accessor reads any field but its own, so
 * there is no shared state between methods and no required call order: a caller builds an
 * instance, sets whichever values it has and reads them back. The constructor passes null through
 * the setters, giving a blank record. Values are stored and returned exactly as given, with no
 * parsing, trimming, validation or copying, so flags, counts and dates all stay as text the caller
 * must interpret.
 */
package com.ralrevan.emas;

import java.util.List;

/**
 * Instances are mutable and have no synchronization, so an instance filled on one thread and read
 * on another needs the caller to order the handover. The class does not override equals, hashCode
 * or toString, so two records holding identical text are unequal under equals and print in the
 * default Object form.
 */
public class XMLPARSER_Channel {

	/**
	 * Holds the list reference exactly as passed to setItem. It is null after construction and
	 * after setItem(null), so callers must test for null before iterating. The class neither
	 * creates nor copies the list.
	 */
	private List<XMLPARSER_Item> item;
	/**
	 * Every value in this declaration is a String, including those whose names suggest flags,
	 * counts, identifiers or dates. Nothing here converts them, so a permission stays text and a
	 * caller must compare it by content with equals, not with ==. Each field has its own accessor
	 * pair and nothing ties one field to another.
	 */
	private String page_datetime_generate,
		header,
		full_name,
		short_name,
		user_id,
		employee_id,
		user_email,
		agency_id,
		department_id,
		profile_picture_url,
		qr_code,
	
		authentication_method,
		authetication_method,
		permission_guest_allowed_response,
		permission_guest_delete,
	
		permission_edit,
		permission_delete,
		permission_add,
		permission_update_actual_attendance,
		permission_update_guest_response,
		permission_view_guest_response,
		permission_view_actual_attendance,
	
		permission_menu_general_home,
		permission_menu_general_profile,
		permission_menu_general_functions,
		permission_menu_admin_table_of_precendent,
		permission_menu_admin_guest_master_list,
		permission_menu_admin_events,
		permission_menu_admin_functions,
		permission_menu_admin_attendance,
		permission_menu_setting_language,
		permission_menu_setting_logout,
	
		permission_cancel,
		permission_postpone,
		permission_amend,
		permission_fax,
		permission_email,
		permission_email_preview,
		permission_fax_preview,
		permission_view_invitation,
	
		ref_no,
		ref_type,
		status,
		title,
		spouse_title,
		guest_name,
		decorations,
		spouse_decorations,
		ic_no,
		spouse_ic_no,
		gender,
		spouse_gender,
		type_of_guest,
		spouse_type_of_guest,
		group,
		spouse_group,
		remark,
		spouse_remark,
		country,
		state,
		home_address,
		postal_address,
		tel_no_office,
		tel_no_home,
		tel_no_mobile,
		fax,
		email,
	
		spouse_ref_no,
		spouse_ref_type,
		spouse_status,
		spouse_guest_name,
	
		personal_assistant_name,
		personal_assistant_tel_no_home,
		personal_assistant_tel_no_mobile,
		personal_assistant_email,
	
		private_secretary_name,
		private_secretary_tel_no_home,
		private_secretary_tel_no_mobile,
		private_secretary_email,
	
		driver_name,
		driver_tel_no_home,
		driver_tel_no_mobile,
	
		deceased,
		active,
		inactive,
	
		spouse_deceased,
		spouse_deceased_date_raw,
		deceased_date_raw,
	
		publish_to_public,
		organiser,
		organiser_tel_no_office,
		organiser_fax,
		organiser_website,
		organiser_email,
		contact_person,
		contact_person_tel_no_office,
		contact_person_tel_no_mobile,
		contact_person_email,
		detail,
		code,
		name,
		type,
		date_time_start_raw,
		date_time_end_raw,
		group_name,
		group_desc,
	
		spouse_available,
	
		spouse_profile_picture_url,
		
		event_id,
		function_id,
		category,
		level,
		state_locale,
		division_locale,
		district_locale,
		town,
		venue,
		map_url,
		website_url,
		time_start,
		time_end,
		dress_code,
		description,
		inv_title,
		inv_reply_to,
		invite_sent,
		is_postponed,
		is_amended_function,
		reply_from_guest_date_raw,
		invited_id,
		reply_from_guest,
		representative_name,
		representative_tbl,
		response_mode,
		division,
		district,
		date_raw,
		guest_honour,
		
		country_generated_date,
		option_attendance,
		option_attendance_default,
		guest_required_edit_profile,
		guest_required_edit_profile_message,
		
		option_tbl,
		option_tbl_type,
		guest_tbl,
		spouse_name,
		spouse_tbl,
		spouse_representative_name,
		spouse_representative_tbl,
		spouse_id,
		response,
		guest_id,
		guest_representative_name,
		guest_representative_tbl,
		guests_name,
		headcount,
		
		
		option_event,  option_function_level, option_function_category, option_function_type, option_designation_status, option_guest_group, option_guest_position,
		option_guest_status, option_guest_type, option_gender, option_country, option_country_state, option_country_state_division, option_country_state_division_district,
		option_guest_response_mode,
		
		option_function_guest_response_spouse,
		option_function_guest_response_single,
		option_function_guest_response,
		
		
		
		option_protocol_type,
		option_invite_guest,
		option_function_status,
		option_function_language,
		option_actual_attendance,
		spouse_picture_url,
		ag_id,
		ad_id, 
		option_actual_attendance_single,
		
		last_id,
	
		opposition,
		blacklist,
		to_be_deleted,
		manpower,
		duration,
		due_days,
		
		function_name
		;
	
	// table arrangement variable
	private String seat_location,
				   to_table_no, 
				   current_seat, 
				   current_table_no, 
				   current_seat_no,			   
				   arr_id,
				   table_arrangement_exist;		
				

	/**
	 * Pairs such as country_raw with country, lang_raw with lang, reply_raw with reply and
	 * attend_raw with attend are separate fields with separate setters. Setting one member of a
	 * pair leaves the other as it was, so a caller that needs both must set both.
	 */
	private String country_raw,
					state_raw,
					division_raw,
					district_raw,
					lang,
					type_raw,
					cost,
					lang_raw,
					event_type,
					event_type_raw,
					reply_mode_raw,
					reply_mode,
					reply_raw,
					reply,
					attend_raw,
					attend,
					spouse_exist;
	
	/**
	 * Each default_add_* setting is split into a _raw field and a _value field, set independently.
	 * For instance setDefaultAddFunctionStateRaw changes only default_add_function_state_raw, and
	 * getDefaultAddFunctionStateValue keeps returning whatever was last given to its own setter.
	 */
	private String default_add_event_type_value,
					default_add_event_type_raw,
					
					default_add_function_state_raw,
					default_add_function_state_value,
					
					default_add_function_division_raw,
					default_add_function_division_value,
					
					default_add_function_district_raw,
					default_add_function_district_value,
	
					default_add_function_language_raw,
					default_add_function_language_value;
	/**
	 * Start and end dates are kept as unparsed text; nothing checks that either is a valid date or
	 * that the end comes after the start.
	 */
	private String start_date_raw,
	end_date_raw;
	/**
	 * Rank numbers and identifiers here are Strings as well, so ordering them as text is lexical.
	 * String.compareTo puts "10" before "9", and a caller that needs numeric order must parse them
	 * first.
	 */
	private String id,
		protocol_rank_no,
		protocol_id,
		guest_rank_no,
		mail_to_guest,
		mail_to_guest_date_raw,
		fax_to_guest,
		fax_to_guest_date_raw,
		invited_with_spouse;

	/**
	 * These are the only primitive fields. The constructor never sets them, so they start at 0,
	 * and no code here relates them: current_page may be set above total_page or below 1 without
	 * complaint.
	 */
	private int current_page,
			page_per_records,
			total_page
			;	
	/**
	 * date is the one String field the constructor does not pass to a setter. It still starts as
	 * null, the Java default for an unset reference field.
	 */
	private String date;
	
	/**
	 * Each call hands null to a setter, which is the value Java already gives an unset reference
	 * field, so the result is a blank record: the item list and the String fields are null while
	 * the three page counters keep their default 0. Because every value goes through its setter
	 * rather than straight to the field, any work a setter does also runs at construction.
	 */
	public XMLPARSER_Channel()
	{
		// getItem returns null until a list is supplied, so code reading a freshly built record
		// sees no list at all rather than an empty one.
		setItem(null);
		
		// The order of these calls has no effect, because each setter writes only its own field
		// and reads nothing.
		setPageDatetimeGenerate(null);
		setHeader(null);
		
		setFullName(null);
		setShortName(null);
		setUserID(null);
		setEmployeeID(null);
		setUserEmail(null);
		setAgencyID(null);
		setDepartmentID(null);
		setProfilePictureURL(null);
		// setAuthenticationMethod and setAutheticationMethod, called further down, write two
		// distinct fields, authentication_method and authetication_method. Setting or clearing one
		// leaves the other untouched.
		setAuthenticationMethod(null);
		
		setRefNo(null);
		setStatus(null);
		setTitle(null);
		setGuestName(null);
		setDecorations(null);
		setICNo(null);
		setGender(null);
		setTypeOfGuest(null);
		setGroup(null);
		setRemark(null);
		setCountry(null);
		setState(null);
		setHomeAddress(null);
		setPostalAddress(null);
		setTelNoOffice(null);
		setTelNoHome(null);
		setTelNoMobile(null);
		setFax(null);
		setEmail(null);
		
		setSpouseProfilePictureURL(null);
		setSpouseRefNo(null);
		setSpouseStatus(null);
		setSpouseTitle(null);
		setSpouseGuestName(null);
		setSpouseDecorations(null);
		setSpouseICNo(null);
		setSpouseGender(null);
		setSpouseTypeOfGuest(null);
		setSpouseGroup(null);
		setSpouseRemark(null);
		
		setPersonalAssistantName(null);
		setPersonalAssistantTelNoHome(null);
		setPersonalAssistantTelNoMobile(null);
		setPersonalAssistantEmail(null);
		
		setPrivateSecretaryName(null);
		setPrivateSecretaryTelNoHome(null);
		setPrivateSecretaryTelNoMobile(null);
		setPrivateSecretaryEmail(null);
		
		setDriverName(null);
		setDriverTelNoHome(null);
		setDriverTelNoMobile(null);
		
		setDeceased(null);
		setActive(null);
		setInactive(null);
		
		setSpouseDeceased(null);
		setSpouseDeceasedDateRaw(null);
		setDeceasedDateRaw(null);
		
		setPublishToPublic(null);
		setOrganiser(null);
		setOrganiserTelNoOffice(null);
		setOrganiserFax(null);
		setOrganiserWebsite(null);
		setOrganiserEmail(null);
		
		setContactPerson(null);
		setContactPersonTelNoOffice(null);
		setContactPersonTelNoMobile(null);
		setContactPersonEmail(null);
		
		setDetail(null);
		setCode(null);
		setName(null);
		setType(null);
		
		setDateTimeStartRaw(null);
		setDateTimeEndRaw(null);
		
		setGroupName(null);
		setGroupDesc(null);
		setPermissionMenuGeneralHome(null);
		setPermissionMenuGeneralProfile(null);
		setPermissionMenuGeneralFunctions(null);
		setPermissionMenuAdminTableOfPrecendent(null);
		setPermissionMenuAdminGuestMasterList(null);
		
		setPermissionMenuAdminEvents(null);
		setPermissionMenuAdminFunctions(null);
		setPermissionMenuAdminAttendance(null);
		
		setPermissionMenuSettingLanguage(null);
		setPermissionMenuSettingLogout(null);
		
		setPermissionGuestDelete(null);
		
		setSpouseAvailable(null);
		
		setEventID(null);
		setFunctionID(null);
		setCategory(null);
		setLevel(null);
		setStateLocale(null);
		setDivisionLocale(null);
		setDistrictLocale(null);
		setTown(null);
		setVenue(null);
		setMapURL(null);
		setWebsiteURL(null);
		setTimeStart(null);
		setTimeEnd(null);
		setDressCode(null);
		setDescription(null);
		setInvTitle(null);
		setInvReplyTo(null);
		setInviteSent(null);
		// setIsSostponed is the setter that writes the is_postponed field.
		setIsSostponed(null);
		setIsAmendedFunction(null);
		setReplyFromGuestDateRaw(null);
		setInvitedID(null);
		setReplyFromGuest(null);
		setRepresentativeName(null);
		setResponseMode(null);
		setDivision(null);
		setDistrict(null);
		setDateRaw(null);
		setGuestHonour(null);
		
		setCountryGeneratedDate(null);
		
		setOptionEvent(null);
		setOptionFunctionGuestResponseSpouse(null);
		setOptionFunctionGuestResponseSingle(null);
		setOptionProtocolType(null);
		setOptionInviteGuest(null);
		setOptionFunctionCategory(null);
		setOptionFunctionLevel(null);
		setOptionFunctionType(null);
		setOptionDesignationStatus(null);
		setOptionGuestGroup(null);
		setOptionGuestPosition(null);
		setOptionGuestResponseMode(null);
		setOptionGuestStatus(null);
		setOptionGuestType(null);
		setOptionGender(null);
		setOptionCountry(null);
		setOptionCountryState(null);
		setOptionCountryStateDivision(null);
		setOptionCountryStateDivisionDistrict(null);
		setOptionFunctionStatus(null);
		setOptionActualAttendance(null);
		setOptionFunctionGuestResponse(null);
		
		setQRCode(null);
		
		setPermissionGuestAllowedResponse(null);
		
		// Clears authetication_method, a separate field from the authentication_method cleared
		// earlier.
		setAutheticationMethod(null);
		
		setRefType(null);
		setSpouseRefType(null);
		setStartDateRaw(null);
		setEndDateRaw(null);
		
		setID(null);
		setOpposition(null);
		setBlacklist(null);
		setToBeDeleted(null);
		setManPower(null);
		setDuration(null);
		setDueDays(null);
		
		setCountryRaw(null);
		setStateRaw(null);
		setDivisionRaw(null);
		setDistrictRaw(null);
		setLang(null);
		setOptionFunctionLanguage(null);
		setTypeRaw(null);
    	setDefaultAddEventTypeValue(null);
    	setDefaultAddEventTypeRaw(null);
    	setDefaultAddFunctionStateRaw(null);
    	setDefaultAddFunctionStateValue(null);
    	setDefaultAddFunctionDivisionRaw(null);
    	setDefaultAddFunctionDivisionValue(null);
    	setDefaultAddFunctionDistrictRaw(null);
    	setDefaultAddFunctionDistrictValue(null);
    	setCost(null);
    	setLangRaw(null);
		
    	
    	setPermissionEdit(null);
    	setPermissionDelete(null);
    	setPermissionAdd(null);
    	setEventType(null);
    	setEventTypeRaw(null);
    	setPermissionUpdateGuestResponse(null);
    	setPermissionViewGuestResponse(null);
    	setPermissionViewActualAttendance(null);
    	setPermissionUpdateActualAttendance(null);
    	setDefaultAddFunctionLanguageRaw(null);
    	setDefaultAddFunctionLanguageValue(null);
    	setProtocolRankNo(null);
    	setProtocolID(null);
    	setGuestRankNo(null);
    	setMailToGuest(null);
    	setMailToGuestDateRaw(null);
    	setFaxToGuest(null);
    	setFaxToGuestDateRaw(null);
    	setInvitedWithSpouse(null);
    	setReplyModeRaw(null);
    	setReplyMode(null);
    	setReplyRaw(null);
    	setReply(null);
    	setAttendRaw(null);
    	setAttend(null);
    	setFunctionName(null);

    	setOptionActualAttendanceSingle(null);
    	setSpouseExist(null);
    	setPermissionCancel(null);
    	setPermissionPostpone(null);
    	setPermissionAmend(null);
    	setPermissionFax(null);
    	setPermissionEmail(null);
    	setPermissionEmailPreview(null);
    	setPermissionFaxPreview(null);
    	setPermissionViewInvitation(null);
    	
    	setSpousePictureURL(null);
    	setAgID(null);
    	setAdID(null);
    	setHeadcount(null);
		setLastID(null);
		setGuestRequiredEditProfile(null);
		setGuestRequiredEditProfileMessage(null);
		setOptionAttendance(null);
		setOptionAttendanceDefault(null);
		setResponse(null);
		setRepresentativeTbl(null);
		setGuestTbl(null);
		setSpouseRepresentativeTbl(null);
		setSpouseName(null);
		setSpouseTbl(null);
		setSpouseRepresentativeName(null);
		// setspouseId, spelled with a lower-case s, is the only setter for spouse_id.
		setspouseId(null);
		setOptionTbl(null);
		setOptionTblType(null);
		setSeatLocation(null);
		setToTableNo(null);
		setCurrentSeat(null);
		setCurrentTableNo(null);
		setCurrentSeatNo(null);
		// setarr_id is the setter for arr_id; both keep the underscore form, so callers must use
		// that exact name.
		setarr_id(null);
		setTableArrangementExist(null);
		
		// guest_id is distinct from id, which setID cleared above; each has its own accessor pair.
		setGuestId(null); 
		setGuestRepresentativeName(null);
	    setGuestRepresentativeTbl(null);
	    setGuestsName(null);
	    
	}
	
	/**
	 * Returns the same list object that was passed to setItem, not a copy, so changes the caller
	 * makes to that list show through every later getItem call. The result is null when no list
	 * was set.
	 */
	public List<XMLPARSER_Item> getItem()
	{
		return item;
	}
	/**
	 * The generation time is kept exactly as received; nothing here parses it into a date type or
	 * checks its format.
	 */
	public String getPageDatetimeGenerate()
	{
		return page_datetime_generate;
	}
	
	public void setPageDatetimeGenerate(String page_datetime_generate)
	{
		this.page_datetime_generate = page_datetime_generate;
	}

	/**
	 * Returns header as stored, which is null until setHeader receives a value.
	 */
	public String getHeader() 
	{
		return header;
	}
	public void setHeader(String header) 
	{
		this.header = header;
	}
	/**
	 * Stores the caller's list reference directly. Passing null clears it while an empty list is
	 * kept as empty, so getItem lets callers tell the two apart.
	 */
	public void setItem(List<XMLPARSER_Item> item)
	{
		this.item = item;
	}

	/**
	 * Returns 0 until setCurrentPage is called, since the constructor leaves this primitive at its
	 * default.
	 */
	public int getCurrentPage() {
		
		return current_page;
	}
	/**
	 * Accepts any int, including zero and negative values, with no check against getTotalPage.
	 */
	public void setCurrentPage(int value) {
		current_page = value;		
	}

	/**
	 * Returns 0 until set, because the field is a primitive.
	 */
	public int getPagePerRecords() {
		return page_per_records;
	}
	/**
	 * page_per_records has no lower bound here. A caller dividing a record count by it must handle
	 * 0 itself, since int division by zero throws ArithmeticException.
	 */
	public void setPagePerRecords(int value) {
		page_per_records = value;
	}

	/**
	 * total_page is returned as stored; nothing here computes it from the item list or from
	 * page_per_records.
	 */
	public int getTotalPage() {
		return total_page;
	}
	public void setTotalPage(int value) {
		total_page=value;
	}
	/**
	 * date has no link to date_raw, start_date_raw or the other *_raw fields; each is read and
	 * written on its own.
	 */
	public String getDate() {
		return date;
	}
	
	public void setDate(String value)
	{
		date = value;
	}
	
	/**
	 * full_name and short_name are separate fields, and neither is derived from the other.
	 */
	public String getFullName()
	{
		return full_name;
	}
	public void setFullName(String full_name)
	{
		this.full_name = full_name;
	}
	public String getShortName()
	{
		return short_name;
	}
	public void setShortName(String short_name)
	{
		this.short_name = short_name;
	}
	/**
	 * user_id, employee_id, agency_id and department_id are held as Strings, so any leading zeros
	 * or separators in an identifier pass through unchanged.
	 */
	public String getUserID()
	{
		return user_id;
	}
	public void setUserID(String user_id)
	{
		this.user_id = user_id;
	}
	public String getEmployeeID()
	{
		return employee_id;
	}
	public void setEmployeeID(String employee_id)
	{
		this.employee_id = employee_id;
	}
	
	/**
	 * user_email is separate from email, which holds another address under its own accessors.
	 */
	public String getUserEmail()
	{
		return user_email;
	}
	public void setUserEmail(String user_email)
	{
		this.user_email = user_email;
	}
	public String getAgencyID()
	{
		return agency_id;
	}
	public void setAgencyID(String agency_id)
	{
		this.agency_id = agency_id;
	}
	public String getDepartmentID()
	{
		return department_id;
	}
	public void setDepartmentID(String department_id)
	{
		this.department_id = department_id;
	}
	/**
	 * profile_picture_url is one of three picture fields; spouse_profile_picture_url and
	 * spouse_picture_url each have their own accessors and do not share storage with it.
	 */
	public String getProfilePictureURL()
	{
		return profile_picture_url;
	}
	public void setProfilePictureURL(String value)
	{
		this.profile_picture_url = value;
	}
	/**
	 * Reads authentication_method. getAutheticationMethod reads a different field, so a value
	 * stored through setAuthenticationMethod is not seen there.
	 */
	public String getAuthenticationMethod()
	{
		return authentication_method;
	}
	public void setAuthenticationMethod(String value)
	{
		this.authentication_method = value;
	}
	/**
	 * ref_no and ref_type are paired by name only; setRefNo leaves ref_type unchanged.
	 */
	public String getRefNo()
	{
		return ref_no;
	}
	public void setRefNo(String value)
	{
		this.ref_no = value;
	}
	public String getStatus()
	{
		return status;
	}
	public void setStatus(String value)
	{
		this.status = value;
	}
	public String getTitle()
	{
		return title;
	}
	public void setTitle(String value)
	{
		this.title = value;
	}
	public String getGuestName()
	{
		return guest_name;
	}
	public void setGuestName(String value)
	{
		this.guest_name = value;
	}
	public String getDecorations()
	{
		return decorations;
	}
	public void setDecorations(String value)
	{
		this.decorations = value;
	}
	/**
	 * ic_no is stored as text, so any separators or leading zeros in the number survive.
	 */
	public String getICNo()
	{
		return ic_no;
	}
	public void setICNo(String value)
	{
		this.ic_no = value;
	}
	public String getGender()
	{
		return gender;
	}
	public void setGender(String value)
	{
		this.gender = value;
	}
	public String getTypeOfGuest()
	{
		return type_of_guest;
	}
	public void setTypeOfGuest(String value)
	{
		this.type_of_guest = value;
	}
	public String getGroup()
	{
		return group;
	}
	public void setGroup(String value)
	{
		this.group = value;
	}
	public String getRemark()
	{
		return remark;
	}
	public void setRemark(String value)
	{
		this.remark = value;
	}
	/**
	 * country, state, division and district are separate from country_raw, state_raw, division_raw
	 * and district_raw, each set through its own setter.
	 */
	public String getCountry()
	{
		return country;
	}
	public void setCountry(String value)
	{
		this.country = value;
	}
	public String getState()
	{
		return state;
	}
	public void setState(String value)
	{
		this.state = value;
	}
	public String getHomeAddress()
	{
		return home_address;
	}
	public void setHomeAddress(String value)
	{
		this.home_address = value;
	}
	public String getPostalAddress()
	{
		return postal_address;
	}
	public void setPostalAddress(String value)
	{
		this.postal_address = value;
	}
	/**
	 * The three telephone fields are independent; none falls back to another when it is null.
	 */
	public String getTelNoOffice()
	{
		return tel_no_office;
	} 
	public void setTelNoOffice(String value)
	{
		this.tel_no_office = value;
	}
	public String getTelNoHome()
	{
		return tel_no_home;
	} 
	public void setTelNoHome(String value)
	{
		this.tel_no_home = value;
	} 
	public String getTelNoMobile()
	{
		return tel_no_mobile;
	} 
	public void setTelNoMobile(String value)
	{
		this.tel_no_mobile = value;
	}
	public String getFax()
	{
		return fax;
	}
	public void setFax(String value)
	{
		this.fax = value;
	}
	public String getEmail()
	{
		return email;
	}
	public void setEmail(String value)
	{
		this.email = value;
	}
	
	/**
	 * Reads spouse_profile_picture_url, which is not the same field as spouse_picture_url read by
	 * getSpousePictureURL.
	 */
	public String getSpouseProfilePictureURL()
	{
		return spouse_profile_picture_url;
	}
	public void setSpouseProfilePictureURL(String value)
	{
		this.spouse_profile_picture_url = value;
	}
	/**
	 * Each spouse_* field is kept apart from its guest counterpart, so changing ref_no leaves
	 * spouse_ref_no as it was.
	 */
	public String getSpouseRefNo()
	{
		return spouse_ref_no;
	}
	public void setSpouseRefNo(String value)
	{
		this.spouse_ref_no = value;
	}
	public String getSpouseStatus()
	{
		return spouse_status;
	}
	public void setSpouseStatus(String value)
	{
		this.spouse_status = value;
	}
	public String getSpouseTitle()
	{
		return spouse_title;
	}
	public void setSpouseTitle(String value)
	{
		this.spouse_title = value;
	}
	public String getSpouseGuestName()
	{
		return spouse_guest_name;
	}
	public void setSpouseGuestName(String value)
	{
		this.spouse_guest_name = value;
	}
	public String getSpouseDecorations()
	{
		return spouse_decorations;
	}
	public void setSpouseDecorations(String value)
	{
		this.spouse_decorations = value;
	}
	public String getSpouseICNo()
	{
		return spouse_ic_no;
	}
	public void setSpouseICNo(String value)
	{
		this.spouse_ic_no = value;
	}
	public String getSpouseGender()
	{
		return spouse_gender;
	}
	public void setSpouseGender(String value)
	{
		this.spouse_gender = value;
	}
	public String getSpouseTypeOfGuest()
	{
		return spouse_type_of_guest;
	}
	public void setSpouseTypeOfGuest(String value)
	{
		this.spouse_type_of_guest = value;
	}
	public String getSpouseGroup()
	{
		return spouse_group;
	}
	public void setSpouseGroup(String value)
	{
		this.spouse_group = value;
	}
	public String getSpouseRemark()
	{
		return spouse_remark;
	}
	public void setSpouseRemark(String value)
	{
		this.spouse_remark = value;
	}
	/**
	 * The personal assistant, private secretary and driver groups each hold their own name and
	 * numbers; the driver group has no email field.
	 */
	public String getPersonalAssistantName()
	{
		return personal_assistant_name;
	}
	public void setPersonalAssistantName(String value)
	{
		this.personal_assistant_name = value;
	}
	public String getPersonalAssistantTelNoHome()
	{
		return personal_assistant_tel_no_home;
	}
	public void setPersonalAssistantTelNoHome(String value)
	{
		this.personal_assistant_tel_no_home = value;
	}
	public String getPersonalAssistantTelNoMobile()
	{
		return personal_assistant_tel_no_mobile;
	}
	public void setPersonalAssistantTelNoMobile(String value)
	{
		this.personal_assistant_tel_no_mobile = value;
	}
	public String getPersonalAssistantEmail()
	{
		return personal_assistant_email;
	}
	public void setPersonalAssistantEmail(String value)
	{
		this.personal_assistant_email = value;
	}
	public String getPrivateSecretaryName()
	{
		return private_secretary_name;
	}
	public void setPrivateSecretaryName(String value)
	{
		this.private_secretary_name = value;
	}
	public String getPrivateSecretaryTelNoHome()
	{
		return private_secretary_tel_no_home;
	}
	public void setPrivateSecretaryTelNoHome(String value)
	{
		this.private_secretary_tel_no_home = value;
	}
	public String getPrivateSecretaryTelNoMobile()
	{
		return private_secretary_tel_no_mobile;
	}
	public void setPrivateSecretaryTelNoMobile(String value)
	{
		this.private_secretary_tel_no_mobile = value;
	}
	public String getPrivateSecretaryEmail()
	{
		return private_secretary_email;
	}
	public void setPrivateSecretaryEmail(String value)
	{
		this.private_secretary_email = value;
	}
	public String getDriverName()
	{
		return driver_name;
	}
	public void setDriverName(String value)
	{
		this.driver_name = value;
	}
	public String getDriverTelNoHome()
	{
		return driver_tel_no_home;
	}
	public void setDriverTelNoHome(String value)
	{
		this.driver_tel_no_home = value;
	}
	public String getDriverTelNoMobile()
	{
		return driver_tel_no_mobile;
	}
	public void setDriverTelNoMobile(String value)
	{
		this.driver_tel_no_mobile = value;
	}
	
	/**
	 * deceased is a String, not a boolean, so its meaning rests entirely on the text the caller
	 * stores and compares.
	 */
	public String getDeceased()
	{
		return deceased;
	}
	public void setDeceased(String value)
	{
		this.deceased = value;
	}
	/**
	 * active and inactive are two separate fields; nothing keeps them opposite, so both may hold
	 * the same value at once.
	 */
	public String getActive()
	{
		return active;
	}
	public void setActive(String value)
	{
		this.active = value;
	}
	
	public String getInactive()
	{
		return inactive;
	}
	public void setInactive(String value)
	{
		this.inactive = value;
	}
	
	public String getSpouseDeceased()
	{
		return spouse_deceased;
	}
	public void setSpouseDeceased(String value)
	{
		this.spouse_deceased = value;
	}
	
	/**
	 * Deceased dates for guest and spouse are kept as raw text in separate fields, with no link to
	 * the deceased flags.
	 */
	public String getSpouseDeceasedDateRaw()
	{
		return spouse_deceased_date_raw;
	}
	public void setSpouseDeceasedDateRaw(String value)
	{
		this.spouse_deceased_date_raw = value;
	}
	
	public String getDeceasedDateRaw()
	{
		return deceased_date_raw;
	}
	public void setDeceasedDateRaw(String value)
	{
		this.deceased_date_raw = value;
	}
	
	/**
	 * publish_to_public is text like the other flags, returned exactly as stored.
	 */
	public String getPublishToPublic()
	{
		return publish_to_public;
	}
	public void setPublishToPublic(String value)
	{
		this.publish_to_public = value;
	}
	
	/**
	 * Organiser and contact person details sit in separate field groups with nothing linking them.
	 */
	public String getOrganiser()
	{
		return organiser;
	}
	public void setOrganiser(String value)
	{
		this.organiser = value;
	}
	
	public String getOrganiserTelNoOffice()
	{
		return organiser_tel_no_office;
	}
	public void setOrganiserTelNoOffice(String value)
	{
		this.organiser_tel_no_office = value;
	}
	
	public String getOrganiserFax()
	{
		return organiser_fax;
	}
	public void setOrganiserFax(String value)
	{
		this.organiser_fax = value;
	}
	public String getOrganiserWebsite()
	{
		return organiser_website;
	}
	public void setOrganiserWebsite(String value)
	{
		this.organiser_website = value;
	}
	public String getOrganiserEmail()
	{
		return organiser_email;
	}
	public void setOrganiserEmail(String value)
	{
		this.organiser_email = value;
	}
	
	public String getContactPerson()
	{
		return contact_person;
	}
	public void setContactPerson(String value)
	{
		this.contact_person = value;
	}
	
	public String getContactPersonTelNoOffice()
	{
		return contact_person_tel_no_office;
	}
	public void setContactPersonTelNoOffice(String value)
	{
		this.contact_person_tel_no_office = value;
	}
	
	public String getContactPersonTelNoMobile()
	{
		return contact_person_tel_no_mobile;
	}
	public void setContactPersonTelNoMobile(String value)
	{
		this.contact_person_tel_no_mobile = value;
	}
	public String getContactPersonEmail()
	{
		return contact_person_email;
	}
	public void setContactPersonEmail(String value)
	{
		this.contact_person_email = value;
	}
	/**
	 * detail, code, name and type carry no owner prefix and share no storage with group_name,
	 * function_name or event_type.
	 */
	public String getDetail()
	{
		return detail;
	}
	public void setDetail(String value)
	{
		this.detail = value;
	}
	public String getCode()
	{
		return code;
	}
	public void setCode(String value)
	{
		this.code = value;
	}
	public String getName()
	{
		return name;
	}
	public void setName(String value)
	{
		this.name = value;
	}
	public String getType()
	{
		return type;
	}
	public void setType(String value)
	{
		this.type = value;
	}
	
	/**
	 * The start and end timestamps are stored as received text; no ordering between them is
	 * checked.
	 */
	public String getDateTimeStartRaw()
	{
		return date_time_start_raw;
	}
	public void setDateTimeStartRaw(String value)
	{
		this.date_time_start_raw = value;
	}
	
	public String getDateTimeEndRaw()
	{
		return date_time_end_raw;
	}
	public void setDateTimeEndRaw(String value)
	{
		this.date_time_end_raw = value;
	}
	
	/**
	 * group_name and group_desc are set independently, so a name may exist without a description.
	 */
	public String getGroupName()
	{
		return group_name;
	}
	public void setGroupName(String value)
	{
		this.group_name = value;
	}
	public String getGroupDesc()
	{
		return group_desc;
	}
	public void setGroupDesc(String value)
	{
		this.group_desc = value;
	}
	/**
	 * Each menu permission is its own String field read back exactly as set; this class does not
	 * decide what a value means.
	 */
	public String getPermissionMenuGeneralHome()
	{
		return permission_menu_general_home;
	}
	public void setPermissionMenuGeneralHome(String value)
	{
		this.permission_menu_general_home = value;
	}
	public String getPermissionMenuGeneralProfile()
	{
		return permission_menu_general_profile;
	}
	public void setPermissionMenuGeneralProfile(String value)
	{
		this.permission_menu_general_profile = value;
	}
	public String getPermissionMenuGeneralFunctions()
	{
		return permission_menu_general_functions;
	}
	public void setPermissionMenuGeneralFunctions(String value)
	{
		this.permission_menu_general_functions = value;
	}
	/**
	 * The accessor name keeps the spelling Precendent, matching the field
	 * permission_menu_admin_table_of_precendent.
	 */
	public String getPermissionMenuAdminTableOfPrecendent()
	{
		return permission_menu_admin_table_of_precendent;
	}
	public void setPermissionMenuAdminTableOfPrecendent(String value)
	{
		this.permission_menu_admin_table_of_precendent = value;
	}
	public String getPermissionMenuAdminGuestMasterList()
	{
		return permission_menu_admin_guest_master_list;
	}
	public void setPermissionMenuAdminGuestMasterList(String value)
	{
		this.permission_menu_admin_guest_master_list = value;
	}
	public String getPermissionMenuAdminEvents()
	{
		return permission_menu_admin_events;
	}
	public void setPermissionMenuAdminEvents(String value)
	{
		this.permission_menu_admin_events = value;
	}
	public String getPermissionMenuAdminFunctions()
	{
		return permission_menu_admin_functions;
	}
	public void setPermissionMenuAdminFunctions(String value)
	{
		this.permission_menu_admin_functions = value;
	}
	public String getPermissionMenuAdminAttendance()
	{
		return permission_menu_admin_attendance;
	}
	public void setPermissionMenuAdminAttendance(String value)
	{
		this.permission_menu_admin_attendance = value;
	}
	public String getPermissionMenuSettingLanguage()
	{
		return permission_menu_setting_language;
	}
	public void setPermissionMenuSettingLanguage(String value)
	{
		this.permission_menu_setting_language = value;
	}
	public String getPermissionMenuSettingLogout()
	{
		return permission_menu_setting_logout;
	}
	public void setPermissionMenuSettingLogout(String value)
	{
		this.permission_menu_setting_logout = value;
	}
	
	/**
	 * spouse_available, spouse_exist and invited_with_spouse are three separate fields; none is
	 * derived from the others.
	 */
	public String getSpouseAvailable()
	{
		return spouse_available;
	}
	public void setSpouseAvailable(String value)
	{
		this.spouse_available = value;
	}
	
	/**
	 * event_id and function_id are stored separately, and nothing here checks that the two belong
	 * together.
	 */
	public String getEventID()
	{
		return event_id;
	}
	public void setEventID(String value)
	{
		this.event_id = value;
	}
	public String getFunctionID()
	{
		return function_id;
	}
	public void setFunctionID(String value)
	{
		this.function_id = value;
	}
	public String getCategory()
	{
		return category;
	}
	public void setCategory(String value)
	{
		this.category = value;
	}
	
	public String getLevel()
	{
		return level;
	}
	public void setLevel(String value)
	{
		this.level = value;
	}
	
	/**
	 * state_locale, division_locale and district_locale are separate from state, division and
	 * district and from the *_raw fields.
	 */
	public String getStateLocale()
	{
		return state_locale;
	}
	public void setStateLocale(String value)
	{
		this.state_locale = value;
	}
	
	public String getDivisionLocale()
	{
		return division_locale;
	}
	public void setDivisionLocale(String value)
	{
		this.division_locale = value;
	}
	
	public String getDistrictLocale()
	{
		return district_locale;
	}
	public void setDistrictLocale(String value)
	{
		this.district_locale = value;
	}
	
	public String getTown()
	{
		return town;
	}
	public void setTown(String value)
	{
		this.town = value;
	}
	public String getVenue()
	{
		return venue;
	}
	public void setVenue(String value)
	{
		this.venue = value;
	}
	public String getMapURL()
	{
		return map_url;
	}
	public void setMapURL(String value)
	{
		this.map_url = value;
	}
	public String getWebsiteURL()
	{
		return website_url;
	}
	public void setWebsiteURL(String value)
	{
		this.website_url = value;
	}
	/**
	 * time_start and time_end are separate from date_time_start_raw and date_time_end_raw; each
	 * pair is set on its own.
	 */
	public String getTimeStart()
	{
		return time_start;
	}
	public void setTimeStart(String value)
	{
		this.time_start = value;
	}
	public String getTimeEnd()
	{
		return time_end;
	}
	public void setTimeEnd(String value)
	{
		this.time_end = value;
	}
	public String getDressCode()
	{
		return dress_code;
	}
	public void setDressCode(String value)
	{
		this.dress_code = value;
	}
	public String getDescription()
	{
		return description;
	}
	public void setDescription(String value)
	{
		this.description = value;
	}
	public String getInvTitle()
	{
		return inv_title;
	}
	public void setInvTitle(String value)
	{
		this.inv_title = value;
	}
	public String getInvReplyTo()
	{
		return inv_reply_to;
	}
	public void setInvReplyTo(String value)
	{
		this.inv_reply_to = value;
	}
	public String getInviteSent()
	{
		return invite_sent;
	}
	public void setInviteSent(String value)
	{
		this.invite_sent = value;
	}
	/**
	 * getIsSostponed returns the is_postponed field.
	 */
	public String getIsSostponed()
	{
		return is_postponed;
	}
	public void setIsSostponed(String value)
	{
		this.is_postponed = value;
	}
	public String getIsAmendedFunction()
	{
		return is_amended_function;
	}
	public void setIsAmendedFunction(String value)
	{
		this.is_amended_function = value;
	}
	
	/**
	 * The reply date is raw text, independent of reply_from_guest; setting a reply does not stamp
	 * a date.
	 */
	public String getReplyFromGuestDateRaw()
	{
		return reply_from_guest_date_raw;
	}
	public void setReplyFromGuestDateRaw(String value)
	{
		this.reply_from_guest_date_raw = value;
	}
	
	public String getInvitedID()
	{
		return invited_id;
	}
	public void setInvitedID(String value)
	{
		this.invited_id = value;
	}
	
	/**
	 * reply_from_guest, reply, reply_raw and response are four separate fields, each with its own
	 * accessors.
	 */
	public String getReplyFromGuest()
	{
		return reply_from_guest;
	}
	public void setReplyFromGuest(String value)
	{
		this.reply_from_guest = value;
	}
	
	/**
	 * representative_name is distinct from guest_representative_name and
	 * spouse_representative_name, which have their own fields.
	 */
	public String getRepresentativeName()
	{
		return representative_name;
	}
	public void setRepresentativeName(String value)
	{
		this.representative_name = value;
	}
	
	/**
	 * response_mode is separate from reply_mode and reply_mode_raw.
	 */
	public String getResponseMode()
	{
		return response_mode;
	}
	public void setResponseMode(String value)
	{
		this.response_mode = value;
	}
	
	public String getDivision()
	{
		return division;
	}
	public void setDivision(String value)
	{
		this.division = value;
	}
	public String getDistrict()
	{
		return district;
	}
	public void setDistrict(String value)
	{
		this.district = value;
	}
	
	/**
	 * date_raw is unparsed text with no link to date or to the other *_raw date fields.
	 */
	public String getDateRaw()
	{
		return date_raw;
	}
	public void setDateRaw(String value)
	{
		this.date_raw = value;
	}
	
	public String getGuestHonour()
	{
		return guest_honour;
	}
	public void setGuestHonour(String value)
	{
		this.guest_honour = value;
	}
	public String getQRCode()
	{
		return qr_code;
	}
	public void setQRCode(String value)
	{
		this.qr_code = value;
	}
	public String getPermissionGuestAllowedResponse()
	{
		return permission_guest_allowed_response;
	}
	public void setPermissionGuestAllowedResponse(String value)
	{
		this.permission_guest_allowed_response = value;
	}
	
	public String getPermissionGuestDelete()
	{
		return permission_guest_delete;
	}
	public void setPermissionGuestDelete(String value)
	{
		this.permission_guest_delete = value;
	}
	/**
	 * Reads authetication_method, kept apart from authentication_method.
	 */
	public String getAutheticationMethod()
	{
		return authetication_method;
	}
	public void setAutheticationMethod(String value)
	{
		this.authetication_method = value;
	}
	public String getRefType()
	{
		return ref_type;
	}
	public void setRefType(String value)
	{
		this.ref_type = value;
	}
	public String getSpouseRefType()
	{
		return spouse_ref_type;
	}
	public void setSpouseRefType(String value)
	{
		this.spouse_ref_type = value;
	}
	
	public String getStartDateRaw()
	{
		return start_date_raw;
	}
	public void setStartDateRaw(String value)
	{
		this.start_date_raw = value;
	}
	
	public String getEndDateRaw()
	{
		return end_date_raw;
	}
	public void setEndDateRaw(String value)
	{
		this.end_date_raw = value;
	}
	
	/**
	 * id is distinct from guest_id, invited_id, spouse_id, protocol_id and the other *_id fields.
	 */
	public String getID()
	{
		return id;
	}
	public void setID(String value)
	{
		this.id = value;
	}
	
	public String getOpposition()
	{
		return opposition;
	}
	public void setOpposition(String value)
	{
		this.opposition = value;
	}
	
	public String getBlacklist()
	{
		return blacklist;
	}
	public void setBlacklist(String value)
	{
		this.blacklist = value;
	}
	
	public String getToBeDeleted()
	{
		return to_be_deleted;
	}
	public void setToBeDeleted(String value)
	{
		this.to_be_deleted = value;
	}
	
	/**
	 * getManPower and setManPower use the field manpower.
	 */
	public String getManPower()
	{
		return manpower;
	}
	public void setManPower(String value)
	{
		this.manpower = value;
	}
	
	public String getDuration()
	{
		return duration;
	}
	public void setDuration(String value)
	{
		this.duration = value;
	}
	
	/**
	 * due_days and duration are Strings. A caller doing arithmetic must parse them first, and
	 * Integer.parseInt throws NumberFormatException for null or non-numeric text.
	 */
	public String getDueDays()
	{
		return due_days;
	}
	public void setDueDays(String value)
	{
		this.due_days = value;
	}
	
	/**
	 * country_raw is independent of country; setting one never updates the other.
	 */
	public String getCountryRaw()
	{
		return country_raw;
	}
	public void setCountryRaw(String value)
	{
		this.country_raw = value;
	}
	
	public String getStateRaw()
	{
		return state_raw;
	}
	public void setStateRaw(String value)
	{
		this.state_raw = value;
	}
	
	public String getDivisionRaw()
	{
		return division_raw;
	}
	public void setDivisionRaw(String value)
	{
		this.division_raw = value;
	}
	
	public String getDistrictRaw()
	{
		return district_raw;
	}
	public void setDistrictRaw(String value)
	{
		this.district_raw = value;
	}
	public String getLang()
	{
		return lang;
	}
	public void setLang(String value)
	{
		this.lang = value;
	}
	public String getTypeRaw()
	{
		return type_raw;
	}
	public void setTypeRaw(String value)
	{
		this.type_raw = value;
	}
	
		
	/**
	 * The default event type is split into value and raw fields, each set and read alone.
	 */
	public String getDefaultAddEventTypeValue() {
		return default_add_event_type_value;
	}
	public void setDefaultAddEventTypeValue(String value) {
		this.default_add_event_type_value = value;
	}
	public String getDefaultAddEventTypeRaw() {
		return default_add_event_type_raw;
	}
	public void setDefaultAddEventTypeRaw(String value) {
		this.default_add_event_type_raw = value;
	}
	
	/**
	 * cost stays as text, so any currency sign or separator passed in is kept and no rounding
	 * happens.
	 */
	public String getCost()
	{
		return cost;
	}
	public void setCost(String value)
	{
		this.cost = value;
	}
	
	public String getLangRaw()
	{
		return lang_raw;
	}
	public void setLangRaw(String value)
	{
		this.lang_raw = value;
	}
	/**
	 * The edit, delete and add permissions are separate String fields with no combined check.
	 */
	public String getPermissionEdit()
	{
		return permission_edit;
	}
	public void setPermissionEdit(String value)
	{
		this.permission_edit = value;
	}
	public String getPermissionDelete()
	{
		return permission_delete;
	}
	public void setPermissionDelete(String value)
	{
		this.permission_delete = value;
	}
	public String getPermissionAdd()
	{
		return permission_add;
	}
	public void setPermissionAdd(String value)
	{
		this.permission_add = value;
	}
	/**
	 * event_type and event_type_raw are set independently, like the other raw and value pairs.
	 */
	public String getEventType()
	{
		return event_type;
	}
	public void setEventType(String value)
	{
		this.event_type = value;
	}
	public String getEventTypeRaw()
	{
		return event_type_raw;
	}
	public void setEventTypeRaw(String value)
	{
		this.event_type_raw = value;
	}
	
	public String getDefaultAddFunctionStateRaw()
	{
		return default_add_function_state_raw;
	}
	public void setDefaultAddFunctionStateRaw(String value)
	{
		this.default_add_function_state_raw = value;
	}
	public String getDefaultAddFunctionStateValue()
	{
		return default_add_function_state_value;
	}
	public void setDefaultAddFunctionStateValue(String value)
	{
		this.default_add_function_state_value = value;
	}
	public String getDefaultAddFunctionDivisionRaw()
	{
		return default_add_function_division_raw;
	}
	public void setDefaultAddFunctionDivisionRaw(String value)
	{
		this.default_add_function_division_raw = value;
	}
	public String getDefaultAddFunctionDivisionValue()
	{
		return default_add_function_division_value;
	}
	public void setDefaultAddFunctionDivisionValue(String value)
	{
		this.default_add_function_division_value = value;
	}
	public String getDefaultAddFunctionDistrictRaw()
	{
		return default_add_function_district_raw;
	}
	public void setDefaultAddFunctionDistrictRaw(String value)
	{
		this.default_add_function_district_raw = value;
	}
	public String getDefaultAddFunctionDistrictValue()
	{
		return default_add_function_district_value;
	}
	public void setDefaultAddFunctionDistrictValue(String value)
	{
		this.default_add_function_district_value = value;
	}
	/**
	 * The update and view permissions for guest response are separate, so holding one says nothing
	 * here about the other.
	 */
	public String getPermissionUpdateGuestResponse()
	{
		return permission_update_guest_response;
	}
	public void setPermissionUpdateGuestResponse(String value)
	{
		this.permission_update_guest_response = value;
	}
	
	public String getPermissionViewGuestResponse()
	{
		return permission_view_guest_response;
	}
	public void setPermissionViewGuestResponse(String value)
	{
		this.permission_view_guest_response = value;
	}
	
	public String getPermissionViewActualAttendance()
	{
		return permission_view_actual_attendance;
	}
	public void setPermissionViewActualAttendance(String value)
	{
		this.permission_view_actual_attendance = value;
	}
	public String getPermissionUpdateActualAttendance()
	{
		return permission_update_actual_attendance;
	}
	public void setPermissionUpdateActualAttendance(String value)
	{
		this.permission_update_actual_attendance = value;
	}
	
	/**
	 * The default language is stored as a raw and a value field, each with its own setter.
	 */
	public String getDefaultAddFunctionLanguageRaw()
	{
		return default_add_function_language_raw;
	}
	public void setDefaultAddFunctionLanguageRaw(String value)
	{
		this.default_add_function_language_raw = value;
	}
	
	public String getDefaultAddFunctionLanguageValue()
	{
		return default_add_function_language_value;
	}
	public void setDefaultAddFunctionLanguageValue(String value)
	{
		this.default_add_function_language_value = value;
	}
	
	/**
	 * protocol_rank_no is text, so sorting by it as a String puts "10" ahead of "9"; numeric order
	 * needs parsing first.
	 */
	public String getProtocolRankNo()
	{
		return protocol_rank_no;
	}
	public void setProtocolRankNo(String value)
	{
		this.protocol_rank_no = value;
	}
	
	public String getProtocolID()
	{
		return protocol_id;
	}
	public void setProtocolID(String value)
	{
		this.protocol_id = value;
	}
	
	public String getGuestRankNo()
	{
		return guest_rank_no;
	}
	public void setGuestRankNo(String value)
	{
		this.guest_rank_no = value;
	}
	
	/**
	 * mail_to_guest and mail_to_guest_date_raw are separate; setting the flag does not record a
	 * date.
	 */
	public String getMailToGuest()
	{
		return mail_to_guest;
	}
	public void setMailToGuest(String value)
	{
		this.mail_to_guest = value;
	}
	
	public String getMailToGuestDateRaw()
	{
		return mail_to_guest_date_raw;
	}
	public void setMailToGuestDateRaw(String value)
	{
		this.mail_to_guest_date_raw = value;
	}
	
	/**
	 * fax_to_guest and fax_to_guest_date_raw follow the same split as the mail pair.
	 */
	public String getFaxToGuest()
	{
		return fax_to_guest;
	}
	public void setFaxToGuest(String value)
	{
		this.fax_to_guest = value;
	}
	
	public String getFaxToGuestDateRaw()
	{
		return fax_to_guest_date_raw;
	}
	public void setFaxToGuestDateRaw(String value)
	{
		this.fax_to_guest_date_raw = value;
	}
	
	public String getInvitedWithSpouse()
	{
		return invited_with_spouse;
	}
	public void setInvitedWithSpouse(String value)
	{
		this.invited_with_spouse = value;
	}
	
	/**
	 * reply_mode_raw and reply_mode are independent fields.
	 */
	public String getReplyModeRaw()
	{
		return reply_mode_raw;
	}
	public void setReplyModeRaw(String value)
	{
		this.reply_mode_raw = value;
	}
	
	public String getReplyMode()
	{
		return reply_mode;
	}
	public void setReplyMode(String value)
	{
		this.reply_mode = value;
	}
	
	public String getReplyRaw()
	{
		return reply_raw;
	}
	public void setReplyRaw(String value)
	{
		this.reply_raw = value;
	}
	
	public String getReply()
	{
		return reply;
	}
	public void setReply(String value)
	{
		this.reply = value;
	}
	
	/**
	 * attend_raw and attend are stored separately, like the other raw and value pairs.
	 */
	public String getAttendRaw()
	{
		return attend_raw;
	}
	public void setAttendRaw(String value)
	{
		this.attend_raw = value;
	}
	
	public String getAttend()
	{
		return attend;
	}
	public void setAttend(String value)
	{
		this.attend = value;
	}
	
	/**
	 * function_name is separate from name; each has its own accessor.
	 */
	public String getFunctionName()
	{
		return function_name;
	}
	public void setFunctionName(String value)
	{
		this.function_name = value;
	}

	public String getSpouseExist()
	{
		return spouse_exist;
	}
	public void setSpouseExist(String value)
	{
		this.spouse_exist = value;
	}

	/**
	 * The cancel, postpone, amend, fax, email and preview permissions are each their own String
	 * field.
	 */
	public String getPermissionCancel()
	{
		return permission_cancel;
	}
	public void setPermissionCancel(String value)
	{
		this.permission_cancel = value;
	}

	public String getPermissionPostpone()
	{
		return permission_postpone;
	}
	public void setPermissionPostpone(String value)
	{
		this.permission_postpone = value;
	}

	public String getPermissionAmend()
	{
		return permission_amend;
	}
	public void setPermissionAmend(String value)
	{
		this.permission_amend = value;
	}

	public String getPermissionFax()
	{
		return permission_fax;
	}
	public void setPermissionFax(String value)
	{
		this.permission_fax = value;
	}

	public String getPermissionEmail()
	{
		return permission_email;
	}
	public void setPermissionEmail(String value)
	{
		this.permission_email = value;
	}

	public String getPermissionEmailPreview()
	{
		return permission_email_preview;
	}
	public void setPermissionEmailPreview(String value)
	{
		this.permission_email_preview = value;
	}

	public String getPermissionFaxPreview()
	{
		return permission_fax_preview;
	}
	public void setPermissionFaxPreview(String value)
	{
		this.permission_fax_preview = value;
	}

	public String getPermissionViewInvitation()
	{
		return permission_view_invitation;
	}
	public void setPermissionViewInvitation(String value)
	{
		this.permission_view_invitation = value;
	}

	/**
	 * Reads spouse_picture_url, separate from spouse_profile_picture_url.
	 */
	public String getSpousePictureURL()
	{
		return spouse_picture_url;
	}
	public void setSpousePictureURL(String value)
	{
		this.spouse_picture_url = value;
	}

	/**
	 * ag_id and ad_id are independent String fields with their own accessors.
	 */
	public String getAgID()
	{
		return ag_id;
	}
	public void setAgID(String value)
	{
		this.ag_id = value;
	}

	public String getAdID()
	{
		return ad_id;
	}
	public void setAdID(String value)
	{
		this.ad_id = value;
	}

	/**
	 * headcount is a String, so a caller needing a number must parse it, and Integer.parseInt
	 * throws NumberFormatException on null.
	 */
	public String getHeadcount()
	{
		return headcount;
	}
	public void setHeadcount(String value)
	{
		this.headcount = value;
	}

	/**
	 * last_id is stored as given; nothing here increments or derives it.
	 */
	public String getLastID()
	{
		return last_id;
	}
	public void setLastID(String value)
	{
		this.last_id = value;
	}

	/**
	 * guest_required_edit_profile and its message are separate; nothing requires a message when
	 * the flag is set.
	 */
	public String getGuestRequiredEditProfile()
	{
		return guest_required_edit_profile;
	}
	public void setGuestRequiredEditProfile(String value)
	{
		this.guest_required_edit_profile = value;
	}
	
	public String getGuestRequiredEditProfileMessage()
	{
		return guest_required_edit_profile_message;
	}
	public void setGuestRequiredEditProfileMessage(String value)
	{
		this.guest_required_edit_profile_message = value;
	}

	/**
	 * option_attendance and option_attendance_default are set independently; nothing here checks
	 * that the default appears among the options.
	 */
	public String getOptionAttendance()
	{
		return option_attendance;
	}
	public void setOptionAttendance(String value)
	{
		this.option_attendance = value;
	}

	public String getOptionAttendanceDefault()
	{
		return option_attendance_default;
	}
	public void setOptionAttendanceDefault(String value)
	{
		this.option_attendance_default = value;
	}
	
	public String getResponse()
	{
		return response;
	}
	public void setResponse(String value)
	{
		this.response = value;
	}
	/**
	 * The *_tbl fields for representative, guest, spouse and their representatives are all
	 * independent Strings.
	 */
	public String getRepresentativeTbl()
	{
		return representative_tbl;
	}
	public void setRepresentativeTbl(String value)
	{
		this.representative_tbl = value;
	}
	public String getGuestTbl()
	{
		return guest_tbl;
	}
	public void setGuestTbl(String value)
	{
		this.guest_tbl = value;
	}
	
	public String getSpouseRepresentativeTbl()
	{
		return spouse_representative_tbl;
	}
	public void setSpouseRepresentativeTbl(String value)
	{
		this.spouse_representative_tbl = value;
	}
	
	public String getSpouseName()
	{
		return spouse_name;
	}
	public void setSpouseName(String value)
	{
		this.spouse_name = value;
	}

	public String getSpouseTbl()
	{
		return spouse_tbl;
	}
	public void setSpouseTbl(String value)
	{
		this.spouse_tbl = value;
	}
	
	public String getSpouseRepresentativeName()
	{
		return spouse_representative_name;
	}
	public void setSpouseRepresentativeName(String value)
	{
		this.spouse_representative_name = value;
	}
	
	/**
	 * getspouseId, with a lower-case s, is the only getter for spouse_id.
	 */
	public String getspouseId()
	{
		return spouse_id;
	}
	public void setspouseId(String value)
	{
		this.spouse_id = value;
	}
	
	
	/**
	 * option_tbl and option_tbl_type are set independently.
	 */
	public String getOptionTbl()
	{
		return option_tbl;
	}
	public void setOptionTbl(String value)
	{
		this.option_tbl = value;
	}
	public String getOptionTblType()
	{
		return option_tbl_type;
	}
	public void setOptionTblType(String value)
	{
		this.option_tbl_type = value;
	}
	
	/**
	 * The seat and table fields are all text; nothing copies to_table_no into current_table_no or
	 * checks that a seat exists.
	 */
	public String getSeatLocation()
	{
		return seat_location;
	}
	public void setSeatLocation(String value)
	{
		this.seat_location = value;
	}
	
	public String getToTableNo()
	{
		return to_table_no;
	}
	public void setToTableNo(String value)
	{
		this.to_table_no = value;
	}
		public String getCurrentSeat()
	{
		return current_seat;
	}
	public void setCurrentSeat(String value)
	{
		this.current_seat = value;
	}
	public String getCurrentTableNo()
	{
		return current_table_no;
	}
	public void setCurrentTableNo(String value)
	{
		this.current_table_no = value;
	}
	public String getCurrentSeatNo()
	{
		return current_seat_no;
	}
	public void setCurrentSeatNo(String value)
	{
		this.current_seat_no = value;
	}
	/**
	 * getarr_id returns arr_id.
	 */
	public String getarr_id()
	{
		return arr_id;
	}
	public void setarr_id(String value)
	{
		this.arr_id = value;
	}
	/**
	 * table_arrangement_exist is text, so its meaning depends on what the caller stores.
	 */
	public String getTableArrangementExist()
	{
		return table_arrangement_exist;
	}
	public void setTableArrangementExist(String value)
	{
		this.table_arrangement_exist = value;
	}
	
	/**
	 * guest_id is separate from id and invited_id.
	 */
	public String getGuestId()
	{
		return guest_id;
	}
	
	public void setGuestId(String value)
	{
		this.guest_id = value;
	}
	
	public String getGuestRepresentativeName()
	{
		return guest_representative_name;
	}
	
	public void setGuestRepresentativeName(String value)
	{
		this.guest_representative_name = value;
	}
	
	public String getGuestRepresentativeTbl()
	{
		return guest_representative_tbl;
	}
	
	public void setGuestRepresentativeTbl(String value)
	{
		this.guest_representative_tbl = value;
	}
	
	/**
	 * guests_name is a different field from guest_name and spouse_guest_name.
	 */
	public String getGuestsName()
	{
		return guests_name;
	}
	
	public void setGuestsName(String value)
	{
		this.guests_name = value;
	}

	/**
	 * option_actual_attendance_single is separate from option_actual_attendance.
	 */
	public String getOptionActualAttendanceSingle()
	{
		return option_actual_attendance_single;
	}
	public void setOptionActualAttendanceSingle(String value)
	{
		this.option_actual_attendance_single = value;
	}

	/**
	 * country_generated_date is independent of page_datetime_generate.
	 */
	public String getCountryGeneratedDate()
	{
		return country_generated_date;
	}
	public void setCountryGeneratedDate(String value)
	{
		this.country_generated_date = value;
	}

	public String getOptionEvent()
	{
		return option_event;
	}
	public void setOptionEvent(String value)
	{
		this.option_event = value;
	}

	/**
	 * The spouse, single and general guest-response option fields are three separate values; none
	 * falls back to another.
	 */
	public String getOptionFunctionGuestResponseSpouse()
	{
		return option_function_guest_response_spouse;
	}
	public void setOptionFunctionGuestResponseSpouse(String value)
	{
		this.option_function_guest_response_spouse = value;
	}

	public String getOptionFunctionGuestResponseSingle()
	{
		return option_function_guest_response_single;
	}
	public void setOptionFunctionGuestResponseSingle(String value)
	{
		this.option_function_guest_response_single = value;
	}

	public String getOptionProtocolType()
	{
		return option_protocol_type;
	}
	public void setOptionProtocolType(String value)
	{
		this.option_protocol_type = value;
	}

	public String getOptionInviteGuest()
	{
		return option_invite_guest;
	}
	public void setOptionInviteGuest(String value)
	{
		this.option_invite_guest = value;
	}

	public String getOptionFunctionCategory()
	{
		return option_function_category;
	}
	public void setOptionFunctionCategory(String value)
	{
		this.option_function_category = value;
	}

	public String getOptionFunctionLevel()
	{
		return option_function_level;
	}	
	public void setOptionFunctionLevel(String value)
	{
		this.option_function_level = value;
	}

	public String getOptionFunctionType()
	{
		return option_function_type;
	}
	public void setOptionFunctionType(String value)
	{
		this.option_function_type = value;
	}

	public String getOptionDesignationStatus()
	{
		return option_designation_status;
	}
	public void setOptionDesignationStatus(String value)
	{
		this.option_designation_status = value;
	}

	public String getOptionGuestGroup()
	{
		return option_guest_group;
	}
	public void setOptionGuestGroup(String value)
	{
		this.option_guest_group = value;
	}

	public String getOptionGuestPosition()
	{
		return option_guest_position;
	}
	public void setOptionGuestPosition(String value)
	{
		this.option_guest_position = value;
	}

	public String getOptionGuestResponseMode()
	{
		return option_guest_response_mode;
	}
	public void setOptionGuestResponseMode(String value)
	{
		this.option_guest_response_mode = value;
	}

	public String getOptionGuestStatus()
	{
		return option_guest_status;
	}
	public void setOptionGuestStatus(String value)
	{
		this.option_guest_status = value;
	}

	public String getOptionGuestType()
	{
		return option_guest_type;
	}
	public void setOptionGuestType(String value)
	{
		this.option_guest_type = value;
	}

	public String getOptionGender()
	{
		return option_gender;
	}
	public void setOptionGender(String value)
	{
		this.option_gender = value;
	}

	/**
	 * The four country option fields are stored independently; this class does not filter states
	 * by country or districts by division.
	 */
	public String getOptionCountry()
	{
		return option_country;
	}
	public void setOptionCountry(String value)
	{
		this.option_country = value;
	}

	public String getOptionCountryState()
	{
		return option_country_state;
	}
	public void setOptionCountryState(String value)
	{
		this.option_country_state = value;
	}

	public String getOptionCountryStateDivision()
	{
		return option_country_state_division;
	}
	public void setOptionCountryStateDivision(String value)
	{
		this.option_country_state_division = value;
	}

	public String getOptionCountryStateDivisionDistrict()
	{
		return option_country_state_division_district;
	}
	public void setOptionCountryStateDivisionDistrict(String value)
	{
		this.option_country_state_division_district = value;
	}

	/**
	 * option_function_status is held as received text.
	 */
	public String getOptionFunctionStatus()
	{
		return option_function_status;
	}
	public void setOptionFunctionStatus(String value)
	{
		this.option_function_status = value;
	}


	public String getOptionFunctionLanguage()
	{
		return option_function_language;
	}
	public void setOptionFunctionLanguage(String value)
	{
		this.option_function_language = value;
	}

	public String getOptionActualAttendance()
	{
		return option_actual_attendance;
	}
	public void setOptionActualAttendance(String value)
	{
		this.option_actual_attendance = value;
	}

	/**
	 * option_function_guest_response is the general form, separate from the spouse and single
	 * variants above.
	 */
	public String getOptionFunctionGuestResponse()
	{
		return option_function_guest_response;
	}
	public void setOptionFunctionGuestResponse(String value)
	{
		this.option_function_guest_response = value;
	}

}
