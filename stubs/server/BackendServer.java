/*
 * Back-end replacement for the EMAS web service, which can't be had here. Written for this project
 * from the app's own requests and parsers: a small HTTP server (JDK only) that answers the URLs of
 * SYSTEM_GetPageURL in the compact XML that XMLPARSER_Sax reads. It keeps users, options, events,
 * functions, guests and invitations in memory, seeded from a plain data file (seed.txt beside this
 * file), and changes them as the app adds, edits and answers.
 *
 * Run: java stubs/server/BackendServer.java <port> stubs/server/seed.txt
 * POST /stub/reset reloads the seed file (used between tests).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * All state is static and shared across requests: db maps each table name to its rows, each row a
 * map from column name to text, and every page reads and changes those maps in place. handle is
 * synchronized, so requests are answered one at a time and serverURL and signedIn, set at the
 * start of each request, belong to that request while the page code runs.
 */
public class BackendServer {

	/**
	 * Rows per page of every paged answer: 12 rows give total_page (12 + 4) / 5 = 3, the pages
	 * holding 5, 5 and 2 rows.
	 */
	static final int PAGE_SIZE = 5;
	/**
	 * Kept so that /stub/reset can reload the same file that main was given.
	 */
	static Path seedFile;
	/**
	 * Replaced as a whole by each load, so a row map taken before a reset is no longer part of any
	 * table afterwards.
	 */
	static Map<String, List<Map<String, String>>> db;
	/** Each table's columns as the seed names them, so that a row can be added to an emptied table. */
	static final Map<String, List<String>> COLUMNS = new HashMap<>();

	public static void main(String[] args) throws Exception {
		// Set before any image code runs so that photo and Qr can draw with java.awt without a
		// display.
		System.setProperty("java.awt.headless", "true");
		seedFile = Path.of(args[1]);
		db = load(seedFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		// A single context on "/" sends every path to handle, which does its own routing.
		server.createContext("/", BackendServer::handle);
		server.start();
		System.out.println("BackendServer listening on " + args[0]);
	}

	// ---------------------------------------------------------------- seed data

	/**
	 * "[table]" starts a table, its next line holds the column names, each further line a row;
	 * cells are separated by '|'. Lines starting with '#' are comments. A cell "today+N" or
	 * "today-N" in a cell is the date N days from the day the server starts (yyyy-MM-dd).
	 */
	static Map<String, List<Map<String, String>>> load(Path file) throws IOException {
		Map<String, List<Map<String, String>>> tables = new HashMap<>();
		List<Map<String, String>> rows = null;
		String name = null;
		String[] columns = null;
		// Blank lines and lines starting with '#' are skipped anywhere, even between a table's
		// column line and its rows. Rows are LinkedHashMaps, so their columns keep the seed's
		// order, which is the order Xml.fields writes them.
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			// A header takes the text between '[' and the first ']' as the table name; a name seen
			// again replaces the earlier table. Resetting columns makes the next kept line the new
			// table's column names.
			if (line.startsWith("[")) {
				rows = new ArrayList<>();
				name = line.substring(1, line.indexOf(']'));
				tables.put(name, rows);
				columns = null;
			} else if (columns == null) {
				// The limit -1 keeps trailing empty cells, so "a|b|" gives three columns and a row
				// "1|2|" keeps an empty third cell instead of dropping it.
				columns = line.split("\\|", -1);
				// COLUMNS is never cleared, so a reload puts the same names again; it remembers a
				// table's columns even when the seed lists no rows for it, which blankRow needs.
				COLUMNS.put(name, List.of(columns));
			} else {
				String[] cells = line.split("\\|", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < columns.length; i++) {
					// A row with fewer cells than columns gets "" for the missing ones, and cells
					// beyond the last column are dropped, so every row has exactly the table's
					// columns.
					row.put(columns[i], i < cells.length ? relativeDate(cells[i]) : "");
				}
				rows.add(row);
			}
		}
		return tables;
	}

	/**
	 * Rewrites every match inside the cell, not only a whole cell: "today+3" becomes the ISO date
	 * three days after the current day, and "from today-1" keeps its leading text. The date is
	 * taken at each load, so a reset moves all such cells to the day of the reset.
	 */
	static String relativeDate(String cell) {
		return Pattern.compile("today([+-]\\d+)").matcher(cell)
				.replaceAll(m -> LocalDate.now().plusDays(Integer.parseInt(m.group(1).replace("+", ""))).toString());
	}

