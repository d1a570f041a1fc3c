/*
 * Parses one XML document with SAX into a channel object that holds page-level fields, plus a list
 * of item objects that can each carry a list of sub-items. Either constructor stores its input and
 * parses at once, so the getters have results as soon as construction returns. startElement
 * creates the channel, item, sub-item list or sub-item when its tag opens, and characters builds
 * up the element's text. endElement attaches finished objects and hands the text to a setter
 * chosen by the tag name and by the inItem and inItemSub flags. Any exception during parsing is
 * caught and dropped, so the results hold whatever was built before it.
 */
package com.ralrevan.emas;

import android.app.Activity;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The class is its own SAX content handler, so the parse callbacks write straight into its fields.
 * The item list is created once in each constructor and never cleared, so one instance serves one
 * document.
 */
public class XMLPARSER_Sax extends DefaultHandler {
	/**
	 * Collects every item whose closing item tag has been seen, in document order. getBookList
	 * returns this same list, and it is also handed to the channel when the channel tag closes.
	 */
	private List<XMLPARSER_Item>		item;
	/**
	 * Despite its name, parseDocument wraps this string in a StringReader, so it must hold the XML
	 * text itself rather than a path.
	 */
	private String						XMLFileName;
	/**
	 * This holds the text collected for the element being closed. It is set to "" at each start
	 * tag, so an empty element passes "" to its setter, and reset to "" after each end tag
	 * handled by the blocks in endElement.
	 */
	private String						tempValue;
	/**
	 * The item being filled in. It is replaced at each item start tag and added to the list at the
	 * matching end tag, so between those two tags every item-level field lands on this object.
	 */
	private XMLPARSER_Item				itemTemp;
	/**
	 * Stays null until a channel start tag is read. A second channel element replaces the first
	 * object, so only the last channel survives.
	 */
	private XMLPARSER_Channel			channel;
	
	//for item_sub tag
	private List<XMLPARSER_ItemSub>		itemSub;
	/**
	 * The sub-item being filled in, set at each itemSub start tag. The list next to it is replaced
	 * at each item_subs start tag and handed to the current item when item_subs closes.
	 */
	private XMLPARSER_ItemSub			itemSubTemp;
	/**
	 * Set to true by an itemSub start tag, but set back to false only when item_subs closes.
	 * Fields that sit inside item_subs before the first itemSub therefore still go to the item.
	 * Fields between two itemSub elements go to the sub-item that closed last.
	 */
	private Boolean						inItemSub		= false;

	/**
	 * Set true by an item start tag and false by a lowercase item end tag. Together with inItemSub
	 * it picks which block of setters in endElement handles a closing tag.
	 */
	private Boolean						inItem			= false;
	/**
	 * Read by parseDocumentRawResource through an InputSource. Nothing in this class closes the
	 * stream, so closing it stays with whoever opened it.
	 */
	private InputStream					openRawResource;
	// for using SAX XML Features
	private SAXParserFactory			spf;
	/**
	 * The factory, parser, reader and input source are rebuilt on each parse call and kept only as
	 * fields. No other method reads them after the parse returns.
	 */
	private SAXParser					sp;
	private XMLReader					xr;
	private InputSource					inStream;
	/**
	 * Tells characters which whitespace rule applies. It stays false for string input and is set
	 * to true only on the stream path, before parsing starts.
	 */
	private Boolean						isParseDocumentRawResource	= false;

	/**
	 * Parses the given stream inside the constructor. When the constructor returns, getBookList
	 * and getXMLChannel already hold the results, or partial results if parsing stopped early.
	 */
	public XMLPARSER_Sax(Activity caller, InputStream openRawResource) {
		// The list has to exist before parsing, because endElement adds each finished item to it
		// during the parse.
		item = new ArrayList<XMLPARSER_Item>();

		this.openRawResource = openRawResource;
		// The stream is stored in the field first, because the parse method reads it from there
		// rather than taking a parameter.
		parseDocumentRawResource();
	}

	/**
	 * Parses the given XML text inside the constructor. It leaves the whitespace flag false, so
	 * characters keeps any whitespace held from earlier chunks.
	 */
	public XMLPARSER_Sax(Activity caller, String XMLFileName) {
		item = new ArrayList<XMLPARSER_Item>();

		// Stored before the call because parseDocument reads the text from this field.
		this.XMLFileName = XMLFileName;
		parseDocument();
	}

	/**
	 * Builds a SAX reader for the stream and runs it to the end of the document or to the first
	 * exception. The parse happens synchronously on the calling thread, so it blocks the
	 * constructor until it is done.
	 */
	private void parseDocumentRawResource() {
		// Set before xr.parse so that characters already sees it during the first callback.
		isParseDocumentRawResource = true;
		try {
			spf = SAXParserFactory.newInstance();
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			// Routing the callbacks to this instance is what makes startElement, characters and
			// endElement fill the fields. It has to happen before parse is called.
			xr.setContentHandler(this);
			// do not resolve external entities
			try {
				// If the parser does not support these features, the exception is caught right
				// here and parsing goes on with the parser's default entity handling.
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}

			// Built from a byte stream, so the parser works out the character encoding itself from
			// the bytes and any XML declaration.
			inStream = new InputSource(openRawResource);
			// Runs every callback before it returns. An exception from the parser or from a
			// handler ends the parse and lands in the catch below, which keeps the objects built
			// so far.
			xr.parse(inStream);
		} catch (Exception e) {
		}
	}

	/**
	 * Same set-up as parseDocumentRawResource, but it reads XML text from a string, and it leaves
	 * the whitespace flag as it was.
	 */
	private void parseDocument() {
		try {
			spf = SAXParserFactory.newInstance();
			sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			xr.setContentHandler(this);
			// do not resolve external entities
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}

			// An empty InputSource is filled with a character stream, so no encoding detection
			// takes place. The string already holds decoded characters.
			inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(XMLFileName));
			// As on the stream path, any exception thrown during the parse is dropped by the catch
			// below, and the results keep whatever was built before the failure.
			xr.parse(inStream);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the field itself, not a copy. The list is empty if no lowercase closing item tag was
	 * reached.
	 */
	public List<XMLPARSER_Item> getBookList() {
		return item;
	}
	/**
	 * Returns null when the document had no channel element, or when parsing failed before one
	 * opened.
	 */
	public XMLPARSER_Channel getXMLChannel() {
		return channel;
	}