	/**
	 * An unknown name gives a new empty list that is also stored in db, so later adds to it stay
	 * and callers never need a null check.
	 */
	static List<Map<String, String>> table(String name) {
		return db.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** A new row with every column of the table empty. */
	static Map<String, String> blankRow(String table) {
		// Needs a header line for the table in the seed file, since COLUMNS has no entry
		// otherwise. functionAdd and invite start from such a row so that every column the pages
		// read exists.
		Map<String, String> row = new LinkedHashMap<>();
		for (String column : COLUMNS.get(table)) {
			row.put(column, "");
		}
		return row;
	}

	/**
	 * A linear scan returning the first match in table order, or null. Values are compared as
	 * exact strings, so "7" does not find "07".
	 */
	static Map<String, String> find(String table, String column, String value) {
		for (Map<String, String> row : table(table)) {
			if (row.get(column).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** The row whose column holds the id; an unknown id is refused with "<what> <id> was not found." */
	static Map<String, String> existing(String table, String column, String id, String what) {
		// For example existing("events", "id", "9", "Event") with no event 9 throws Fail with
		// "Event 9 was not found.", which handle sends back as SERVER_FAIL##SPLIT##Event 9 was not
		// found.
		Map<String, String> row = find(table, column, id);
		if (row == null) {
			throw new Fail(what + " " + id + " was not found.");
		}
		return row;
	}

	/**
	 * The result is a new list of the table's own row maps: a caller may add to or remove from the
	 * table while walking it, as functionPostpone and eventDelete do, and a change to a returned
	 * row changes the table.
	 */
	static List<Map<String, String>> select(String table, Predicate<Map<String, String>> filter) {
		List<Map<String, String>> result = new ArrayList<>();
		for (Map<String, String> row : table(table)) {
			if (filter.test(row)) {
				result.add(row);
			}
		}
		return result;
	}

	// ---------------------------------------------------------------- HTTP

	static class Fail extends RuntimeException {
		/**
		 * A refusal whose message is meant for the user: handle answers it as plain text with the
		 * SERVER_FAIL##SPLIT## prefix, while any other runtime exception also prints its stack
		 * trace and gets a "Server error:" message.
		 */
		Fail(String message) {
			super(message);
		}
	}

	/** This server as the app reaches it, for the URLs it hands out (pictures, files). */
	static String serverURL;
	/** The user of the request being answered. */
	static Map<String, String> signedIn;

	static synchronized void handle(HttpExchange exchange) throws IOException {
		Object body;
		String type = "text/xml; charset=UTF-8";
		try {
			// Parameters come only from the request body as form data; a query string in the URL
			// is ignored.
			Map<String, String> params = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Taken from the Host header of each request, so the picture, file and QR addresses
			// handed out point at the host and port the app itself used.
			serverURL = "http://" + exchange.getRequestHeaders().getFirst("Host");
			String path = exchange.getRequestURI().getPath();
			// Leading slashes are dropped before splitting, then the list is padded to two
			// entries: "/function/program_edit/2/5/9" gives route "function/program_edit" and ids
			// [2, 5, 9], while "/" gives route "/", which route refuses as unknown.
			List<String> segments = new ArrayList<>(Arrays.asList(path.replaceAll("^/+", "").split("/")));
			while (segments.size() < 2) {
				segments.add("");
			}
			String route = segments.get(0) + "/" + segments.get(1);
			List<String> ids = segments.subList(2, segments.size());
			// Checked before user(), so a reset needs no credentials; it reloads the seed into a
			// new db and drops every change made since.
			if (route.equals("stub/reset")) {
				db = load(seedFile);
				body = "OK";
			} else {
				// signedIn must be set before route runs, since Xml.rights and invitationRow read
				// permissions from it rather than from a parameter.
				signedIn = user(params);
				body = route(route, ids, params, signedIn);
			}
		} catch (Fail fail) {
			body = "SERVER_FAIL##SPLIT##" + fail.getMessage();
			type = "text/plain; charset=UTF-8";
		} catch (RuntimeException e) {
			e.printStackTrace();
			body = "SERVER_FAIL##SPLIT##Server error: " + e;
			type = "text/plain; charset=UTF-8";
		}
		byte[] bytes;
		// A byte answer is typed by its first byte: pdf output starts with '%', and the other byte
		// answers here are PNGs from photo or Qr.
		if (body instanceof byte[]) {
			bytes = (byte[]) body;
			type = bytes[0] == '%' ? "application/pdf" : "image/png";
		} else {
			bytes = ((String) body).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		// The status is 200 for failures too; a refused request is marked only by the
		// SERVER_FAIL##SPLIT## prefix of its text body.
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * Decodes a form body: "a=1&b=&c&d=x%3Dy" gives a="1", b="", c="" and d="x=y"; '+' becomes a
	 * space, only the first '=' splits, and a repeated key keeps its last value. An empty body
	 * gives an empty map.
	 */
	static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<>();
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	/** Every request names its user; a wrong or missing name or password is refused. */
	static Map<String, String> user(Map<String, String> params) {
		// The user name is trimmed but the password is compared exactly. An unknown user and a
		// wrong password get the same message; only an empty name gets its own.
		String name = params.getOrDefault("__MOONLIGHT_USER_ID__", "").trim();
		if (name.isEmpty()) {
			throw new Fail("Please enter your username.");
		}
		Map<String, String> user = find("users", "_user_name", name);
		if (user == null || !user.get("_password").equals(params.getOrDefault("__MOONLIGHT_PASSWORD__", ""))) {
			throw new Fail("Invalid username or password.");
		}
		return user;
	}

	static boolean isGuest(Map<String, String> user) {
		// Compared ignoring case, so "guest" and "Guest" both mark a guest account; every user row
		// needs a group_name column.
		return user.get("group_name").equalsIgnoreCase("GUEST");
	}

	/** The answer to a page: XML or a plain result as a String, a picture or PDF as bytes. */
	static Object route(String route, List<String> ids, Map<String, String> params, Map<String, String> user) {
		// The ids are the path segments after the route, and each page reads its own positions:
		// staff function pages take the function id from ids[1] and a record id from ids[2], while
		// qr_code and get_attendance read ids[0]. A missing segment throws
		// IndexOutOfBoundsException, which handle reports as a server error.
		switch (route) {
			case "index/profile":
				return login(user);
			case "share/options":
				return options("option_function_guest_response_spouse", "option_function_guest_response_single", "option_event",
						"option_function_type", "option_protocol_type", "option_guest_status", "option_guest_group",
						"option_function_status", "option_function_language", "option_invite_guest", "option_guest_response_mode",
						"option_actual_attendance", "option_actual_attendance_single", "option_function_guest_response");
			case "share/options_country":
				return options("option_country", "option_country_state", "option_country_state_division",
						"option_country_state_division_district");
			case "index/logout":
				return new Xml().field("header", "LOGOUT").end();
			case "index/home":
			case "guest_dashboard/guest_home":
				return home(user, params);
			case "guest_dashboard/guest_view":
				return guestView(guestOf(user));
			case "guest_dashboard/guest_edit":
				return guestEdit(guestOf(user), params);
			case "guest_dashboard/function_list":
				return myFunctions(user, params);
			case "guest_dashboard/function_profile":
				return myFunction(myInvitation(user, ids.get(1)));
			case "guest_dashboard/update_attendance":
				return updateResponse(myInvitation(user, ids.get(1)), params.get("guest_response"), params.get("representative_name"), null);
			case "guest_dashboard/generate_invitation":
				return pdf("Invitation card", myInvitation(user, ids.get(1)));
			case "guest_dashboard/qr_code":
				return Qr.png(qrText(myInvitation(user, ids.get(0))));
			case "protocol/list":
				return protocols(params);
			case "protocol/view":
				return protocolGuests(ids.get(0));
			case "guest/list":
				return guests(params);
			case "guest/view":
				return guestDetail(guestByID(ids.get(0)));
			case "guest/photo":
				return photo(guestByID(ids.get(0)), ids.get(1));
			case "event/list":
				return events(params);
			case "event/view":
				return eventDetail(eventByID(ids.get(0)));
			case "event/add":
				// The new event starts with only its id; the id is counted first, but eventSave
				// adds the row only after the name check, so a refused add leaves the table as it
				// was.
				return eventSave(new LinkedHashMap<>(Map.of("id", nextID("events", "id"))), params);
			case "event/edit":
				return eventSave(eventByID(ids.get(0)), params);
			case "event/delete":
				return eventDelete(eventByID(ids.get(0)));
			case "event/function_list":
				return eventFunctions(eventByID(ids.get(0)), params);
			case "event/guest_list":
				return eventGuests(eventByID(ids.get(0)), params);
			case "function/list":
				return functions(params);
			case "function/function_profile":
				return functionDetail(functionByID(ids.get(1)));
			case "function/add":
				return functionAdd(eventByID(ids.get(0)), params);
			case "function/edit":
				return functionSave(functionByID(ids.get(1)), params);
			case "function/function_postpone":
				return functionPostpone(functionByID(ids.get(1)), params);
			case "function/function_cancel":
				// Cancelling only changes the status: invitations, seats and programmes stay, and
				// home leaves the function out from then on.
				functionByID(ids.get(1)).put("status", "CANCEL");
				return "OK##SPLIT##" + ids.get(1);
			case "function/delete":
				deleteFunction(functionByID(ids.get(1)));
				return "OK##SPLIT##" + ids.get(1);
			case "function/program_list":
				return functionParts("programs", functionByID(ids.get(1)));
			case "function/program_add":
				return partSave("programs", newPart(functionByID(ids.get(1))), params, PROGRAM_FIELDS);
			case "function/program_edit":
				return partSave("programs", partByID("programs", ids.get(2)), params, PROGRAM_FIELDS);
			case "function/program_delete":
				table("programs").remove(partByID("programs", ids.get(2)));
				return "OK##SPLIT##" + ids.get(2);
			case "function/lunch_venue":
				return functionParts("lunch_venues", functionByID(ids.get(1)));
			case "function/lunch_venue_add":
				return partSave("lunch_venues", newPart(functionByID(ids.get(1))), params, LUNCH_VENUE_FIELDS);
			case "function/lunch_venue_edit":
				return partSave("lunch_venues", partByID("lunch_venues", ids.get(2)), params, LUNCH_VENUE_FIELDS);
			case "function/guest_list":
				return invitedGuests(functionByID(ids.get(1)), params);
			case "function/guest_add_list":
				return guestsToInvite(functionByID(ids.get(1)), params);
			case "function/guest_add":
				// The guest comes from the posted guest_id rather than the path; a missing one
				// looks up "" and fails with "Guest  was not found."
				return invite(functionByID(ids.get(1)), guestByID(params.getOrDefault("guest_id", "")), params.get("invited_with_spouse"));
			case "function/invited_guest_delete":
				table("invitations").remove(invitationByID(ids.get(2)));
				// Deleting an invitation also frees every seat it held, in any role.
				table("seats").removeIf(seat -> seat.get("_invited_id").equals(ids.get(2)));
				return "OK##SPLIT##" + ids.get(2);
			case "function/send_email_all":
				// A fourth path segment limits the sending to that one invitation; without it
				// every invitation of the function is marked.
				return send(functionByID(ids.get(1)), ids.size() > 2 ? ids.get(2) : null, "mail_to_guest");
			case "function/send_fax_all":
				return send(functionByID(ids.get(1)), ids.size() > 2 ? ids.get(2) : null, "fax_to_guest");
			case "function/get_attendance":
				return attendance(invitationByID(ids.get(0)), params);
			case "function/update_attendance":
				// Unlike the guest's own update, which passes null and leaves reply_mode_raw
				// alone, the staff form also records how the reply came in.
				return updateResponse(invitationByID(ids.get(2)), params.get("guest_response"), params.get("representative_name"), params.get("reply_from_guest_mode"));
			case "function/update_actual_attendance":
				invitationByID(ids.get(2)).put("attend_raw", params.getOrDefault("actual_attendance", ""));
				return "OK##SPLIT##" + ids.get(2);
			case "function/preview_email":
				return pdf("Invitation by email", invitationByID(ids.get(2)));
			case "function/generate_pdf":
				return pdf("Invitation by fax", invitationByID(ids.get(2)));
			case "function/get_attendance_seat":
				return attendanceSeat(invitationByID(ids.get(2)), params);
			case "function/empty_seat":
				return emptySeats(functionByID(ids.get(1)), params.getOrDefault("name", ""));
			case "function/swap_seat":
				return swapSeats(functionByID(ids.get(1)), params.getOrDefault("name", ""));
			case "function/update_actual_attendance_seat":
				return updateSeats(invitationByID(ids.get(2)), params);
			case "function/lunch_venue_delete":
				table("lunch_venues").remove(partByID("lunch_venues", ids.get(2)));
				return "OK##SPLIT##" + ids.get(2);
			default:
				throw new Fail("Unknown page /" + route);
		}
	}

	// ---------------------------------------------------------------- XML

	/** Compact XML: nothing between tags, since the app's parser keeps every character. */
	static class Xml {
		/**
		 * Every answer starts with this prolog and the rss and channel elements, and end() closes
		 * them; no whitespace is ever written between tags.
		 */
		final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>");

		Xml field(String tag, Object value) {
			// String.valueOf writes a null value as the text "null" and an int as its digits. Only
			// &, < and > are escaped, which is all element text needs.
			out.append('<').append(tag).append('>').append(escape(String.valueOf(value))).append("</").append(tag).append('>');
			return this;
		}

		/** The columns of a row, those starting with '_' (internal) left out. */
		Xml fields(Map<String, String> row) {
			// Writes the columns in the map's own order; for seed rows that is the seed's column
			// order.
			row.forEach((tag, value) -> {
				if (!tag.startsWith("_")) {
					field(tag, value);
				}
			});
			return this;
		}

		/** Each permission as "TRUE" or "FALSE", from the signed-in user's rights. */
		Xml rights(String... permissions) {
			for (String permission : permissions) {
				// Reads the static signedIn set by handle, so it only holds during a request.
				field(permission, right(permission));
			}
			return this;
		}

		Xml item(Map<String, String> row) {
			out.append("<item>");
			fields(row);
			out.append("</item>");
			return this;
		}

		/** One page of rows as items, with current_page, total_page and page_per_records. */
		Xml page(List<Map<String, String>> rows, Map<String, String> params) {
			// total_page is at least 1 even for no rows. A page parameter that is not a number
			// throws NumberFormatException (a server error), and 0 or below is read as page 1.
			// With 7 rows page 2 holds the sixth and seventh rows, and page 3 gives subList(7, 7).
			int total = Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			// A page past the last one has no rows.
			int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
			field("current_page", page).field("total_page", total).field("page_per_records", PAGE_SIZE);
			for (Map<String, String> row : rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE))) {
				item(row);
			}
			return this;
		}

		String end() {
			// Appends the closing tags to the same builder, so it is called once, as the last
			// step.
			return out.append("</channel></rss>").toString();
		}

		static String escape(String text) {
			// '&' is replaced first; done later, it would turn the "&lt;" and "&gt;" just produced
			// into "&amp;lt;" and "&amp;gt;".
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}

	// ---------------------------------------------------------------- pages

	static String login(Map<String, String> user) {
		// Columns starting with '_' are left out, so _password, _rights and _guest_id never reach
		// the app; each position row of the user follows as an item, in table order.
		Xml xml = new Xml().field("header", "LOGIN").fields(user);
		for (Map<String, String> position : select("positions", p -> p.get("_user_name").equals(user.get("_user_name")))) {
			xml.item(position);
		}
		return xml.end();
	}

	/** Each option tag as "NAME###id###ID[###PARENT_ID###P]###SPLIT###..." from the options table. */
	static String options(String... tags) {
		Xml xml = new Xml();
		for (String tag : tags) {
			// Each tag becomes one field in the order given; a tag without options gives an empty
			// element.
			xml.field(tag, optionString(tag));
		}
		return xml.end();
	}

	static String optionString(String tag) {
		StringBuilder text = new StringBuilder();
		for (Map<String, String> option : select("options", o -> o.get("tag").equals(tag))) {
			// Example: rows (name A, id 2, parent "") and (name B, id 3, parent 1) give
			// "A###id###2###SPLIT###B###id###3###PARENT_ID###1###SPLIT###"; every entry, the last
			// included, ends with the separator.
			text.append(option.get("name")).append("###id###").append(option.get("id"));
			if (!option.get("parent_id").isEmpty()) {
				text.append("###PARENT_ID###").append(option.get("parent_id"));
			}
			text.append("###SPLIT###");
		}
		return text.toString();
	}

	static String optionName(String tag, String id) {
		// The first option of that tag with that id, or "" when there is none; updateResponse
		// relies on the empty result to refuse an unknown response code.
		for (Map<String, String> option : select("options", o -> o.get("tag").equals(tag) && o.get("id").equals(id))) {
			return option.get("name");
		}
		return "";
	}

	static Map<String, String> guestOf(Map<String, String> user) {
		// A user whose _guest_id names no guest is refused here, before any guest page reads the
		// profile.
		Map<String, String> guest = find("guests", "id", user.get("_guest_id"));
		if (guest == null) {
			throw new Fail("No guest profile for this user.");
		}
		return guest;
	}

	/** The upcoming functions: for staff all of them with their RSVP counts, for a guest those it is invited to. */
	static String home(Map<String, String> user, Map<String, String> params) {
		String today = LocalDate.now().toString();
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> function : table("functions")) {
			// Dates are yyyy-MM-dd strings, so string order is date order; a function dated today
			// is kept, since only strictly earlier dates are skipped, and cancelled ones are left
			// out.
			if (function.get("date_raw").compareTo(today) < 0 || function.get("status").equals("CANCEL")) {
				continue;
			}
			Map<String, String> invitation = null;
			// A guest sees only functions with an invitation of its own, and that invitation's
			// reply is added to the row below.
			if (isGuest(user)) {
				invitation = invitation(function.get("function_id"), user.get("_guest_id"));
				if (invitation == null) {
					continue;
				}
			}
			Map<String, String> row = new LinkedHashMap<>();
			for (String tag : List.of("function_id", "event_id", "code", "name", "date_raw", "date", "guest_honour", "ag_id", "ad_id")) {
				row.put(tag, function.get(tag));
			}
			List<Map<String, String>> invited = select("invitations", i -> i.get("function_id").equals(function.get("function_id")));
			for (String reply : List.of("ATTENDING", "ATTENDING_WITH_SPOUSE", "REPRESENTATIVE", "NOT_ATTENDING", "NOT_RESPONSE")) {
				// The counts cover every invitation of the function, also on a guest's page; a
				// reply outside these five codes is counted in none of them.
				row.put(reply.toLowerCase(), String.valueOf(invited.stream().filter(i -> i.get("reply_from_guest").equals(reply)).count()));
			}
			if (invitation != null) {
				row.put("reply_from_guest", invitation.get("reply_from_guest"));
				row.put("reply_from_guest_date_raw", invitation.get("reply_from_guest_date_raw"));
			}
			rows.add(row);
		}
		// Sorting on date then name, joined as one string, puts two functions of the same day in
		// name order ("Alpha" before "Ball").
		rows.sort((a, b) -> (a.get("date_raw") + a.get("name")).compareTo(b.get("date_raw") + b.get("name")));
		Xml xml = new Xml().page(rows, params);
		// last_id is the id of the last row of the whole sorted list, not of the page returned.
		return xml.field("last_id", rows.isEmpty() ? "" : rows.get(rows.size() - 1).get("function_id")).end();
	}

	/**
	 * The first invitation of that guest to that function, or null; invite refuses a second one
	 * for the same pair.
	 */
	static Map<String, String> invitation(String functionID, String guestID) {
		for (Map<String, String> invitation : table("invitations")) {
			if (invitation.get("function_id").equals(functionID) && invitation.get("guest_id").equals(guestID)) {
				return invitation;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- precedence and guests

	/** A search value that filters: "", "null" and "-1" (All) filter nothing. */
	static boolean filters(String value) {
		// So a search field left empty, sent as "null" or set to All ("-1") matches every row, and
		// so does a missing parameter (null).
		return value != null && !value.isEmpty() && !value.equals("null") && !value.equals("-1");
	}

	static boolean contains(String text, String part) {
		// A case-insensitive substring match: contains("Dato Ali", "ali") is true, and any
		// non-filtering part matches.
		return !filters(part) || text.toLowerCase().contains(part.toLowerCase());
	}

	static boolean same(String text, String wanted) {
		// A whole-value match ignoring case, used for codes: same("ACTIVE", "active") is true,
		// same("ACTIVE", "ACT") is false.
		return !filters(wanted) || text.equalsIgnoreCase(wanted);
	}

	static String protocols(Map<String, String> params) {
		// A precedence is listed only when all three filters pass; any of them left out or set to
		// All passes.
		List<Map<String, String>> rows = select("protocols", p -> same(p.get("rank_no"), params.get("protocol_rank_no"))
				&& contains(p.get("description"), params.get("protocol_description")) && same(p.get("type"), params.get("protocol_type")));
		return new Xml().page(rows, params).end();
	}

	static Map<String, String> guestByID(String id) {
		return existing("guests", "id", id, "Guest");
	}

	/** The guest's designations, the main one first, each with its precedence. */
	static List<Map<String, String>> designations(Map<String, String> guest) {
		List<Map<String, String>> rows = new ArrayList<>();
		// Each designation row is copied and given its precedence's rank_no and description, so
		// the stored designation stays unchanged.
		for (Map<String, String> designation : select("designations", d -> d.get("_guest_id").equals(guest.get("id")))) {
			Map<String, String> row = new LinkedHashMap<>(designation);
			Map<String, String> protocol = find("protocols", "id", designation.get("protocol_id"));
			row.put("protocol_rank_no", protocol.get("rank_no"));
			row.put("description", protocol.get("description"));
			rows.add(row);
		}
		// Descending string order of designation_main puts the main designation first: "1" before
		// "0", "TRUE" before "FALSE". List.sort is stable, so the others keep their seed order.
		rows.sort((a, b) -> b.get("designation_main").compareTo(a.get("designation_main")));
		return rows;
	}

	/** A guest as a list row: its main designation and ranks beside its own fields. */
	static Map<String, String> guestRow(Map<String, String> guest) {
		Map<String, String> row = new LinkedHashMap<>();
		for (String tag : List.of("id", "name", "title", "ref_no", "ref_type", "group", "deceased")) {
			row.put(tag, guest.get(tag));
		}
		List<Map<String, String>> designations = designations(guest);
		// A guest without designations gets "" for designation and both ranks.
		Map<String, String> main = designations.isEmpty() ? Map.of() : designations.get(0);
		row.put("designation", main.getOrDefault("designation_name", ""));
		row.put("protocol_rank_no", main.getOrDefault("protocol_rank_no", ""));
		row.put("guest_rank_no", main.getOrDefault("guest_rank_no", ""));
		return row;
	}

	static String protocolGuests(String protocolID) {
		if (find("protocols", "id", protocolID) == null) {
			throw new Fail("Precedence " + protocolID + " was not found.");
		}
		// Not paged: every matching guest is listed under a fixed page 1 of 1.
		Xml xml = new Xml().field("current_page", 1).field("total_page", 1);
		for (Map<String, String> guest : table("guests")) {
			// A guest appears once per designation under this precedence, each row showing that
			// designation and its guest rank instead of the main one's.
			for (Map<String, String> designation : designations(guest)) {
				if (designation.get("protocol_id").equals(protocolID)) {
					Map<String, String> row = guestRow(guest);
					row.put("designation", designation.get("designation_name"));
					row.put("guest_rank_no", designation.get("guest_rank_no"));
					xml.item(row);
				}
			}
		}
		return xml.end();
	}

	static String guests(Map<String, String> params) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> guest : table("guests")) {
			// All filters must pass; name and reference number match as substrings, group and
			// status as whole values.
			if (contains(guest.get("name"), params.get("guest_name")) && contains(guest.get("ref_no"), params.get("guest_ref_no"))
					&& same(guest.get("group"), params.get("guest_group")) && same(guest.get("status"), params.get("guest_status"))
					&& flag(guest, "opposition", params) && flag(guest, "to_be_deleted", params) && flag(guest, "blacklist", params)
					&& flag(guest, "deceased", params)) {
				rows.add(guestRow(guest));
			}
		}
		return new Xml().page(rows, params).end();
	}

	/** guest_<flag>=1 keeps only the guests with that flag. */
	static boolean flag(Map<String, String> guest, String flag, Map<String, String> params) {
		// Only the value "1" turns a flag filter on, and then the guest's column must read exactly
		// "TRUE"; any other value, or none, lets every guest through.
		return !"1".equals(params.get("guest_" + flag)) || guest.get(flag).equals("TRUE");
	}

	/** Everything the five guest tabs read, in one answer; the photos are URLs of this server. */
	static String guestDetail(Map<String, String> guest) {
		Map<String, String> view = contactNames(guest);
		// _photos and _spouse_photos hold picture counts, not pictures; the spouse's pictures are
		// named with an "s" prefix, which photo also mixes into their colour.
		view.put("profile_picture_url", photoURLs(guest, "_photos", ""));
		view.put("spouse_picture_url", photoURLs(guest, "_spouse_photos", "s"));
		Xml xml = new Xml().fields(view);
		for (Map<String, String> designation : designations(guest)) {
			// The designations follow as items, main first, each with its precedence's rank and
			// description.
			xml.item(designation);
		}
		return xml.end();
	}

	static String photoURLs(Map<String, String> guest, String count, String prefix) {
		List<String> urls = new ArrayList<>();
		// Example: a guest with id 7 and _photos "2" gives
		// serverURL/guest/photo/7/1###SPLIT###serverURL/guest/photo/7/2; a count of 0 gives "".
		// The count must be a whole number.
		for (int i = 1; i <= Integer.parseInt(guest.get(count)); i++) {
			urls.add(serverURL + "/guest/photo/" + guest.get("id") + "/" + prefix + i);
		}
		return String.join("###SPLIT###", urls);
	}

	/** A small PNG portrait: one solid colour per guest and picture, each picture of a guest in its own. */
	static byte[] photo(Map<String, String> guest, String picture) {
		BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		// The hue comes from the guest id and the hash of the picture name, so the same guest and
		// picture always give the same colour; the guest id must be a whole number.
		graphics.setColor(Color.getHSBColor((Integer.parseInt(guest.get("id")) * 0.17f + picture.hashCode() * 0.3f) % 1, 0.5f, 0.8f));
		graphics.fillRect(0, 0, 120, 160);
		graphics.dispose();
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return png.toByteArray();
		} catch (IOException e) {
			throw new Fail("The picture could not be made.");
		}
	}

	static Map<String, String> contactNames(Map<String, String> guest) {
		// A copy of the guest with country and state names added from their raw codes, so the page
		// gets names without changing the stored row.
		Map<String, String> view = new LinkedHashMap<>(guest);
		view.put("country", optionName("option_country", guest.get("country_raw")));
		view.put("state", optionName("option_country_state", guest.get("state_raw")));
		return view;
	}

	// ---------------------------------------------------------------- events

	static String nextID(String table, String column) {
		int max = 0;
		for (Map<String, String> row : table(table)) {
			// One more than the largest id in the column; an empty table gives "1". Ids 1, 2 and 5
			// give "6", and if 5 is deleted the next add gets 3. Every id must be a whole number.
			max = Math.max(max, Integer.parseInt(row.get(column)));
		}
		return String.valueOf(max + 1);
	}

	static Map<String, String> eventByID(String id) {
		return existing("events", "id", id, "Event");
	}

	static List<Map<String, String>> functionsOf(Map<String, String> event) {
		return select("functions", f -> f.get("event_id").equals(event.get("id")));
	}

	/** An event with its type's name and the dates of its first and last function. */
	static Map<String, String> eventRow(Map<String, String> event) {
		Map<String, String> row = new LinkedHashMap<>(event);
		row.put("type", optionName("option_event", event.get("type_raw")));
		String start = "", end = "";
		for (Map<String, String> function : functionsOf(event)) {
			String date = function.get("date_raw");
			// Dates compare as yyyy-MM-dd strings; start takes the first date while still empty.
			// An event with no functions gets "" for both.
			start = start.isEmpty() || date.compareTo(start) < 0 ? date : start;
			end = date.compareTo(end) > 0 ? date : end;
		}
		row.put("start_date_raw", start);
		row.put("end_date_raw", end);
		return row;
	}

	static String events(Map<String, String> params) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> event : table("events")) {
			if (contains(event.get("name"), params.get("event_name")) && same(event.get("type_raw"), params.get("event_type"))) {
				rows.add(eventRow(event));
			}
		}
		// permission_add comes before the page fields, telling the app whether the user may add an
		// event.
		return new Xml().rights("permission_add").page(rows, params).end();
	}

	static String eventDetail(Map<String, String> event) {
		return new Xml().fields(eventRow(event)).rights("permission_edit", "permission_delete").end();
	}

	/**
	 * Posted field to column, in form order: event_name fills name, event_type fills type_raw.
	 */
	static final Map<String, String> EVENT_FIELDS = pairs("event_name", "name", "event_type", "type_raw", "event_organiser", "organiser",
				"event_organiser_tel_office", "organiser_tel_office", "event_organiser_fax", "organiser_fax",
				"event_organiser_website", "organiser_website", "event_organiser_email", "organiser_email",
				"event_organiser_contact_person", "organiser_contact_no_person", "event_contact_person_tel_office", "contact_person_tel_no_office",
				"event_contact_person_tel_mobile", "contact_person_tel_no_mobile", "event_contact_person_email", "contact_person_email",
				"event_detail", "detail");

	/** Adds or updates an event from the form's fields; answers with its id. */
	static String eventSave(Map<String, String> event, Map<String, String> params) {
		// filters also refuses the texts "null" and "-1" as a name.
		if (!filters(params.get("event_name"))) {
			throw new Fail("Please enter the event name.");
		}
		// Every mapped column is overwritten, and a field the form did not send becomes "", unlike
		// functionSave, which keeps unsent fields.
		EVENT_FIELDS.forEach((param, column) -> event.put(column, params.getOrDefault(param, "")));
		// putIfAbsent only fills these on a new event, which has no such columns yet; an edit
		// keeps the invitation title and reply-to set before.
		event.putIfAbsent("inv_title", event.get("name"));
		event.putIfAbsent("inv_reply_to", event.get("organiser"));
		// List.contains compares maps by content; an edited event is the table's own row, so it is
		// found and not added twice.
		if (!table("events").contains(event)) {
			table("events").add(event);
		}
		return "OK##SPLIT##" + event.get("id");
	}

	static String eventDelete(Map<String, String> event) {
		table("events").remove(event);
		// functionsOf returns a separate list, so deleteFunction can remove from the functions
		// table while this loop runs.
		functionsOf(event).forEach(BackendServer::deleteFunction);
		return "OK##SPLIT##" + event.get("id");
	}

	/** A function goes with its invitations and what hangs on it: programmes, lunch venues, tables and seats. */
	static void deleteFunction(Map<String, String> function) {
		String id = function.get("function_id");
		table("functions").remove(function);
		// Invitations are linked by function_id, the parts below by _function_id; seats go with
		// the _function_id pass.
		table("invitations").removeIf(invitation -> invitation.get("function_id").equals(id));
		for (String part : List.of("programs", "lunch_venues", "tables", "seats")) {
			table(part).removeIf(row -> row.get("_function_id").equals(id));
		}
	}

	/** A function with the names of its type, event, state, division, district and language. */
	static Map<String, String> functionRow(Map<String, String> function) {
		Map<String, String> row = new LinkedHashMap<>(function);
		Map<String, String> event = find("events", "id", function.get("event_id"));
		// A function whose event is gone gets an empty event_name instead of failing.
		row.put("event_name", event == null ? "" : event.get("name"));
		row.put("function_name", function.get("name"));
		row.put("type", optionName("option_function_type", function.get("type_raw")));
		row.put("state", optionName("option_country_state", function.get("state_raw")));
		row.put("division", optionName("option_country_state_division", function.get("division_raw")));
		row.put("district", optionName("option_country_state_division_district", function.get("district_raw")));
		row.put("lang", optionName("option_function_language", function.get("lang_raw")));
		return row;
	}

	static String eventFunctions(Map<String, String> event, Map<String, String> params) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> function : functionsOf(event)) {
			rows.add(functionRow(function));
		}
		// Sorted by date alone; List.sort is stable, so functions of one day keep their table
		// order.
		rows.sort((a, b) -> a.get("date_raw").compareTo(b.get("date_raw")));
		return new Xml().rights("permission_add").field("event_type", optionName("option_event", event.get("type_raw")))
				.field("event_type_raw", event.get("type_raw")).field("inv_title", event.get("inv_title"))
				.field("inv_reply_to", event.get("inv_reply_to")).page(rows, params).end();
	}

	/** The guests invited to any function of the event, each once. */
	static String eventGuests(Map<String, String> event, Map<String, String> params) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> guest : table("guests")) {
			// The break stops at the first function with an invitation, so a guest invited to
			// several functions of the event is listed once, in guest-table order.
			for (Map<String, String> function : functionsOf(event)) {
				if (invitation(function.get("function_id"), guest.get("id")) != null) {
					rows.add(guestRow(guest));
					break;
				}
			}
		}
		return new Xml().page(rows, params).end();
	}

	// ---------------------------------------------------------------- functions

	static Map<String, String> functionByID(String id) {
		return existing("functions", "function_id", id, "Function");
	}

	static String functions(Map<String, String> params) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> function : table("functions")) {
			Map<String, String> row = functionRow(function);
			String date = row.get("date_raw");
			// Both date bounds are inclusive and compared as yyyy-MM-dd strings; name, code and
			// event name match as substrings, type and status as whole values.
			if (contains(row.get("event_name"), params.get("event_name")) && contains(row.get("name"), params.get("function_name"))
					&& contains(row.get("code"), params.get("function_code")) && same(row.get("type_raw"), params.get("function_type"))
					&& same(row.get("status"), params.get("function_status"))
					&& (!filters(params.get("date_range_start")) || date.compareTo(params.get("date_range_start")) >= 0)
					&& (!filters(params.get("date_range_end")) || date.compareTo(params.get("date_range_end")) <= 0)) {
				rows.add(row);
			}
		}
		rows.sort((a, b) -> a.get("date_raw").compareTo(b.get("date_raw")));
		return new Xml().page(rows, params).end();
	}

	static String functionDetail(Map<String, String> function) {
		return new Xml().fields(functionRow(function))
				.rights("permission_edit", "permission_delete", "permission_postpone", "permission_amend", "permission_cancel").end();
	}

	/**
	 * Posted field to column: sixteen columns are sent as "function_" plus their name
	 * (function_venue fills venue), and six others under a shorter name, such as function_date
	 * filling date_raw.
	 */
	static final Map<String, String> FUNCTION_FIELDS = new LinkedHashMap<>();
	static {
		for (String column : List.of("name", "venue", "guest_honour", "website_url", "map_url", "cost", "duration", "manpower",
				"inv_title", "inv_reply_to", "due_days", "dress_code", "description", "town", "time_start", "time_end")) {
			FUNCTION_FIELDS.put("function_" + column, column);
		}
		FUNCTION_FIELDS.put("function_date", "date_raw");
		FUNCTION_FIELDS.put("function_type", "type_raw");
		FUNCTION_FIELDS.put("function_state", "state_raw");
		FUNCTION_FIELDS.put("function_division", "division_raw");
		FUNCTION_FIELDS.put("function_district", "district_raw");
		FUNCTION_FIELDS.put("function_lang", "lang_raw");
	}

	/** Stores the posted fields (those that are sent) on the function; a function needs a name and a date. */
	static String functionSave(Map<String, String> function, Map<String, String> params) {
		// Changes go to a copy first, so a refused save leaves the stored function untouched; only
		// fields the form sent are taken, the rest keep their values.
		Map<String, String> changed = new LinkedHashMap<>(function);
		FUNCTION_FIELDS.forEach((param, column) -> {
			if (params.containsKey(param)) {
				changed.put(column, params.get(param));
			}
		});
		if (!filters(changed.get("name"))) {
			throw new Fail("Please enter the function name.");
		}
		// Only the yyyy-MM-dd shape is checked, not that the date exists.
		if (!changed.get("date_raw").matches("\\d{4}-\\d{2}-\\d{2}")) {
			throw new Fail("Please choose the date of the function.");
		}
		function.putAll(changed);
		// A new function (from functionAdd or functionPostpone) is not yet in the table and is
		// added here; an edited one is found by content and stays where it is.
		if (!table("functions").contains(function)) {
			table("functions").add(function);
		}
		return "OK##SPLIT##" + function.get("function_id");
	}

	static String functionAdd(Map<String, String> event, Map<String, String> params) {
		Map<String, String> function = blankRow("functions");
		String id = nextID("functions", "function_id");
		// A new function gets the next id, a code of "F" and that id (id 8 gives F8), status
		// ACTIVE and the ag_id and ad_id the form sent, then goes through the same checks as an
		// edit.
		function.putAll(Map.of("function_id", id, "event_id", event.get("id"), "code", "F" + id, "status", "ACTIVE",
				"ag_id", params.getOrDefault("ag_id", ""), "ad_id", params.getOrDefault("ad_id", "")));
		return functionSave(function, params);
	}

	/**
	 * Postpone (new date and times) and amend (any field) give a new function that takes over the
	 * invitations; the old one is cancelled. Answers with the new function's id.
	 */
	static String functionPostpone(Map<String, String> old, Map<String, String> params) {
		// The new function starts as a copy of the old one, so postponing changes only what the
		// form sends.
		Map<String, String> function = new LinkedHashMap<>(old);
		String id = nextID("functions", "function_id");
		function.put("function_id", id);
		function.put("code", "F" + id);
		// Saved before the old one is touched: if the new one is refused, the old function stays
		// as it was and no invitation is copied.
		functionSave(function, params);
		old.put("status", "CANCEL");
		// Each copy keeps every other column of the invitation, reply and sending included; seats,
		// programmes and lunch venues stay with the old function.
		for (Map<String, String> invitation : select("invitations", i -> i.get("function_id").equals(old.get("function_id")))) {
			Map<String, String> copy = new LinkedHashMap<>(invitation);
			copy.put("function_id", id);
			table("invitations").add(copy);
		}
		return "OK##SPLIT##" + id;
	}

	// ---------------------------------------------------------------- programmes and lunch venues

	static final Map<String, String> PROGRAM_FIELDS = Map.of("time", "time", "desc", "detail");
	/**
	 * Posted name to column: a lunch venue's posted name is stored as label, and a programme's
	 * posted desc as detail.
	 */
	static final Map<String, String> LUNCH_VENUE_FIELDS = Map.of("location", "location", "name", "label", "description", "description");

	static String functionParts(String table, Map<String, String> function) {
		// The three permissions come first, then one item per part of the function; the
		// _function_id column is not written.
		Xml xml = new Xml().rights("permission_add", "permission_edit", "permission_delete");
		for (Map<String, String> part : select(table, p -> p.get("_function_id").equals(function.get("function_id")))) {
			xml.item(part);
		}
		return xml.end();
	}

	static Map<String, String> newPart(Map<String, String> function) {
		Map<String, String> part = new LinkedHashMap<>();
		// A new part holds only its link until partSave gives it an id and its fields.
		part.put("_function_id", function.get("function_id"));
		return part;
	}

	static Map<String, String> partByID(String table, String id) {
		return existing(table, "id", id, "Record");
	}

	static String partSave(String table, Map<String, String> part, Map<String, String> params, Map<String, String> fields) {
		// A part without an id is new: it gets the next id of its own table and is added before
		// its fields are set. Fields the form did not send become "".
		if (!part.containsKey("id")) {
			part.put("id", nextID(table, "id"));
			table(table).add(part);
		}
		fields.forEach((param, column) -> part.put(column, params.getOrDefault(param, "")));
		return "OK##SPLIT##" + part.get("id");
	}

	// ---------------------------------------------------------------- invitations and attendance

	static Map<String, String> invitationByID(String id) {
		return existing("invitations", "invited_id", id, "Invitation");
	}

	/**
	 * The permissions sent with every invitation row and with the invited-guest list.
	 */
	static final String[] STAFF_PERMISSIONS = { "permission_add", "permission_email", "permission_fax",
			"permission_email_preview", "permission_fax_preview", "permission_guest_delete", "permission_update_guest_response",
			"permission_view_guest_response", "permission_update_actual_attendance", "permission_view_actual_attendance" };

	/** Whether the signed-in user's rights (seed.txt: the permissions' names without "permission_") hold this one. */
	static String right(String permission) {
		// _rights is a space-separated list of names without the prefix: with "add email",
		// permission_add and permission_email are TRUE and permission_fax is FALSE.
		return Arrays.asList(signedIn.get("_rights").split(" ")).contains(permission.replace("permission_", "")) ? "TRUE" : "FALSE";
	}

	/** Where one person of an invitation sits, as "Table N, seat S", or "". */
	static String seatOf(Map<String, String> invitation, String role) {
		// The first seat row of that invitation and role gives, say, "Table 3, seat 2"; without
		// one the answer is "".
		for (Map<String, String> seat : select("seats", t -> t.get("_invited_id").equals(invitation.get("invited_id")) && t.get("_role").equals(role))) {
			return "Table " + seat.get("table_no") + ", seat " + seat.get("seat_no");
		}
		return "";
	}

	/** An invitation with its guest, the labels of its codes, its seats and the staff's permissions. */
	static Map<String, String> invitationRow(Map<String, String> invitation) {
		Map<String, String> guest = guestByID(invitation.get("guest_id"));
		Map<String, String> row = guestRow(guest);
		// guest_name is kept separately, and title takes the main designation, because the guest
		// row's own keys are overwritten or removed in the next steps.
		row.put("guest_name", guest.get("name"));
		row.put("title", row.remove("designation"));
		// The order matters: invitation columns overwrite guest columns of the same name, then id
		// is set to the invitation's invited_id, so id here names the invitation and not the
		// guest.
		row.putAll(invitation);
		row.put("id", invitation.get("invited_id"));
		row.put("reply_raw", invitation.get("reply_from_guest"));
		row.put("reply", optionName("option_function_guest_response", invitation.get("reply_from_guest")));
		row.put("reply_mode", optionName("option_guest_response_mode", invitation.get("reply_mode_raw")));
		row.put("attend", attendanceName(invitation));
		row.put("spouse_exist", String.valueOf(!guest.get("spouse_name").isEmpty()));
		row.put("spouse_name", guest.get("spouse_name"));
		// A spouse has no row of its own; its id is the guest id with an "s" (guest 7 gives "7s"),
		// and "" when the guest has no spouse.
		row.put("spouse_id", guest.get("spouse_name").isEmpty() ? "" : guest.get("id") + "s");
		row.put("guest_representative_name", invitation.get("representative_name"));
		row.put("guest_tbl", seatOf(invitation, "guest"));
		row.put("spouse_tbl", seatOf(invitation, "spouse"));
		row.put("guest_representative_tbl", seatOf(invitation, "rep"));
		row.put("spouse_representative_tbl", seatOf(invitation, "spouse_rep"));
		// "1" once any table exists for the function, whatever its seats.
		row.put("table_arrangement_exist", table("tables").stream().anyMatch(t -> t.get("_function_id").equals(invitation.get("function_id"))) ? "1" : "0");
		for (String permission : STAFF_PERMISSIONS) {
			row.put(permission, right(permission));
		}
		return row;
	}

	static String invitedGuests(Map<String, String> function, Map<String, String> params) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> invitation : select("invitations", i -> i.get("function_id").equals(function.get("function_id")))) {
			Map<String, String> row = invitationRow(invitation);
			// headcount below counts the rows that passed the filters, on all pages, not only the
			// page shown.
			if (contains(row.get("name"), params.get("guest_name")) && same(row.get("reply_raw"), params.get("con_reply_from_guest"))) {
				rows.add(row);
			}
		}
		Xml xml = new Xml().field("title", function.get("name")).field("event_id", function.get("event_id"))
				.field("code", function.get("code")).field("type", optionName("option_function_type", function.get("type_raw")))
				.field("headcount", rows.size()).rights(STAFF_PERMISSIONS);
		return xml.page(rows, params).end();
	}

	static String guestsToInvite(Map<String, String> function, Map<String, String> params) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> guest : table("guests")) {
			// Guests already invited to this function are left out, so the list offers only new
			// invitations.
			if (invitation(function.get("function_id"), guest.get("id")) == null && contains(guest.get("name"), params.get("name"))
					&& same(guest.get("group"), params.get("group"))) {
				rows.add(guestRow(guest));
			}
		}
		return new Xml().page(rows, params).end();
	}

	/** Invites the guest, alone ("S") or with the spouse, with the RSVP pending. */
	static String invite(Map<String, String> function, Map<String, String> guest, String withSpouse) {
		if (invitation(function.get("function_id"), guest.get("id")) != null) {
			throw new Fail(guest.get("name") + " is already invited.");
		}
		Map<String, String> invitation = blankRow("invitations");
		// Only "SPOUSE" exactly means with spouse ("1"); anything else, missing included, invites
		// the guest alone. The invitation starts unanswered and neither mailed nor faxed.
		invitation.putAll(Map.of("invited_id", nextID("invitations", "invited_id"), "function_id", function.get("function_id"),
				"guest_id", guest.get("id"), "invited_with_spouse", "SPOUSE".equals(withSpouse) ? "1" : "0",
				"reply_from_guest", "NOT_RESPONSE", "mail_to_guest", "FALSE", "fax_to_guest", "FALSE"));
		table("invitations").add(invitation);
		return "OK##SPLIT##" + invitation.get("invited_id");
	}

	/** Records the invitation (one, or every one of the function) as sent by email or fax. Nothing leaves the server. */
	static String send(Map<String, String> function, String invitedID, String how) {
		// how names the column to set, mail_to_guest or fax_to_guest, and the time goes into that
		// name plus "_date_raw".
		for (Map<String, String> invitation : select("invitations", i -> i.get("function_id").equals(function.get("function_id"))
				&& (invitedID == null || i.get("invited_id").equals(invitedID)))) {
			invitation.put(how, "TRUE");
			invitation.put(how + "_date_raw", now());
		}
		// Answers with the function id even when one invitation was named.
		return "OK##SPLIT##" + function.get("function_id");
	}

	static String attendance(Map<String, String> invitation, Map<String, String> params) {
		Map<String, String> function = functionByID(invitation.get("function_id"));
		Map<String, String> row = invitationRow(invitation);
		// Added after invitationRow, whose name column already holds the guest's name, so the
		// function's name goes under function_name.
		row.put("function_name", function.get("name"));
		row.put("code", function.get("code"));
		row.put("event_id", function.get("event_id"));
		row.put("type", optionName("option_function_type", function.get("type_raw")));
		return new Xml().fields(row).end();
	}

	static String updateResponse(Map<String, String> invitation, String response, String representative, String mode) {
		// The response must be an id of option_function_guest_response; a missing one (null) finds
		// no option either and is refused.
		if (optionName("option_function_guest_response", response).isEmpty()) {
			throw new Fail("Please choose a response.");
		}
		invitation.put("reply_from_guest", response);
		// NOT_RESPONSE clears the reply date; any other answer stamps it with now().
		invitation.put("reply_from_guest_date_raw", response.equals("NOT_RESPONSE") ? "" : now());
		// A representative's name is kept only with the REPRESENTATIVE answer; any other answer
		// clears it.
		invitation.put("representative_name", response.equals("REPRESENTATIVE") && representative != null ? representative : "");
		if (mode != null) {
			// "", "null" or "-1" clears the recorded reply mode.
			invitation.put("reply_mode_raw", filters(mode) ? mode : "");
		}
		return "OK##SPLIT##" + invitation.get("invited_id");
	}

	/** A one-page PDF whose text names the guest and the function. */
	static byte[] pdf(String title, Map<String, String> invitation) {
		Map<String, String> function = functionByID(invitation.get("function_id"));
		String text = title + ": " + guestByID(invitation.get("guest_id")).get("name") + ", " + function.get("name") + ", " + function.get("date_raw");
		// Parentheses in names would end the PDF string early, so they are written as square
		// brackets.
		String stream = "BT /F1 14 Tf 40 780 Td (" + text.replace("(", "[").replace(")", "]") + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.length; i++) {
			// The byte offset of each object is recorded just before it is written, for the xref
			// table; the nine-character header line puts object 1 at offset 9.
			offsets.add(out.length());
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = out.length();
		out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			// Each xref entry is exactly 20 bytes: ten digits, a space, the five-digit generation,
			// a space, "n", a space and the newline; the entry before them is the free head of the
			// list.
			out.append(String.format("%010d 00000 n \n", offset));
		}
		out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		// ISO-8859-1 writes one byte per character, so the character counts used for the offsets
		// and /Length are byte counts. The leading '%' makes handle send it as application/pdf.
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	// ---------------------------------------------------------------- seating

	static boolean malay(Map<String, String> params) {
		// Only "bm", in any case, selects Malay; any other or missing language gives English.
		return "bm".equalsIgnoreCase(params.get("__MOONLIGHT_LANG__"));
	}

	/** The RSVP as the seating page reads it, in the request's language. */
	static String responseText(String reply, boolean malay) {
		switch (reply) {
			case "ATTENDING": return malay ? "Hadir" : "Attend";
			case "ATTENDING_WITH_SPOUSE": return malay ? "Hadir dengan pasangan" : "Attend with spouse";
			case "NOT_ATTENDING": return malay ? "Tidak hadir" : "Not attending";
			case "REPRESENTATIVE": return malay ? "Wakil" : "Representative";
			// NOT_RESPONSE and any unknown code read as a pending RSVP.
			default: return malay ? "RSVP" : "Pending RSVP";
		}
	}

	/** Who actually came, keyed as the seating page expects for each RSVP. */
	static String attendanceOptions(Map<String, String> invitation) {
		// The keys depend on the RSVP. For a representative reply "1" means the representative
		// came and "real_1" the guest; otherwise "1" is the guest, "3" the representative, and "2"
		// and "4" need a spouse invitation ("4" also an ATTENDING_WITH_SPOUSE reply). Invited with
		// spouse and ATTENDING gives keys 1, 2, 3, 0; "0" always ends the list.
		boolean spouse = invitation.get("invited_with_spouse").equals("1");
		StringBuilder options = new StringBuilder();
		if (invitation.get("reply_from_guest").equals("REPRESENTATIVE")) {
			options.append("Representative attends###id###1###SPLIT###Guest attends###id###real_1###SPLIT###");
			if (spouse) {
				options.append("Guest and spouse attend###id###real_2###SPLIT###");
			}
		} else {
			options.append("Guest attends###id###1###SPLIT###");
			if (spouse) {
				options.append("Guest and spouse attend###id###2###SPLIT###");
			}
			options.append("Representative attends###id###3###SPLIT###");
			if (spouse && invitation.get("reply_from_guest").equals("ATTENDING_WITH_SPOUSE")) {
				options.append("Spouse attends###id###4###SPLIT###");
			}
		}
		return options.append("Did not attend###id###0###SPLIT###").toString();
	}

	/** The label of the invitation's actual attendance, from either list of attendance options. */
	static String attendanceName(Map<String, String> invitation) {
		String key = invitation.get("attend_raw");
		String name = optionName("option_actual_attendance", key);
		// The option table's label wins; only when it has none is the label found among
		// attendanceOptions: attend_raw "real_1" with no option row reads "Guest attends". An
		// empty attend_raw matches no option and gives "".
		for (String option : attendanceOptions(invitation).split("###SPLIT###")) {
			if (name.isEmpty() && option.endsWith("###id###" + key)) {
				name = option.substring(0, option.indexOf("###id###"));
			}
		}
		return name;
	}

	static String attendanceSeat(Map<String, String> invitation, Map<String, String> params) {
		Map<String, String> row = invitationRow(invitation);
		// response is written first, then the fields in this order; representative_tbl is the
		// invitation row's guest_representative_tbl under a shorter name.
		Xml xml = new Xml().field("response", responseText(invitation.get("reply_from_guest"), malay(params)));
		for (String tag : List.of("name", "guest_name", "protocol_rank_no", "guest_rank_no", "invited_with_spouse", "representative_name",
				"spouse_name", "spouse_id", "guest_tbl", "spouse_tbl", "spouse_representative_name")) {
			xml.field(tag, row.get(tag));
		}
		return xml.field("representative_tbl", row.get("guest_representative_tbl")).field("spouse_representative_tbl", row.get("spouse_representative_tbl"))
				.field("option_attendance", attendanceOptions(invitation)).field("option_attendance_default", invitation.get("attend_raw")).end();
	}

	static List<Map<String, String>> tablesOf(Map<String, String> function) {
		return select("tables", t -> t.get("_function_id").equals(function.get("function_id")));
	}

	static Map<String, String> seatAt(Map<String, String> function, String table, String seat) {
		// The first seat row of this function at that table and seat number, or null when the seat
		// is free; numbers compare as strings.
		for (Map<String, String> row : select("seats", t -> t.get("_function_id").equals(function.get("function_id"))
				&& t.get("table_no").equals(table) && t.get("seat_no").equals(seat))) {
			return row;
		}
		return null;
	}

	/** The tables that still have a free seat, for a floating placement. */
	static String emptySeats(Map<String, String> function, String type) {
		StringBuilder options = new StringBuilder();
		for (Map<String, String> table : tablesOf(function)) {
			int free = 0;
			// Seats are numbered 1 to the table's seats column. Table 3 with 8 seats and 5 taken
			// adds "Table 3 (3 free)###id###3###SPLIT###"; full tables are left out.
			for (int seat = 1; seat <= Integer.parseInt(table.get("seats")); seat++) {
				free += seatAt(function, table.get("table_no"), String.valueOf(seat)) == null ? 1 : 0;
			}
			if (free > 0) {
				options.append("Table ").append(table.get("table_no")).append(" (").append(free).append(" free)###id###").append(table.get("table_no")).append("###SPLIT###");
			}
		}
		// type is only echoed back as option_tbl_type.
		return new Xml().field("option_tbl_type", type).field("option_tbl", options).end();
	}

	/** The invitation row's column that names who sits in a seat of each role. */
	static final Map<String, String> HOLDER_NAMES = Map.of("guest", "name", "spouse", "spouse_name", "rep", "representative_name",
			"spouse_rep", "spouse_representative_name");

	/** Every table with its seats and who sits there, for an insert placement. */
	static String swapSeats(Map<String, String> function, String type) {
		StringBuilder tables = new StringBuilder();
		// The two answers to a taken seat, as place() reads them: A swaps with its holder, B takes
		// the next free seat at that table.
		Xml xml = new Xml().field("seat_location", "Swap with the seat holder###id###A###SPLIT###Next free seat at that table###id###B###SPLIT###");
		for (Map<String, String> table : tablesOf(function)) {
			tables.append("Table ").append(table.get("table_no")).append("###id###").append(table.get("table_no")).append("###SPLIT###");
			StringBuilder seats = new StringBuilder();
			for (int seat = 1; seat <= Integer.parseInt(table.get("seats")); seat++) {
				Map<String, String> taken = seatAt(function, table.get("table_no"), String.valueOf(seat));
				// A taken seat shows who holds it by role: HOLDER_NAMES maps spouse to the
				// invitation row's spouse_name, so a spouse seat reads the spouse's name.
				String holder = taken == null ? "free" : invitationRow(invitationByID(taken.get("_invited_id"))).get(HOLDER_NAMES.get(taken.get("_role")));
				// A seat's key names its table too ("3-2"), since the form sends only the seat.
				seats.append("Seat ").append(seat).append(" (").append(holder).append(")###id###").append(table.get("table_no")).append('-').append(seat).append("###SPLIT###");
			}
			// item() takes a row map, so each table's item is opened and closed by hand around its
			// two fields.
			xml.out.append("<item>");
			xml.field("table_no", table.get("table_no")).field("option", seats);
			xml.out.append("</item>");
		}
		// The app's parser reads an empty first field as null: "name" (empty for the guest himself) comes after others.
		return xml.field("to_table_no", tables).field("name", type).end();
	}

	/** Saves who attended and places each person as the form asks (floating or inserted at a seat). */
	/** The roles of an invitation's seats, in the order a save places them. */
	static final List<String> ROLES = List.of("guest", "rep", "spouse", "spouse_rep");

	/** A role's seat field of the form: the guest's own is unprefixed ("seat_selection"), the others' prefixed ("rep_seat_selection"). */
	static String seatField(Map<String, String> params, String role, String field) {
		// seatField(params, "rep", "seat_selection") reads rep_seat_selection; for the guest it
		// reads seat_selection.
		return params.get((role.equals("guest") ? "" : role + "_") + field);
	}

	static String updateSeats(Map<String, String> invitation, Map<String, String> params) {
		Map<String, String> function = functionByID(invitation.get("function_id"));
		// Each placement must name its table (floating) or seat (insert) before anything is stored.
		for (String role : ROLES) {
			// The mode field always carries the role prefix (guest_insert_mode), unlike the seat
			// fields.
			String mode = params.get(role + "_insert_mode"), seat = seatField(params, role, "seat_selection");
			if ("FLOATING".equals(mode)) {
				// The result is dropped: the call is here only to refuse a floating placement
				// whose table is unknown or not sent.
				table(function, params.get("opt_" + role + "_tbl"));
			} else if (filters(mode) && (seat == null || !seat.matches("\\d+-\\d+"))) {
				throw new Fail("Please choose a seat.");
			}
		}
		// Written only after every placement passed the checks above, so a form refused there
		// stores nothing.
		invitation.put("attend_raw", params.getOrDefault("attend_status", ""));
		if (params.containsKey("representative_name")) {
			invitation.put("representative_name", params.get("representative_name"));
		}
		if (params.containsKey("spouse_rep_name")) {
			invitation.put("spouse_representative_name", params.get("spouse_rep_name"));
		}
		// Roles are placed in ROLES order, so a later placement may move someone an earlier one
		// just seated.
		for (String role : ROLES) {
			place(function, invitation, role, params.get(role + "_insert_mode"), params.get("opt_" + role + "_tbl"),
					seatField(params, role, "seat_location"), seatField(params, role, "seat_selection"));
		}
		return "OK##SPLIT##" + invitation.get("invited_id");
	}

	static void place(Map<String, String> function, Map<String, String> invitation, String role, String mode, String floatingTable,
			String location, String seat) {
		// A role with no mode (or All) keeps its seat.
		if (!filters(mode)) {
			return;
		}
		Map<String, String> current = null;
		// The role's current seat row, the last one found if there were several, or null when
		// unseated.
		for (Map<String, String> row : select("seats", t -> t.get("_invited_id").equals(invitation.get("invited_id")) && t.get("_role").equals(role))) {
			current = row;
		}
		if (mode.equals("FLOATING")) {
			seatAtFreePlace(function, invitation, role, current, table(function, floatingTable));
			return;
		}
		// INSERT at "table-seat": "A" swaps with the seat's holder, "B" takes the next free seat at that table.
		Map<String, String> table = table(function, seat.split("-")[0]);
		Map<String, String> holder = seatAt(function, table.get("table_no"), seat.split("-")[1]);
		if (holder == null) {
			move(function, invitation, role, current, table.get("table_no"), seat.split("-")[1]);
		} else if ("B".equals(location)) {
			seatAtFreePlace(function, invitation, role, current, table);
		} else if (holder != current) {
			// The holder takes the guest's old seat, or else the next free seat at that table.
			table("seats").remove(holder);
			// Example: the guest sits at 1-4 and asks for 3-2, held by X, with A (or any location
			// other than B): X's row leaves the list, the guest moves to 3-2 and X's row returns
			// with table 1, seat 4. A holder that is the role's own seat row changes nothing.
			move(function, invitation, role, current, table.get("table_no"), seat.split("-")[1]);
			if (current != null) {
				holder.put("table_no", current.get("table_no"));
				holder.put("seat_no", current.get("seat_no"));
				table("seats").add(holder);
			} else {
				// Without an old seat to give, the displaced holder takes the lowest free seat at
				// that table.
				seatAtFreePlace(function, invitationByID(holder.get("_invited_id")), holder.get("_role"), null, table);
			}
		}
	}

	static Map<String, String> table(Map<String, String> function, String tableNo) {
		// A missing or unknown table number, or a table of another function, is refused with
		// "Please choose a table."
		return tablesOf(function).stream().filter(t -> t.get("table_no").equals(tableNo)).findFirst()
				.orElseThrow(() -> new Fail("Please choose a table."));
	}

	static void seatAtFreePlace(Map<String, String> function, Map<String, String> invitation, String role, Map<String, String> current, Map<String, String> table) {
		// The lowest-numbered free seat wins: with 6 seats and seats 1 and 2 taken, the person
		// goes to seat 3. The person's own seat at this table counts as taken.
		for (int seat = 1; seat <= Integer.parseInt(table.get("seats")); seat++) {
			if (seatAt(function, table.get("table_no"), String.valueOf(seat)) == null) {
				move(function, invitation, role, current, table.get("table_no"), String.valueOf(seat));
				return;
			}
		}
		throw new Fail("Table " + table.get("table_no") + " is full.");
	}

	static void move(Map<String, String> function, Map<String, String> invitation, String role, Map<String, String> current, String table, String seat) {
		// The old row is removed (nothing happens when current is null) and a new row is added at
		// the end of the seats table.
		table("seats").remove(current);
		Map<String, String> row = new LinkedHashMap<>();
		row.put("_function_id", function.get("function_id"));
		row.put("table_no", table);
		row.put("seat_no", seat);
		row.put("_invited_id", invitation.get("invited_id"));
		row.put("_role", role);
		table("seats").add(row);
	}

	// ---------------------------------------------------------------- the guest's own side

	static Map<String, String> myInvitation(Map<String, String> user, String functionID) {
		// Looked up through the user's own _guest_id, so a guest reaches only invitations
		// addressed to it; the function id in the path is not enough.
		Map<String, String> invitation = invitation(functionID, user.get("_guest_id"));
		if (invitation == null) {
			throw new Fail("You are not invited to this function.");
		}
		return invitation;
	}

	/** What the guest's QR code says: the invitation's event, function and id between markers. */
	static String qrText(Map<String, String> invitation) {
		// Event id, function id and invitation id joined by '/', between the fixed markers: event
		// 2, function 5, invitation 11 give "@$8!2/5/11!8$@".
		return "@$8!" + functionByID(invitation.get("function_id")).get("event_id") + "/" + invitation.get("function_id") + "/"
				+ invitation.get("invited_id") + "!8$@";
	}

	static String myFunctions(Map<String, String> user, Map<String, String> params) {
		List<Map<String, String>> rows = new ArrayList<>();
		// Every invitation of the guest counts, past and cancelled functions included, unlike
		// home, which skips both.
		for (Map<String, String> invitation : select("invitations", i -> i.get("guest_id").equals(user.get("_guest_id")))) {
			Map<String, String> row = functionRow(functionByID(invitation.get("function_id")));
			row.put("reply_from_guest", invitation.get("reply_from_guest"));
			row.put("reply_from_guest_date_raw", invitation.get("reply_from_guest_date_raw"));
			if (contains(row.get("name"), params.get("function_name")) && contains(row.get("code"), params.get("function_code"))) {
				rows.add(row);
			}
		}
		rows.sort((a, b) -> a.get("date_raw").compareTo(b.get("date_raw")));
		return new Xml().page(rows, params).end();
	}

	/** One function as its guest sees it: details, the RSVP, the QR code's address and the programme. */
	static String myFunction(Map<String, String> invitation) {
		Map<String, String> function = functionByID(invitation.get("function_id"));
		// Only an ACTIVE function lets the guest answer; any other status gives FALSE.
		boolean open = function.get("status").equals("ACTIVE");
		// The qr_code field is an address of this server that the guest_dashboard/qr_code route
		// turns into the PNG for this function's invitation.
		Xml xml = new Xml().fields(functionRow(function)).field("invited_id", invitation.get("invited_id"))
				.field("reply_from_guest", invitation.get("reply_from_guest")).field("reply_from_guest_date_raw", invitation.get("reply_from_guest_date_raw"))
				.field("representative_name", invitation.get("representative_name"))
				.field("qr_code", serverURL + "/guest_dashboard/qr_code/" + invitation.get("function_id"))
				.field("permission_guest_allowed_response", open ? "TRUE" : "FALSE").rights("permission_view_invitation");
		// The function's programme follows as items, without the _function_id column.
		for (Map<String, String> program : select("programs", p -> p.get("_function_id").equals(function.get("function_id")))) {
			xml.item(program);
		}
		return xml.end();
	}

	/**
	 * A QR code (version 2, error correction L, byte mode, mask 0) drawn as a PNG: a real code that
	 * any scanner reads, for texts of up to 32 bytes.
	 */
	static class Qr {
		/**
		 * 25 modules a side, which is version 2 (17 + 4 × 2).
		 */
		static final int SIZE = 25;

		static byte[] png(String text) {
			// ISO-8859-1 gives one byte per character for byte mode; characters outside it become
			// '?'.
			boolean[][] dark = matrix(text.getBytes(StandardCharsets.ISO_8859_1));
			// Each module is 8 pixels and the white border 4 modules, so the image is 25 × 8 + 2 ×
			// 32 = 264 pixels square.
			int scale = 8, border = 4 * scale;
			BufferedImage image = new BufferedImage(SIZE * scale + 2 * border, SIZE * scale + 2 * border, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = image.createGraphics();
			graphics.setColor(Color.WHITE);
			graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
			graphics.setColor(Color.BLACK);
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					if (dark[y][x]) {
						graphics.fillRect(border + x * scale, border + y * scale, scale, scale);
					}
				}
			}
			graphics.dispose();
			try {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				return png.toByteArray();
			} catch (IOException e) {
				throw new Fail("The QR code could not be made.");
			}
		}

		/** 34 data codewords and 10 error correction codewords: version 2-L. */
		static int[] codewords(byte[] data) {
			// 32 bytes is the most that fits: 4 mode bits, 8 length bits and 32 × 8 data bits make
			// 268 of the 272 bits in 34 codewords.
			if (data.length > 32) {
				throw new Fail("The QR text is too long.");
			}
			// 0100 is the byte-mode indicator, followed by the byte count in 8 bits.
			StringBuilder bits = new StringBuilder("0100");
			bits.append(String.format("%8s", Integer.toBinaryString(data.length)).replace(' ', '0'));
			for (byte b : data) {
				bits.append(String.format("%8s", Integer.toBinaryString(b & 0xff)).replace(' ', '0'));
			}
			// Up to four zero terminator bits, fewer when less room is left: a 32-byte text has
			// 268 bits and gets exactly 4. Zeros then fill up to the next whole byte.
			bits.append("0000", 0, Math.min(4, 34 * 8 - bits.length()));
			while (bits.length() % 8 != 0) {
				bits.append('0');
			}
			int[] all = new int[44];
			int n = bits.length() / 8;
			for (int i = 0; i < 34; i++) {
				// Codewords after the data alternate the standard pad bytes 0xEC and 0x11. A
				// 14-byte text fills 4 + 8 + 112 + 4 = 128 bits, 16 codewords, so pads run from
				// index 16 to 33.
				all[i] = i < n ? Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2) : ((i - n) % 2 == 0 ? 0xEC : 0x11);
			}
			// Reed-Solomon over GF(256) with the polynomial 0x11D and a generator of degree 10.
			int[] exp = new int[512], log = new int[256];
			// exp[i] is 2 to the power i in the field: x doubles each step and is reduced by 0x11D
			// once it passes 8 bits; log is its inverse. exp repeats up to 512 entries so exp[log
			// a + log b] needs no reduction mod 255.
			for (int i = 0, x = 1; i < 255; i++, x = (x << 1) ^ ((x & 0x80) != 0 ? 0x11D : 0)) {
				exp[i] = x;
				log[x] = i;
			}
			for (int i = 255; i < 512; i++) {
				exp[i] = exp[i - 255];
			}
			int[] generator = { 1 };
			// The generator is the product of (x + 2^i) for i from 0 to 9, built one factor at a
			// time with coefficients highest degree first, so generator[0] stays 1 and the result
			// has 11 coefficients.
			for (int i = 0; i < 10; i++) {
				int[] next = new int[generator.length + 1];
				for (int j = 0; j < generator.length; j++) {
					next[j] ^= generator[j];
					next[j + 1] ^= generator[j] == 0 ? 0 : exp[log[generator[j]] + i];
				}
				generator = next;
			}
			int[] remainder = new int[10];
			// Long division of the 34 data codewords by the generator as a shift register: each
			// step shifts the leading term out and subtracts factor times the generator. Zero has
			// no logarithm, so a zero factor or coefficient adds nothing instead of being looked
			// up.
			for (int i = 0; i < 34; i++) {
				int factor = all[i] ^ remainder[0];
				System.arraycopy(remainder, 1, remainder, 0, 9);
				remainder[9] = 0;
				for (int j = 0; j < 10; j++) {
					remainder[j] ^= factor == 0 || generator[j + 1] == 0 ? 0 : exp[log[factor] + log[generator[j + 1]]];
				}
			}
			// The 10 remainder codewords follow the 34 data ones: one block, 44 codewords in all.
			System.arraycopy(remainder, 0, all, 34, 10);
			return all;
		}

		static boolean[][] matrix(byte[] data) {
			boolean[][] dark = new boolean[SIZE][SIZE], fixed = new boolean[SIZE][SIZE];
			// The three finder patterns, top-left, top-right and bottom-left, each drawn with its
			// light separator: d is the ring around the centre, so rings 0, 1 and 3 are dark and
			// rings 2 and 4 light; separator modules outside the symbol are skipped.
			for (int[] corner : new int[][] { { 0, 0 }, { SIZE - 7, 0 }, { 0, SIZE - 7 } }) {
				for (int y = -1; y <= 7; y++) {
					for (int x = -1; x <= 7; x++) {
						int cx = corner[0] + x, cy = corner[1] + y;
						if (cx >= 0 && cy >= 0 && cx < SIZE && cy < SIZE) {
							int d = Math.max(Math.abs(x - 3), Math.abs(y - 3));
							dark[cy][cx] = d != 2 && d != 4;
							fixed[cy][cx] = true;
						}
					}
				}
			}
			// Version 2 has one alignment pattern, centred on module (18, 18): a dark centre and
			// outer ring around a light ring.
			for (int y = 16; y <= 20; y++) {
				for (int x = 16; x <= 20; x++) {
					dark[y][x] = Math.max(Math.abs(x - 18), Math.abs(y - 18)) != 1;
					fixed[y][x] = true;
				}
			}
			// Timing patterns on row 6 and column 6 between the finders, dark on even positions.
			for (int i = 8; i < SIZE - 8; i++) {
				dark[6][i] = dark[i][6] = i % 2 == 0;
				fixed[6][i] = fixed[i][6] = true;
			}
			// Format information for level L with mask 0, and the dark module.
			int format = 0b111011111000100;
			// Bit i of format goes to setFormat, least significant bit first, which writes it in
			// both copies.
			for (int i = 0; i < 15; i++) {
				setFormat(dark, fixed, i, ((format >> i) & 1) != 0);
			}
			// The module at row 17, column 8, beside the bottom-left finder, is always dark.
			dark[SIZE - 8][8] = true;
			fixed[SIZE - 8][8] = true;
			int[] codewords = codewords(data);
			int bit = 0;
			// Data fills two-column strips from the right edge leftward; column 6 holds the timing
			// pattern, so the strip that would include it moves one column left, to columns 5 and
			// 4.
			for (int right = SIZE - 1; right >= 1; right -= 2) {
				if (right == 6) {
					right = 5;
				}
				for (int step = 0; step < SIZE; step++) {
					for (int j = 0; j < 2; j++) {
						int x = right - j;
						// Strips alternate direction, starting upward at the right edge: right 24
						// runs up, 22 down, and after the shift 5 runs down and 3 up.
						boolean upward = ((right + 1) & 2) == 0;
						int y = upward ? SIZE - 1 - step : step;
						if (!fixed[y][x]) {
							// Modules past the 352 codeword bits (version 2 has 359 data modules)
							// get a 0 bit. Mask 0 then flips the bit where column plus row is
							// even, only in non-fixed modules.
							boolean value = bit < codewords.length * 8 && ((codewords[bit >> 3] >> (7 - (bit & 7))) & 1) != 0;
							dark[y][x] = value ^ ((x + y) % 2 == 0);
							bit++;
						}
					}
				}
			}
			return dark;
		}

		static void setFormat(boolean[][] dark, boolean[][] fixed, int i, boolean bit) {
			// First copy around the top-left finder, second split between the other two finders.
			int[] first = i < 6 ? new int[] { 8, i } : i < 8 ? new int[] { 8, i + 1 } : i == 8 ? new int[] { 7, 8 } : new int[] { 14 - i, 8 };
			int[] second = i < 8 ? new int[] { SIZE - 1 - i, 8 } : new int[] { 8, SIZE - 15 + i };
			for (int[] at : new int[][] { first, second }) {
				dark[at[1]][at[0]] = bit;
				fixed[at[1]][at[0]] = true;
			}
		}
	}

	static String guestView(Map<String, String> guest) {
		// The guest's own profile with country and state names; unlike guestDetail it carries no
		// pictures or designations.
		return new Xml().fields(contactNames(guest)).end();
	}

	/**
	 * Posted field to column; the guest's edit page can change these columns only.
	 */
	static final Map<String, String> GUEST_EDIT_FIELDS = pairs("guest_country", "country_raw", "guest_state", "state_raw", "guest_address", "home_address",
				"guest_postal_address", "postal_address", "guest_tel_office", "tel_no_office", "guest_tel_home", "tel_no_home",
				"guest_tel_mobile", "tel_no_mobile", "guest_fax", "fax", "guest_email", "email",
				"guest_pa_name", "personal_assistant_name", "guest_pa_tel_home", "personal_assistant_tel_no_home",
				"guest_pa_tel_mobile", "personal_assistant_tel_no_mobile", "guest_pa_email", "personal_assistant_email",
				"guest_ps_name", "private_secretary_name", "guest_ps_tel_home", "private_secretary_tel_no_home",
				"guest_ps_tel_mobile", "private_secretary_tel_no_mobile", "guest_ps_email", "private_secretary_email",
				"guest_driver_name", "driver_name", "guest_driver_tel_home", "driver_tel_no_home",
				"guest_driver_tel_mobile", "driver_tel_no_mobile");

	/** Saves the guest's own contact details; a completed profile is no longer asked for. */
	static String guestEdit(Map<String, String> guest, Map<String, String> params) {
		// Only the fields the form sent are changed; the others keep their stored values.
		GUEST_EDIT_FIELDS.forEach((param, column) -> {
			if (params.containsKey(param)) {
				guest.put(column, params.get(param));
			}
		});
		// Every user linked to this guest is marked done with the string "false", even when the
		// form sent no fields.
		for (Map<String, String> user : select("users", u -> guest.get("id").equals(u.get("_guest_id")))) {
			user.put("guest_required_edit_profile", "false");
		}
		return "OK##SPLIT##" + guest.get("id");
	}

	/** Posted field name to column, from alternating names. */
	static Map<String, String> pairs(String... names) {
		// Alternating arguments, name then column: pairs("a", "x", "b", "y") gives {a=x, b=y} in
		// that order; the count must be even.
		Map<String, String> map = new LinkedHashMap<>();
		for (int i = 0; i < names.length; i += 2) {
			map.put(names[i], names[i + 1]);
		}
		return map;
	}

	static String now() {
		// Server-local time to the second, the format of the reply and sending dates.
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