	@Override
	public void startElement(String uri, String localName, String elementName,Attributes attributes) throws SAXException {
		// The held text is cleared so that each element's value starts empty.
		tempValue = "";
		// Matching uses the qualified name, which is the tag as written in the document, and
		// ignores case. A new channel object is created at each channel start tag.
		if (elementName.equalsIgnoreCase("channel")) {
			channel = new XMLPARSER_Channel();
		}
		if (elementName.equalsIgnoreCase("item")) {
			// A fresh item is created for each item element, so fields from the previous item
			// cannot carry over into it.
			itemTemp = new XMLPARSER_Item();
			// The flag is raised at the start tag, so fields nested inside the item are routed to
			// itemTemp by endElement.
			inItem = true;
		}
		
		//for item_subs
		if (elementName.equalsIgnoreCase("item_subs")) {
			// Each item_subs element gets a new list, which is later attached to whichever item is
			// current when item_subs closes.
			itemSub = new ArrayList<XMLPARSER_ItemSub>();
		}
		if (elementName.equalsIgnoreCase("itemSub")) {
			// Created for each itemSub element and added to the sub-item list only when its own
			// end tag is matched.
			itemSubTemp = new XMLPARSER_ItemSub();
			inItemSub = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String element)
			throws SAXException {
		
		// The structural tags are handled first, and the flags they change then decide which block
		// of setters below runs for the same tag. Only the channel check ignores case; item and
		// item_subs must close in lowercase to be matched.
		if (element.equalsIgnoreCase("channel")) {
			// Gives the channel the item list as it stands when the channel element closes.
			channel.setItem(item);
		} else if (element.equals("item")) {
			// Adding happens at the end tag, after all of the item's child fields have closed and
			// been set.
			item.add(itemTemp);
			// Clearing the flag here means the channel-level block below runs for this same item
			// end tag. No channel setter matches the item tag, so it only resets the buffer.
			inItem = false;
		} else if (element.equals("item_subs")) {
			// The sub-item list goes to itemTemp, which is the item that was open when item_subs
			// started, as long as no other item start tag came in between.
			itemTemp.setItemSubs(itemSub);
			// With the flag now false, the item-level block below handles this end tag. No item
			// setter matches item_subs, so that block only clears the buffer.
			inItemSub = false;
		}
		if (inItem == false && inItemSub == false) {
			//for channel header
			if (element.equalsIgnoreCase("header")) {
				// Every setter in this block expects a channel start tag to have been read
				// already. If a matching tag closes while channel is still null, the call throws,
				// and the catch in the parse method ends the whole parse.
				channel.setHeader(tempValue);
			}
			if (element.equalsIgnoreCase("full_name")) {
				channel.setFullName(tempValue);
			}
			if (element.equalsIgnoreCase("short_name")) {
				channel.setShortName(tempValue);
			}
			if (element.equalsIgnoreCase("usr_id")) {
				// An empty element is turned into "0" so the setter gets a numeric-looking string
				// instead of an empty one. The same rule is applied to employee_id below.
				if (tempValue.equals(""))
					tempValue = "0";
				channel.setUserID(tempValue);
			}
			
			if (element.equalsIgnoreCase("employee_id")) {
				if (tempValue.equals(""))
					tempValue = "0";
				channel.setEmployeeID(tempValue);
			}
			if (element.equalsIgnoreCase("user_email")) {
				channel.setUserEmail(tempValue);
			}
			if (element.equalsIgnoreCase("agency_id")) {
				channel.setAgencyID(tempValue);
			}
			if (element.equalsIgnoreCase("dept_id")) {
				channel.setDepartmentID(tempValue);
			}
			if (element.equalsIgnoreCase("current_page")) {
				if (tempValue.equals(""))
					tempValue = "0";
				// Integer.parseInt turns "12" into 12, and an empty value into 0 through the "0"
				// substitution. Text such as "abc" throws NumberFormatException, which ends the
				// whole parse through the catch in the parse method.
				channel.setCurrentPage(Integer.parseInt(tempValue));
			}
			if (element.equalsIgnoreCase("page_per_records")) {
				if (tempValue.equals(""))
					tempValue = "0";
				// Same rule as current_page: an empty value becomes 0, and text that is not a
				// number stops the parse.
				channel.setPagePerRecords(Integer.parseInt(tempValue));
			}
			if (element.equalsIgnoreCase("total_page")) {
				if (tempValue.equals(""))
					tempValue = "0";
				// Same rule as current_page: an empty value becomes 0, and text that is not a
				// number stops the parse.
				channel.setTotalPage(Integer.parseInt(tempValue));
			}
			if (element.equalsIgnoreCase("page_datetime_generate")) {
				channel.setPageDatetimeGenerate(tempValue);
			}
			if (element.equalsIgnoreCase("date")) {
				channel.setDate(tempValue);
			}
			if (element.equalsIgnoreCase("profile_picture_url")) {
				channel.setProfilePictureURL(tempValue);
			}
			if (element.equalsIgnoreCase("authentication_method")) {
				// This element and authetication_method further down are separate tags, and each
				// reaches its own setter.
				channel.setAuthenticationMethod(tempValue);
			}
			if (element.equalsIgnoreCase("ref_no")) {
				channel.setRefNo(tempValue);
			}
			if (element.equalsIgnoreCase("status")) {
				channel.setStatus(tempValue);
			}
			if (element.equalsIgnoreCase("title")) {
				// The same title tag goes to itemTemp instead when inItem is true. The flags, not
				// the tag name alone, choose the target.
				channel.setTitle(tempValue);
			}
			if (element.equalsIgnoreCase("name")) {
				// The checks are independent ifs, so a channel-level name element also reaches
				// setName further down. Both setters receive the same text.
				channel.setGuestName(tempValue);
			}
			if (element.equalsIgnoreCase("decoration")) {
				channel.setDecorations(tempValue);
			}
			if (element.equalsIgnoreCase("ic_no")) {
				channel.setICNo(tempValue);
			}
			if (element.equalsIgnoreCase("gender")) {
				channel.setGender(tempValue);
			}
			if (element.equalsIgnoreCase("type_of_guest")) {
				channel.setTypeOfGuest(tempValue);
			}
			if (element.equalsIgnoreCase("group")) {
				channel.setGroup(tempValue);
			}
			if (element.equalsIgnoreCase("remark")) {
				channel.setRemark(tempValue);
			}
			if (element.equalsIgnoreCase("country")) {
				channel.setCountry(tempValue);
			}
			if (element.equalsIgnoreCase("state")) {
				channel.setState(tempValue);
			}

			if (element.equalsIgnoreCase("home_address")) {
				channel.setHomeAddress(tempValue);
			}
			if (element.equalsIgnoreCase("postal_address")) {
				channel.setPostalAddress(tempValue);
			}
			if (element.equalsIgnoreCase("tel_no_office")) {
				channel.setTelNoOffice(tempValue);
			}
			if (element.equalsIgnoreCase("tel_no_home")) {
				channel.setTelNoHome(tempValue);
			}
			if (element.equalsIgnoreCase("tel_no_mobile")) {
				channel.setTelNoMobile(tempValue);
			}
			if (element.equalsIgnoreCase("fax")) {
				channel.setFax(tempValue);
			}
			if (element.equalsIgnoreCase("email")) {
				channel.setEmail(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_profile_picture_url")) {
				channel.setSpouseProfilePictureURL(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_ref_no")) {
				channel.setSpouseRefNo(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_status")) {
				channel.setSpouseStatus(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_title")) {
				channel.setSpouseTitle(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_name")) {
				// A channel-level spouse_name also reaches setSpouseName further down, with the
				// same text, because every if in this block is tested.
				channel.setSpouseGuestName(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_decorations")) {
				channel.setSpouseDecorations(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_ic_no")) {
				channel.setSpouseICNo(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_gender")) {
				channel.setSpouseGender(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_type_of_guest")) {
				channel.setSpouseTypeOfGuest(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_group")) {
				channel.setSpouseGroup(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_remark")) {
				channel.setSpouseRemark(tempValue);
			}
			if (element.equalsIgnoreCase("personal_assistant_name")) {
				channel.setPersonalAssistantName(tempValue);
			}
			if (element.equalsIgnoreCase("personal_assistant_tel_no_home")) {
				channel.setPersonalAssistantTelNoHome(tempValue);
			}
			if (element.equalsIgnoreCase("personal_assistant_tel_no_mobile")) {
				channel.setPersonalAssistantTelNoMobile(tempValue);
			}
			if (element.equalsIgnoreCase("personal_assistant_email")) {
				channel.setPersonalAssistantEmail(tempValue);
			}
			if (element.equalsIgnoreCase("private_secretary_name")) {
				channel.setPrivateSecretaryName(tempValue);
			}
			if (element.equalsIgnoreCase("private_secretary_tel_no_home")) {
				channel.setPrivateSecretaryTelNoHome(tempValue);
			}
			if (element.equalsIgnoreCase("private_secretary_tel_no_mobile")) {
				channel.setPrivateSecretaryTelNoMobile(tempValue);
			}
			if (element.equalsIgnoreCase("private_secretary_email")) {
				channel.setPrivateSecretaryEmail(tempValue);
			}
			if (element.equalsIgnoreCase("driver_name")) {
				channel.setDriverName(tempValue);
			}
			if (element.equalsIgnoreCase("driver_tel_no_home")) {
				channel.setDriverTelNoHome(tempValue);
			}
			if (element.equalsIgnoreCase("driver_tel_no_mobile")) {
				channel.setDriverTelNoMobile(tempValue);
			}
			if (element.equalsIgnoreCase("deceased")) {
				channel.setDeceased(tempValue);
			}
			if (element.equalsIgnoreCase("active")) {
				channel.setActive(tempValue);
			}
			if (element.equalsIgnoreCase("inactive")) {
				channel.setInactive(tempValue);
			}

			if (element.equalsIgnoreCase("spouse_deceased")) {
				channel.setSpouseDeceased(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_deceased_date_raw")) {
				channel.setSpouseDeceasedDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("deceased_date_raw")) {
				channel.setDeceasedDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("publish_to_public")) {
				channel.setPublishToPublic(tempValue);
			}
			if (element.equalsIgnoreCase("organiser")) {
				channel.setOrganiser(tempValue);
			}
			if (element.equalsIgnoreCase("organiser_tel_office")) {
				channel.setOrganiserTelNoOffice(tempValue);
			}
			if (element.equalsIgnoreCase("organiser_fax")) {
				channel.setOrganiserFax(tempValue);
			}
			if (element.equalsIgnoreCase("organiser_website")) {
				channel.setOrganiserWebsite(tempValue);
			}
			if (element.equalsIgnoreCase("organiser_email")) {
				channel.setOrganiserEmail(tempValue);
			}
			if (element.equalsIgnoreCase("organiser_contact_no_person")) {
				channel.setContactPerson(tempValue);
			}
			if (element.equalsIgnoreCase("contact_person_tel_no_office")) {
				channel.setContactPersonTelNoOffice(tempValue);
			}
			if (element.equalsIgnoreCase("contact_person_tel_no_mobile")) {
				channel.setContactPersonTelNoMobile(tempValue);
			}
			if (element.equalsIgnoreCase("contact_person_email")) {
				channel.setContactPersonEmail(tempValue);
			}
			
			//event
			if (element.equalsIgnoreCase("detail")) {
				channel.setDetail(tempValue);
			}
			if (element.equalsIgnoreCase("code")) {
				// The same code tag goes to itemTemp.setCode when it closes inside an item.
				channel.setCode(tempValue);
			}
			if (element.equalsIgnoreCase("name")) {
				channel.setName(tempValue);
			}
			if (element.equalsIgnoreCase("type")) {
				channel.setType(tempValue);
			}
			if (element.equalsIgnoreCase("date_time_start_raw")) {
				channel.setDateTimeStartRaw(tempValue);
			}
			if (element.equalsIgnoreCase("date_time_end_raw")) {
				channel.setDateTimeEndRaw(tempValue);
			}
			//user permission
			if (element.equalsIgnoreCase("group_name")) {
				channel.setGroupName(tempValue);
			}
			if (element.equalsIgnoreCase("group_desc")) {
				channel.setGroupDesc(tempValue);
			}
			
			if (element.equalsIgnoreCase("permission_menu_general_home")) {
				channel.setPermissionMenuGeneralHome(tempValue);
			}
			if (element.equalsIgnoreCase("permission_menu_general_profile")) {
				channel.setPermissionMenuGeneralProfile(tempValue);
			}
			if (element.equalsIgnoreCase("permission_menu_general_functions")) {
				channel.setPermissionMenuGeneralFunctions(tempValue);
			}
			if (element.equalsIgnoreCase("permission_menu_admin_table_of_precendent")) {
				channel.setPermissionMenuAdminTableOfPrecendent(tempValue);
			}
			if (element.equalsIgnoreCase("permission_menu_admin_guest_master_list")) {
				channel.setPermissionMenuAdminGuestMasterList(tempValue);
			}
			if (element.equalsIgnoreCase("permission_menu_admin_events")) {
				channel.setPermissionMenuAdminEvents(tempValue);
			}
			if (element.equalsIgnoreCase("permission_menu_admin_functions")) {
				channel.setPermissionMenuAdminFunctions(tempValue);
			}
			
			if (element.equalsIgnoreCase("permission_menu_admin_attendance")) {
				channel.setPermissionMenuAdminAttendance(tempValue);
			}
			
			if (element.equalsIgnoreCase("permission_menu_setting_language")) {
				channel.setPermissionMenuSettingLanguage(tempValue);
			}
			if (element.equalsIgnoreCase("permission_menu_setting_logout")) {
				channel.setPermissionMenuSettingLogout(tempValue);
			}

			//function
			if (element.equalsIgnoreCase("spouse_available")) {
				channel.setSpouseAvailable(tempValue);
			}
			if (element.equalsIgnoreCase("event_id")) {
				channel.setEventID(tempValue);
			}
			if (element.equalsIgnoreCase("function_id")) {
				channel.setFunctionID(tempValue);
			}
			if (element.equalsIgnoreCase("category")) {
				channel.setCategory(tempValue);
			}
			if (element.equalsIgnoreCase("level")) {
				channel.setLevel(tempValue);
			}
			if (element.equalsIgnoreCase("state_locale")) {
				channel.setStateLocale(tempValue);
			}
			if (element.equalsIgnoreCase("division_locale")) {
				channel.setDivisionLocale(tempValue);
			}
			if (element.equalsIgnoreCase("district_locale")) {
				channel.setDistrictLocale(tempValue);
			}
			if (element.equalsIgnoreCase("town")) {
				channel.setTown(tempValue);
			}
			if (element.equalsIgnoreCase("venue")) {
				channel.setVenue(tempValue);
			}
			if (element.equalsIgnoreCase("map_url")) {
				channel.setMapURL(tempValue);
			}
			if (element.equalsIgnoreCase("website_url")) {
				channel.setWebsiteURL(tempValue);
			}
			if (element.equalsIgnoreCase("time_start")) {
				channel.setTimeStart(tempValue);
			}
			if (element.equalsIgnoreCase("time_end")) {
				channel.setTimeEnd(tempValue);
			}
			if (element.equalsIgnoreCase("dress_code")) {
				channel.setDressCode(tempValue);
			}
			if (element.equalsIgnoreCase("description")) {
				channel.setDescription(tempValue);
			}
			if (element.equalsIgnoreCase("inv_title")) {
				channel.setInvTitle(tempValue);
			}
			if (element.equalsIgnoreCase("inv_reply_to")) {
				channel.setInvReplyTo(tempValue);
			}
			if (element.equalsIgnoreCase("invite_sent")) {
				channel.setInviteSent(tempValue);
			}
			if (element.equalsIgnoreCase("is_postponed")) {
				channel.setIsSostponed(tempValue);
			}
			if (element.equalsIgnoreCase("is_amended_function")) {
				channel.setIsAmendedFunction(tempValue);
			}
			if (element.equalsIgnoreCase("reply_from_guest_date_raw")) {
				channel.setReplyFromGuestDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("invited_id")) {
				channel.setInvitedID(tempValue);
			}
			if (element.equalsIgnoreCase("reply_from_guest")) {
				channel.setReplyFromGuest(tempValue);
			}
			if (element.equalsIgnoreCase("representative_name")) {
				channel.setRepresentativeName(tempValue);
			}
			if (element.equalsIgnoreCase("response_mode")) {
				channel.setResponseMode(tempValue);
			}
			if (element.equalsIgnoreCase("division")) {
				channel.setDivision(tempValue);
			}
			if (element.equalsIgnoreCase("district")) {
				channel.setDistrict(tempValue);
			}
			if (element.equalsIgnoreCase("date_raw")) {
				channel.setDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("guest_honour")) {
				channel.setGuestHonour(tempValue);
			}
			if (element.equalsIgnoreCase("qr_code")) {
				channel.setQRCode(tempValue);
			}
			if (element.equalsIgnoreCase("permission_guest_allowed_response")) {
				channel.setPermissionGuestAllowedResponse(tempValue);
			}
			if (element.equalsIgnoreCase("authetication_method")) {
				// Handles the tag spelled as written here, which is separate from
				// authentication_method above.
				channel.setAutheticationMethod(tempValue);
			}
			if (element.equalsIgnoreCase("ref_type")) {
				channel.setRefType(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_ref_type")) {
				channel.setSpouseRefType(tempValue);
			}
			if (element.equalsIgnoreCase("start_date_raw")) {
				channel.setStartDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("end_date_raw")) {
				channel.setEndDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("id")) {
				// Routing example: for a document like channel, id 7, item, id 8, the first id
				// reaches channel.setID("7") and the second reaches itemTemp.setID("8"). Inside an
				// itemSub, the same tag would be parsed as an integer instead.
				channel.setID(tempValue);
			}
			if (element.equalsIgnoreCase("opposition")) {
				channel.setOpposition(tempValue);
			}
			if (element.equalsIgnoreCase("blacklist")) {
				channel.setBlacklist(tempValue);
			}
			if (element.equalsIgnoreCase("to_be_deleted")) {
				channel.setToBeDeleted(tempValue);
			}
			
			if (element.equalsIgnoreCase("manpower")) {
				channel.setManPower(tempValue);
			}
			if (element.equalsIgnoreCase("duration")) {
				channel.setDuration(tempValue);
			}
			if (element.equalsIgnoreCase("due_days")) {
				channel.setDueDays(tempValue);
			}
			//add event
			if (element.equalsIgnoreCase("country_raw")) {
				channel.setCountryRaw(tempValue);
			}
			if (element.equalsIgnoreCase("state_raw")) {
				channel.setStateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("division_raw")) {
				channel.setDivisionRaw(tempValue);
			}
			if (element.equalsIgnoreCase("district_raw")) {
				channel.setDistrictRaw(tempValue);
			}
			if (element.equalsIgnoreCase("lang")) {
				channel.setLang(tempValue);
			}
			if (element.equalsIgnoreCase("type_raw")) {
				channel.setTypeRaw(tempValue);
			}
			if (element.equalsIgnoreCase("default_add_event_type_value")) {
				channel.setDefaultAddEventTypeValue(tempValue);
			}
			if (element.equalsIgnoreCase("default_add_event_type_raw")) {
				channel.setDefaultAddEventTypeRaw(tempValue);
			}
			if (element.equalsIgnoreCase("cost")) {
				channel.setCost(tempValue);
			}
			if (element.equalsIgnoreCase("lang_raw")) {
				channel.setLangRaw(tempValue);
			}
			if (element.equalsIgnoreCase("permission_edit")) {
				channel.setPermissionEdit(tempValue);
			}
			if (element.equalsIgnoreCase("permission_delete")) {
				channel.setPermissionDelete(tempValue);
			}
			if (element.equalsIgnoreCase("permission_add")) {
				channel.setPermissionAdd(tempValue);
			}
			if (element.equalsIgnoreCase("event_type")) {
				channel.setEventType(tempValue);
			}
			if (element.equalsIgnoreCase("event_type_raw")) {
				channel.setEventTypeRaw(tempValue);
			}
			
			
			//add function
			if (element.equalsIgnoreCase("default_add_function_state_raw")) {
				channel.setDefaultAddFunctionStateRaw(tempValue);
			}
			
			if (element.equalsIgnoreCase("default_add_function_state_value")) {
				channel.setDefaultAddFunctionStateValue(tempValue);
			}
			if (element.equalsIgnoreCase("default_add_function_division_raw")) {
				channel.setDefaultAddFunctionDivisionRaw(tempValue);
			}
			
			if (element.equalsIgnoreCase("default_add_function_division_value")) {
				channel.setDefaultAddFunctionDivisionValue(tempValue);
			}
			if (element.equalsIgnoreCase("default_add_function_district_raw")) {
				channel.setDefaultAddFunctionDistrictRaw(tempValue);
			}
			
			if (element.equalsIgnoreCase("default_add_function_district_value")) {
				channel.setDefaultAddFunctionDistrictValue(tempValue);
			}
			
			//checker menu
			if (element.equalsIgnoreCase("permission_update_guest_response")) {
				channel.setPermissionUpdateGuestResponse(tempValue);
			}
			
			if (element.equalsIgnoreCase("permission_view_guest_response")) {
				channel.setPermissionViewGuestResponse(tempValue);
			}
			if (element.equalsIgnoreCase("permission_view_actual_attendance")) {
				channel.setPermissionViewActualAttendance(tempValue);
			}
			if (element.equalsIgnoreCase("permission_update_actual_attendance")) {
				channel.setPermissionUpdateActualAttendance(tempValue);
			}
			//default add function and add event
			if (element.equalsIgnoreCase("default_add_function_language_raw")) {
				channel.setDefaultAddFunctionLanguageRaw(tempValue);
			}
			if (element.equalsIgnoreCase("default_add_function_language_value")) {
				channel.setDefaultAddFunctionLanguageValue(tempValue);
			}
			if (element.equalsIgnoreCase("protocol_rank_no")) {
				channel.setProtocolRankNo(tempValue);
			}
			if (element.equalsIgnoreCase("protocol_id")) {
				channel.setProtocolID(tempValue);
			}
			if (element.equalsIgnoreCase("guest_rank_no")) {
				channel.setGuestRankNo(tempValue);
			}
			
			if (element.equalsIgnoreCase("mail_to_guest")) {
				channel.setMailToGuest(tempValue);
			}
			if (element.equalsIgnoreCase("mail_to_guest_date_raw")) {
				channel.setMailToGuestDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("fax_to_guest")) {
				channel.setFaxToGuest(tempValue);
			}
			if (element.equalsIgnoreCase("fax_to_guest_date_raw")) {
				channel.setFaxToGuestDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("invited_with_spouse")) {
				channel.setInvitedWithSpouse(tempValue);
			}
			if (element.equalsIgnoreCase("reply_mode_raw")) {
				channel.setReplyModeRaw(tempValue);
			}
			if (element.equalsIgnoreCase("reply_mode")) {
				channel.setReplyMode(tempValue);
			}
			if (element.equalsIgnoreCase("reply_raw")) {
				channel.setReplyRaw(tempValue);
			}
			if (element.equalsIgnoreCase("reply")) {
				channel.setReply(tempValue);
			}
			if (element.equalsIgnoreCase("attend_raw")) {
				channel.setAttendRaw(tempValue);
			}
			if (element.equalsIgnoreCase("attend")) {
				channel.setAttend(tempValue);
			}
			if (element.equalsIgnoreCase("function_name")) {
				channel.setFunctionName(tempValue);
			}
			if (element.equalsIgnoreCase("option_actual_attendance_single")) {
				channel.setOptionActualAttendanceSingle(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_exist")) {
				channel.setSpouseExist(tempValue);
			}
			if (element.equalsIgnoreCase("permission_guest_delete")) {
				channel.setPermissionGuestDelete(tempValue);
			}
			
			if (element.equalsIgnoreCase("permission_cancel")) {
				channel.setPermissionCancel(tempValue);
			}
			if (element.equalsIgnoreCase("permission_postpone")) {
				channel.setPermissionPostpone(tempValue);
			}
			if (element.equalsIgnoreCase("permission_amend")) {
				channel.setPermissionAmend(tempValue);
			}
			if (element.equalsIgnoreCase("permission_fax")) {
				channel.setPermissionFax(tempValue);
			}
			if (element.equalsIgnoreCase("permission_email")) {
				channel.setPermissionEmail(tempValue);
			}
			if (element.equalsIgnoreCase("permission_email_preview")) {
				channel.setPermissionEmailPreview(tempValue);
			}
			if (element.equalsIgnoreCase("permission_fax_preview")) {
				channel.setPermissionFaxPreview(tempValue);
			}
			if (element.equalsIgnoreCase("permission_view_invitation")) {
				channel.setPermissionViewInvitation(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_picture_url")) {
				channel.setSpousePictureURL(tempValue);
			}
			if (element.equalsIgnoreCase("ag_id")) {
				// At channel level ag_id and ad_id go to the channel. Inside an item they go to
				// itemTemp through the block below.
				channel.setAgID(tempValue);
			}
			if (element.equalsIgnoreCase("ad_id")) {
				channel.setAdID(tempValue);
			}
			if (element.equalsIgnoreCase("headcount")) {
				channel.setHeadcount(tempValue);
			}
			if (element.equalsIgnoreCase("last_id")) {
				channel.setLastID(tempValue);
			}
			if (element.equalsIgnoreCase("guest_required_edit_profile")) {
				channel.setGuestRequiredEditProfile(tempValue);
			}
			if (element.equalsIgnoreCase("guest_required_edit_profile_message")) {
				channel.setGuestRequiredEditProfileMessage(tempValue);
			}
			if (element.equalsIgnoreCase("option_attendance")) {
				channel.setOptionAttendance(tempValue);
			}
			if (element.equalsIgnoreCase("option_attendance_default")) {
				channel.setOptionAttendanceDefault(tempValue);
			}
			if (element.equalsIgnoreCase("response")) {
				channel.setResponse(tempValue);
			}
			if (element.equalsIgnoreCase("representative_tbl")) {
				channel.setRepresentativeTbl(tempValue);
			}
			if (element.equalsIgnoreCase("guest_tbl")) {
				channel.setGuestTbl(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_representative_tbl")) {
				channel.setSpouseRepresentativeTbl(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_name")) {
				channel.setSpouseName(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_tbl")) {
				channel.setSpouseTbl(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_representative_name")) {
				channel.setSpouseRepresentativeName(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_id")) {
				channel.setspouseId(tempValue);
			}
			
			if (element.equalsIgnoreCase("option_tbl")) {
				channel.setOptionTbl(tempValue);
			}
			if (element.equalsIgnoreCase("option_tbl_type")) {
				channel.setOptionTblType(tempValue);
			}
			if (element.equalsIgnoreCase("seat_location")) {
				channel.setSeatLocation(tempValue);
			}
			if (element.equalsIgnoreCase("to_table_no")) {
				channel.setToTableNo(tempValue);
			}
			if (element.equalsIgnoreCase("current_seat")) {
				channel.setCurrentSeat(tempValue);
			}
			if (element.equalsIgnoreCase("current_table_no")) {
				channel.setCurrentTableNo(tempValue);
			}
			if (element.equalsIgnoreCase("current_seat_no")) {
				channel.setCurrentSeatNo(tempValue);
			}
			if (element.equalsIgnoreCase("arr_id")) {
				
				// Stored as the raw string, with no numeric conversion.
				channel.setarr_id(tempValue);
			}
			if (element.equalsIgnoreCase("table_arrangement_exist")) {
				channel.setTableArrangementExist(tempValue);
			}
			if (element.equalsIgnoreCase("guest_id")) {
				channel.setGuestId(tempValue);
			}
			if (element.equalsIgnoreCase("guest_representative_name")) {
				channel.setGuestRepresentativeName(tempValue);
			}
			if (element.equalsIgnoreCase("guest_representative_tbl")) {
				channel.setGuestRepresentativeTbl(tempValue);
			}
			if (element.equalsIgnoreCase("guest_name")) {
				channel.setGuestsName(tempValue);
			}
			
			if (element.equalsIgnoreCase("country_generated_date")) {
				channel.setCountryGeneratedDate(tempValue);
			}
			
			if (element.equalsIgnoreCase("option_event")) {
				channel.setOptionEvent(tempValue);
			}
			if (element.equalsIgnoreCase("option_function_guest_response_spouse")) {
				channel.setOptionFunctionGuestResponseSpouse(tempValue);
			}
			if (element.equalsIgnoreCase("option_function_guest_response_single")) {
				channel.setOptionFunctionGuestResponseSingle(tempValue);
			}
			if (element.equalsIgnoreCase("option_protocol_type")) {
				channel.setOptionProtocolType(tempValue);
			}
			if (element.equalsIgnoreCase("option_invite_guest")) {
				channel.setOptionInviteGuest(tempValue);
			}
			if (element.equalsIgnoreCase("option_function_category")) {
				channel.setOptionFunctionCategory(tempValue);
			}
			if (element.equalsIgnoreCase("option_function_level")) {
				channel.setOptionFunctionLevel(tempValue);
			}
			if (element.equalsIgnoreCase("option_function_type")) {
				channel.setOptionFunctionType(tempValue);
			}
			if (element.equalsIgnoreCase("option_designation_status")) {
				channel.setOptionDesignationStatus(tempValue);
			}
			if (element.equalsIgnoreCase("option_guest_group")) {
				channel.setOptionGuestGroup(tempValue);
			}
			if (element.equalsIgnoreCase("option_guest_position")) {
				channel.setOptionGuestPosition(tempValue);
			}
			if (element.equalsIgnoreCase("option_guest_response_mode")) {
				channel.setOptionGuestResponseMode(tempValue);
			}
			if (element.equalsIgnoreCase("option_guest_status")) {
				channel.setOptionGuestStatus(tempValue);
			}
			if (element.equalsIgnoreCase("option_guest_type")) {
				channel.setOptionGuestType(tempValue);
			}
			if (element.equalsIgnoreCase("option_gender")) {
				channel.setOptionGender(tempValue);
			}
			if (element.equalsIgnoreCase("option_country")) {
				channel.setOptionCountry(tempValue);
			}
			if (element.equalsIgnoreCase("option_country_state")) {
				channel.setOptionCountryState(tempValue);
			}
			if (element.equalsIgnoreCase("option_country_state_division")) {
				channel.setOptionCountryStateDivision(tempValue);
			}
			if (element.equalsIgnoreCase("option_country_state_division_district")) {
				channel.setOptionCountryStateDivisionDistrict(tempValue);
			}
			if (element.equalsIgnoreCase("option_function_status")) {
				channel.setOptionFunctionStatus(tempValue);
			}
			if (element.equalsIgnoreCase("option_function_language")) {
				channel.setOptionFunctionLanguage(tempValue);
			}
			if (element.equalsIgnoreCase("option_actual_attendance")) {
				channel.setOptionActualAttendance(tempValue);
			}
			if (element.equalsIgnoreCase("option_function_guest_response")) {
				channel.setOptionFunctionGuestResponse(tempValue);
			}
			// Clearing here keeps text that follows this end tag from being added onto a value
			// that has already been stored.
			tempValue = "";
		}

		if (inItem == true && inItemSub == false) {
			if (element.equalsIgnoreCase("ag_ad")) {
				// This block runs only while an item is open and no itemSub has started since the
				// last item_subs closed.
				itemTemp.setAgAd(tempValue);
			}
			if (element.equalsIgnoreCase("ag_id")) {
				itemTemp.setAgID(tempValue);
			}
			if (element.equalsIgnoreCase("ad_id")) {
				itemTemp.setAdID(tempValue);
			}
			if (element.equalsIgnoreCase("ag_name")) {
				itemTemp.setAgName(tempValue);
			}
			if (element.equalsIgnoreCase("ag_short_name")) {
				itemTemp.setAgShortName(tempValue);
			}
			if (element.equalsIgnoreCase("ad_name")) {
				itemTemp.setAdName(tempValue);
			}
			if (element.equalsIgnoreCase("ad_short_name")) {
				itemTemp.setAdShortName(tempValue);
			}
			if (element.equalsIgnoreCase("date")) {
				itemTemp.setDate(tempValue);
			}
			if (element.equalsIgnoreCase("date_raw")) {
				itemTemp.setDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("title")) {
				itemTemp.setTitle(tempValue);
			}
			if (element.equalsIgnoreCase("description")) {
				itemTemp.setDescription(tempValue);
			}
			if (element.equalsIgnoreCase("asset_parent_name")) {
				itemTemp.setAssetParentName(tempValue);
			}
			if (element.equalsIgnoreCase("asset_sub_name")) {
				itemTemp.setAssetSubName(tempValue);
			}
			if (element.equalsIgnoreCase("asset_id")) {
				if (tempValue.equals(""))
					tempValue = "0";
				// Same empty-to-"0" rule as the channel's numeric fields. A non-numeric asset_id
				// throws and ends the parse.
				int x = Integer.parseInt(tempValue);
				itemTemp.setAssetID(x);
			}
			
			if (element.equalsIgnoreCase("name")) {
				// Inside an item, name reaches only setName. The channel-level double call does
				// not happen here.
				itemTemp.setName(tempValue);
			}
			if (element.equalsIgnoreCase("id")) {
				// Item ids are kept as strings, unlike sub-item ids, which are parsed to integers.
				itemTemp.setID(tempValue);
			}
			if (element.equalsIgnoreCase("type")) {
				itemTemp.setType(tempValue);
			}
			if (element.equalsIgnoreCase("protocol_no")) {
				itemTemp.setProtocolNo(tempValue);
			}
			if (element.equalsIgnoreCase("rank_no")) {
				itemTemp.setRankNo(tempValue);
			}
			if (element.equalsIgnoreCase("guest_rank")) {
				itemTemp.setGuestRank(tempValue);
			}
			if (element.equalsIgnoreCase("designation")) {
				itemTemp.setDesignation(tempValue);
			}
			if (element.equalsIgnoreCase("deleted")) {
				itemTemp.setDeleted(tempValue);
			}
			if (element.equalsIgnoreCase("main_designation")) {
				itemTemp.setMainDesignation(tempValue);
			}
			if (element.equalsIgnoreCase("agency")) {
				itemTemp.setAgency(tempValue);
			}
			if (element.equalsIgnoreCase("address")) {
				itemTemp.setAddress(tempValue);
			}
			if (element.equalsIgnoreCase("telephone_no")) {
				itemTemp.setTelephoneNo(tempValue);
			}
			if (element.equalsIgnoreCase("position")) {
				itemTemp.setPosition(tempValue);
			}
			if (element.equalsIgnoreCase("fax")) {
				itemTemp.setFax(tempValue);
			}
			if (element.equalsIgnoreCase("deceased")) {
				itemTemp.setDeceased(tempValue);
			}
			if (element.equalsIgnoreCase("active")) {
				itemTemp.setActive(tempValue);
			}
			if (element.equalsIgnoreCase("inactive")) {
				itemTemp.setInactive(tempValue);
			}
			if (element.equalsIgnoreCase("group")) {
				// Reached only for a group tag inside an item, because the channel block above
				// runs only when inItem is false.
				itemTemp.setGroup(tempValue);
			}
			if (element.equalsIgnoreCase("date_time_start_raw")) {
				itemTemp.setDateTimeStartRaw(tempValue);
			}
			if (element.equalsIgnoreCase("date_time_end_raw")) {
				itemTemp.setDateTimeEndRaw(tempValue);
			}
			if (element.equalsIgnoreCase("function_name")) {
				itemTemp.setFunctionName(tempValue);
			}
			if (element.equalsIgnoreCase("event_name")) {
				itemTemp.setEventName(tempValue);
			}
			if (element.equalsIgnoreCase("ref_no")) {
				itemTemp.setRefNo(tempValue);
			}
			if (element.equalsIgnoreCase("function_id")) {
				itemTemp.setFunctionID(tempValue);
			}
			if (element.equalsIgnoreCase("event_id")) {
				itemTemp.setEventID(tempValue);
			}
			if (element.equalsIgnoreCase("guest_honour")) {
				itemTemp.setGuestHonour(tempValue);
			}
			if (element.equalsIgnoreCase("attending")) {
				itemTemp.setAttending(tempValue);
			}
			if (element.equalsIgnoreCase("attending_with_spouse")) {
				itemTemp.setAttendingWithSpouse(tempValue);
			}
			if (element.equalsIgnoreCase("not_attending")) {
				itemTemp.setNotAttending(tempValue);
			}
			if (element.equalsIgnoreCase("not_response")) {
				itemTemp.setNotResponse(tempValue);
			}
			if (element.equalsIgnoreCase("representative")) {
				itemTemp.setRepresentative(tempValue);
			}
			if (element.equalsIgnoreCase("reply_from_guest")) {
				itemTemp.setReplyFromGuest(tempValue);
			}
			if (element.equalsIgnoreCase("reply_from_guest_date_raw")) {
				itemTemp.setReplyFromGuestDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("code")) {
				itemTemp.setCode(tempValue);
			}
			if (element.equalsIgnoreCase("time")) {
				itemTemp.setTime(tempValue);
			}
			if (element.equalsIgnoreCase("detail")) {
				itemTemp.setDetail(tempValue);
			}
			if (element.equalsIgnoreCase("guest_rank_no")) {
				itemTemp.setGuestRankNo(tempValue);
			}
			if (element.equalsIgnoreCase("designation_id")) {
				itemTemp.setDesignationID(tempValue);
			}
			if (element.equalsIgnoreCase("designation_name")) {
				itemTemp.setDesignationName(tempValue);
			}
			if (element.equalsIgnoreCase("protocol_id")) {
				itemTemp.setProtocolID(tempValue);
			}
			if (element.equalsIgnoreCase("protocol_type")) {
				itemTemp.setProtocolType(tempValue);
			}
			if (element.equalsIgnoreCase("designation_main")) {
				itemTemp.setDesignationMain(tempValue);
			}
			if (element.equalsIgnoreCase("agency_id")) {
				itemTemp.setAgencyID(tempValue);
			}
			if (element.equalsIgnoreCase("agency_name")) {
				itemTemp.setAgencyName(tempValue);
			}
			if (element.equalsIgnoreCase("agency_address")) {
				itemTemp.setAgencyAddress(tempValue);
			}
			if (element.equalsIgnoreCase("agency_phone")) {
				itemTemp.setAgencyPhone(tempValue);
			}
			if (element.equalsIgnoreCase("agency_fax")) {
				itemTemp.setAgencyFax(tempValue);
			}
			if (element.equalsIgnoreCase("protocol_rank_no")) {
				itemTemp.setProtocolRankNo(tempValue);
			}
			if (element.equalsIgnoreCase("ref_type")) {
				itemTemp.setRefType(tempValue);
			}
			if (element.equalsIgnoreCase("end_date_raw")) {
				itemTemp.setEndDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("start_date_raw")) {
				itemTemp.setStartDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("opposition")) {
				itemTemp.setOpposition(tempValue);
			}
			if (element.equalsIgnoreCase("blacklist")) {
				itemTemp.setBlacklist(tempValue);
			}
			if (element.equalsIgnoreCase("to_be_deleted")) {
				itemTemp.setToBeDeleted(tempValue);
			}
			
			if (element.equalsIgnoreCase("location")) {
				itemTemp.setLocation(tempValue);
			}
			if (element.equalsIgnoreCase("label")) {
				itemTemp.setLabel(tempValue);
			}
			//add event
			if (element.equalsIgnoreCase("permission_edit")) {
				itemTemp.setPermissionEdit(tempValue);
			}
			if (element.equalsIgnoreCase("permission_delete")) {
				itemTemp.setPermissionDelete(tempValue);
			}
			if (element.equalsIgnoreCase("permission_add")) {
				itemTemp.setPermissionAdd(tempValue);
			}
			if (element.equalsIgnoreCase("event_type")) {
				itemTemp.setEventType(tempValue);
			}
			if (element.equalsIgnoreCase("event_type_raw")) {
				itemTemp.setEventTypeRaw(tempValue);
			}
			
			if (element.equalsIgnoreCase("reply_raw")) {
				itemTemp.setReplyRaw(tempValue);
			}
			if (element.equalsIgnoreCase("reply")) {
				itemTemp.setReply(tempValue);
			}
			if (element.equalsIgnoreCase("invited_with_spouse")) {
				itemTemp.setInvitedWithSpouse(tempValue);
			}
			if (element.equalsIgnoreCase("mail_to_guest")) {
				itemTemp.setMailToGuest(tempValue);
			}
			if (element.equalsIgnoreCase("mail_to_guest_date_raw")) {
				itemTemp.setMailToGuestDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("fax_to_guest")) {
				itemTemp.setFaxToGuest(tempValue);
			}
			if (element.equalsIgnoreCase("fax_to_guest_date_raw")) {
				itemTemp.setFaxToGuestDateRaw(tempValue);
			}
			if (element.equalsIgnoreCase("representative_name")) {
				itemTemp.setRepresentativeName(tempValue);
			}
			if (element.equalsIgnoreCase("status")) {
				itemTemp.setStatus(tempValue);
			}
			if (element.equalsIgnoreCase("attend_raw")) {
				itemTemp.setAttendRaw(tempValue);
			}
			if (element.equalsIgnoreCase("attend")) {
				itemTemp.setAttend(tempValue);
			}
			if (element.equalsIgnoreCase("invited_id")) {
				itemTemp.setInvitedID(tempValue);
			}
			if (element.equalsIgnoreCase("reply_mode_raw")) {
				itemTemp.setReplyModeRaw(tempValue);
			}
			if (element.equalsIgnoreCase("reply_mode")) {
				itemTemp.setReplyMode(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_exist")) {
				itemTemp.setSpouseExist(tempValue);
			}
			if (element.equalsIgnoreCase("permission_guest_delete")) {
				itemTemp.setPermissionGuestDelete(tempValue);
			}
			
			if (element.equalsIgnoreCase("permission_fax")) {
				itemTemp.setPermissionFax(tempValue);
			}
			if (element.equalsIgnoreCase("permission_email")) {
				itemTemp.setPermissionEmail(tempValue);
			}
			if (element.equalsIgnoreCase("permission_email_preview")) {
				itemTemp.setPermissionEmailPreview(tempValue);
			}
			if (element.equalsIgnoreCase("permission_fax_preview")) {
				itemTemp.setPermissionFaxPreview(tempValue);
			}
			if (element.equalsIgnoreCase("table_no")) {
				itemTemp.setTableNo(tempValue);
			}
			if (element.equalsIgnoreCase("option")) {
				itemTemp.setOption(tempValue);
			}
			if (element.equalsIgnoreCase("table_arrangement_exist")) {
				itemTemp.setTableArrangementExist(tempValue);
			}
			if (element.equalsIgnoreCase("guest_id")) {
				itemTemp.setGuestId(tempValue);
			}
			if (element.equalsIgnoreCase("guest_name")) {
				itemTemp.setGuestName(tempValue);
			}
			if (element.equalsIgnoreCase("guest_tbl")) {
				itemTemp.setGuestTbl(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_id")) {
				itemTemp.setSpouseId(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_name")) {
				itemTemp.setSpouseName(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_tbl")) {
				itemTemp.setSpouseTbl(tempValue);
			}
			if (element.equalsIgnoreCase("representative_tbl")) {
				itemTemp.setRepresentativeTbl(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_representative_name")) {
				itemTemp.setSpouseRepresentativeName(tempValue);
			}
			if (element.equalsIgnoreCase("spouse_representative_tbl")) {
				itemTemp.setSpouseRepresentativeTbl(tempValue);
			}
			if (element.equalsIgnoreCase("permission_update_actual_attendance")) {
				itemTemp.setPermissionUpdateActualAttendance(tempValue);
			}
			
			if (element.equalsIgnoreCase("guest_representative_name")) {
				itemTemp.setGuestRepresentativeName(tempValue);
			}
			if (element.equalsIgnoreCase("guest_representative_tbl")) {
				itemTemp.setGuestRepresentativeTbl(tempValue);
			}
			if (element.equalsIgnoreCase("ag_id")) {
				itemTemp.setAgID(tempValue);
			}
			if (element.equalsIgnoreCase("ad_id")) {
				itemTemp.setAdID(tempValue);
			}
			
			// This runs after the setters, so every item-level setter above sees the full text of
			// the element that just closed.
			tempValue = "";
		}
		
		//getItemSub
		if (inItem == true && inItemSub == true) {
			if (element.equals("itemSub")) {
				// Matched case-sensitively, so only a lowercase itemSub end tag adds the sub-item.
				// It is tested before the field checks, but the field children have already closed
				// by this point.
				itemSub.add(itemSubTemp);
			}
			if (element.equalsIgnoreCase("name")) {
				// This block runs only while both flags are true. A sub-item field outside any
				// item does not reach it.
				itemSubTemp.setName(tempValue);
			}
			if (element.equalsIgnoreCase("id")) {
				if (tempValue.equals(""))
					tempValue = "0";
				// Sub-item ids are stored as ints: "5" becomes 5, and an empty value becomes 0.
				// Non-numeric text throws and ends the parse.
				itemSubTemp.setID(Integer.parseInt(tempValue));
			}
			if (element.equalsIgnoreCase("description")) {
				itemSubTemp.setDescription(tempValue);
			}
			if (element.equalsIgnoreCase("parent_id")) {
				if (tempValue.equals(""))
					tempValue = "0";
				// Same numeric rule as the sub-item id: an empty value becomes 0.
				itemSubTemp.setParentID(Integer.parseInt(tempValue));
			}
			// Clearing the buffer here also covers the itemSub and item_subs end tags that reach
			// this block.
			tempValue = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// characters() can be called several times for one element's text, so each call appends to
		// what is already held. startElement sets it to "", so the first chunk appends to that.
		String temp1 = tempValue;
		
		// tempValue is cleared at startElement, so whitespace before a child start tag does not
		// reach the child's value. In raw-resource mode held text that is only whitespace is
		// dropped before the new chunk is added. For a held "\n  " followed by a chunk "42", the
		// value becomes "42" and not "\n  42". Held text with other characters is kept as it is,
		// and whitespace inside the newest chunk stays.
		if (isParseDocumentRawResource == true && temp1.trim().length() == 0) {
			//parseDocumentRawResource, trim surrounding whitespace chars
			temp1 = temp1.trim();
		}

		// Every chunk builds a new string from the given slice of the array. The array itself is
		// not kept, since the parser may reuse it.
		tempValue = new String(ch, start, length);
		// The older text comes first, so chunks join in the order they arrive.
		tempValue = temp1 + tempValue;
		// The parser has already turned standard entity references into characters before this
		// call. These replacements only act on text where the entity reached the handler still
		// written out, so "&amp;amp;" in the source arrives as "&amp;" and leaves as "&". They run
		// over the whole accumulated string on every call, so a sequence split across two chunks
		// is still replaced once the chunks are joined.
		tempValue = tempValue.replaceAll("&#92;", "[");
		// replaceAll treats its first argument as a regular expression. None of these patterns
		// contains characters with special regex meaning, so each one matches literally.
		tempValue = tempValue.replaceAll("&#93;", "]");
		// The replacements run one after another within the same call. "&amp;quot;" first becomes
		// "&quot;" and then becomes a double quote.
		tempValue = tempValue.replaceAll("&amp;", "&");
		tempValue = tempValue.replaceAll("&quot;", "\"");
		// Turns a literal backslash followed by n into a real newline character. The next line
		// does the same for backslash followed by r.
		tempValue = tempValue.replace("\\n", "\n");
		tempValue = tempValue.replace("\\r", "\r");
	}


	/**
	 * Nothing needs finishing here: all results are already in item and channel by the time the
	 * document ends.
	 */
	@Override
	public void endDocument() throws SAXException{
	}
	
}
