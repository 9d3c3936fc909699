/*
 * Stand-in for the app's backend (BuildConfig.SERVER), which can't be had: the in-memory data of
 * StandInServer and every answer computed from it. Nothing here is canned: accounts, clubs,
 * groups, members, schedules, calendar entries, notes, messages, posts and answers to surveys are
 * what the app sent before, with server ids from one global counter.
 *
 * Clubs are unpaid: no active "full" app and a trial that ended the day before the club was made.
 * Only test code may make a club paid (src/test/java standin/PaidClubs).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    static final String TRAININGS = "trainings";
    static final String EVENTS = "events";
    static final String COMPETITIONS = "competitions";

    /** SMS credits every club starts with; each SMS part sent to one recipient costs one. */
    static final int STARTING_SMS_CREDITS = 100;

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A refusal the server answers with an HTTP status and a JSON body. */
    static final class Failure extends RuntimeException {
        final int code;
        final JsonObject body;

        Failure(int code, String error) {
            super(error);
            this.code = code;
            this.body = new JsonObject();
            body.addProperty("status", "error");
            body.addProperty("error", error);
        }
    }

    static final class Account {
        long id;
        String email;
        String password;
        String googleToken;
        JsonElement utm;
    }

    static final class Role {
        boolean coach;
        boolean admin;
        boolean accountant;
        boolean editProfiles;
        boolean manageAthletes;
    }

    static final class GroupData {
        long id;
        JsonObject profile = new JsonObject();
        List<Long> members = new ArrayList<>();
        List<Long> coaches = new ArrayList<>();
        Map<Long, JsonObject> schedules = new LinkedHashMap<>();
    }

    static final class ClubData {
        long id;
        long profileId;
        LocalDate created;
        boolean paid;
        final Map<String, Long> appIds = new LinkedHashMap<>();
        JsonObject profile = new JsonObject();
        final Map<Long, Role> members = new LinkedHashMap<>();
        final Set<Long> requests = new HashSet<>();
        final Set<Long> declined = new HashSet<>();
        final Map<Long, GroupData> groups = new LinkedHashMap<>();
        final Map<Long, JsonObject> locations = new LinkedHashMap<>();
        /** Calendar entries of all kinds, by id; each carries its "kind". */
        final Map<Long, JsonObject> entries = new LinkedHashMap<>();
        /** "periodCalendarId/date" of scheduled workouts the app deleted, never made again. */
        final Set<String> skippedWorkouts = new HashSet<>();
        final Map<Long, List<JsonObject>> notes = new LinkedHashMap<>();
        final Map<Long, JsonObject> messages = new LinkedHashMap<>();
        /** Each member's invoices, by member id, oldest first. */
        final Map<Long, List<JsonObject>> invoices = new LinkedHashMap<>();
        int smsCredits = STARTING_SMS_CREDITS;
        /** Each user's answer to the survey offer: true took it, false declined. */
        final Map<Long, Boolean> surveyAnswers = new LinkedHashMap<>();
    }

    private final String baseUrl;
    private long lastId;
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Long> agreements = new LinkedHashMap<>();
    /** Every person's profile (MemberProfile JSON), users and club members alike, by id. */
    final Map<Long, JsonObject> persons = new LinkedHashMap<>();
    final Map<Long, ClubData> clubs = new LinkedHashMap<>();
    final Map<Long, JsonObject> posts = new LinkedHashMap<>();
    final Map<Long, Long> postClubs = new LinkedHashMap<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    // ------------------------------------------------------------------ for tests only

    /** Takes a user's accountant, profile-editing and athlete-managing rights away. Only tests call this. */
    public synchronized void revokeRights(long clubApiId, long user) {
        Role r = role(club(clubApiId), user);
        r.accountant = r.editProfiles = r.manageAthletes = false;
    }

    /** Makes a club member a coach or an admin, as the club's admin may. Only tests call this. */
    public synchronized void makeStaff(long clubApiId, long memberApiId, boolean coach, boolean admin) {
        club(clubApiId).members.get(memberApiId).coach = coach;
        club(clubApiId).members.get(memberApiId).admin = admin;
    }

    /**
     * Bills a club member, as the club's back office does: the invoice ("invoice_no",
     * "invoice_date", "due_date", "final_price", "paid_amount", "is_paid", "items", ...) gets an id
     * and, unless it has one, its creation time, and the club's currency. Only tests call this.
     */
    public synchronized void addInvoice(long clubApiId, long memberApiId, JsonObject invoice) {
        JsonObject held = invoice.deepCopy();
        held.addProperty("id", newId());
        if (!held.has("created_at")) held.addProperty("created_at", str(held, "invoice_date") + " 12:00:00");
        held.add("currency", club(clubApiId).profile.get("default_currency").deepCopy());
        club(clubApiId).invoices.computeIfAbsent(memberApiId, k -> new ArrayList<>()).add(held);
    }

    /**
     * All a club holds, for tests to check what reached the server: its profile, paid flag, SMS
     * credits, member profiles, groups with member and coach ids, locations, calendar entries and
     * messages and survey answers (by user id).
     */
    public synchronized JsonObject describeClub(long clubApiId) {
        ClubData c = club(clubApiId);
        JsonObject o = c.profile.deepCopy();
        o.addProperty("id", c.id);
        o.addProperty("paid", c.paid);
        o.addProperty("sms_credits", c.smsCredits);
        o.add("members", memberProfiles(clubApiId));
        JsonArray groups = new JsonArray();
        for (GroupData g : c.groups.values()) {
            JsonObject group = groupProfileJson(g);
            JsonArray members = new JsonArray();
            g.members.forEach(members::add);
            JsonArray coaches = new JsonArray();
            g.coaches.forEach(coaches::add);
            group.add("members", members);
            group.add("coaches", coaches);
            groups.add(group);
        }
        o.add("groups", groups);
        o.add("locations", locationsJson(c));
        o.add("entries", array(new ArrayList<>(c.entries.values())).deepCopy());
        o.add("messages", array(new ArrayList<>(c.messages.values())).deepCopy());
        JsonObject answers = new JsonObject();
        c.surveyAnswers.forEach((user, take) -> answers.addProperty(String.valueOf(user), take));
        o.add("survey_answers", answers);
        return o;
    }

    /** The account registered with this e-mail: its id, e-mail, Google token and install campaign; null if none. */
    public synchronized JsonObject describeAccount(String email) {
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(email)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", a.id);
                o.addProperty("email", a.email);
                o.addProperty("google_token", a.googleToken);
                o.add("utm", a.utm);
                return o;
            }
        }
        return null;
    }

    /** The id of the club with this name, or 0. */
    public synchronized long findClubId(String name) {
        for (ClubData c : clubs.values()) {
            if (name.equals(str(c.profile, "name"))) return c.id;
        }
        return 0;
    }

    // ------------------------------------------------------------------ ids and helpers

    synchronized long newId() {
        return ++lastId;
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static long lng(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> result = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonObject()) result.add(item.getAsJsonObject());
            }
        }
        return result;
    }

    static List<JsonObject> objects(JsonElement body) {
        List<JsonObject> result = new ArrayList<>();
        if (body != null && body.isJsonArray()) {
            for (JsonElement item : body.getAsJsonArray()) {
                if (item.isJsonObject()) result.add(item.getAsJsonObject());
            }
        }
        return result;
    }

    static JsonArray array(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        for (JsonObject o : objects) array.add(o);
        return array;
    }

    static JsonObject idObject(long id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        return o;
    }

    static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        return o;
    }

    static JsonObject error(String code, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("code", code);
        o.addProperty("error", error);
        return o;
    }

    static LocalDate date(String text) {
        return text == null || text.length() < 10 ? null : LocalDate.parse(text.substring(0, 10));
    }

    /**
     * Lists of objects with ids: an item flagged "delete" is dropped; when every item is flagged,
     * only those are taken out of the list held before (how the app deletes inside an object).
     */
    static JsonArray mergeList(JsonArray held, JsonArray sent) {
        boolean allDeletes = sent.size() > 0;
        for (JsonElement e : sent) {
            allDeletes &= e.isJsonObject() && bool(e.getAsJsonObject(), "delete");
        }
        JsonArray result = new JsonArray();
        if (allDeletes) {
            Set<Long> gone = new HashSet<>();
            for (JsonElement e : sent) gone.add(lng(e.getAsJsonObject(), "id"));
            if (held != null) {
                for (JsonElement e : held) {
                    if (!(e.isJsonObject() && gone.contains(lng(e.getAsJsonObject(), "id")))) result.add(e);
                }
            }
            return result;
        }
        for (JsonElement e : sent) {
            if (!(e.isJsonObject() && bool(e.getAsJsonObject(), "delete"))) result.add(e.deepCopy());
        }
        return result;
    }

    /** Keys the app sent replace those held; lists go through mergeList, nested objects merge. */
    static void merge(JsonObject held, JsonObject sent) {
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            String key = e.getKey();
            JsonElement value = e.getValue();
            if ("passthru".equals(key) || "delete".equals(key)) continue;
            JsonElement old = held.get(key);
            if (value.isJsonArray()) {
                held.add(key, mergeList(old != null && old.isJsonArray() ? old.getAsJsonArray() : null, value.getAsJsonArray()));
            } else if (value.isJsonObject() && old != null && old.isJsonObject()) {
                merge(old.getAsJsonObject(), value.getAsJsonObject());
            } else {
                held.add(key, value.deepCopy());
            }
        }
    }

    /** A fresh copy of what the app sent, without its flags and with deleted list items dropped. */
    static JsonObject fresh(JsonObject sent) {
        JsonObject result = new JsonObject();
        merge(result, sent);
        return result;
    }

    ClubData club(long clubId) {
        ClubData c = clubs.get(clubId);
        if (c == null) throw new Failure(404, "No such club");
        return c;
    }

    Account account(long userId) {
        return accounts.get(userId);
    }

    String name(long personId) {
        JsonObject p = persons.get(personId);
        String first = str(p, "firstname");
        String last = str(p, "lastname");
        return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
    }

    /**
     * Server ids for new contacts. Every member has its own athlete contact (named as the member),
     * and every contact an address, empty until one is given.
     */
    private void giveContactIds(JsonObject profile) {
        if (obj(profile, "contacts") == null) profile.add("contacts", new JsonObject());
        JsonObject contacts = obj(profile, "contacts");
        if (!contacts.has("others")) contacts.add("others", new JsonArray());
        if (obj(contacts, "athlete") == null) {
            JsonObject athlete = new JsonObject();
            athlete.addProperty("type", "athlete");
            athlete.add("firstname", profile.get("firstname"));
            athlete.add("lastname", profile.get("lastname"));
            contacts.add("athlete", athlete);
        }
        List<JsonObject> all = new ArrayList<>(list(contacts, "others"));
        all.add(obj(contacts, "athlete"));
        for (JsonObject contact : all) {
            if (lng(contact, "id") <= 0) contact.addProperty("id", newId());
            if (obj(contact, "address") == null) contact.add("address", new JsonObject());
        }
    }

    // ------------------------------------------------------------------ accounts

    /** The user an agreement was given to, or 0. */
    synchronized long userOf(String agreement) {
        Long user = agreement == null ? null : agreements.get(agreement);
        return user == null ? 0 : user;
    }

    private JsonObject accepted(Account account) {
        String agreement = UUID.randomUUID().toString();
        agreements.put(agreement, account.id);
        JsonObject o = new JsonObject();
        o.addProperty("status", "accepted");
        o.addProperty("agreement", agreement);
        o.addProperty("user", account.id);
        o.addProperty("user_name", name(account.id));
        return o;
    }

    private static JsonObject rejected(String errorToken) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "rejected");
        o.addProperty("error_token", errorToken);
        return o;
    }

    /**
     * E-mail and password log in the account registered with that e-mail. A google_token logs in
     * the account registered with that same token.
     */
    synchronized JsonObject login(JsonObject body) {
        String googleToken = str(body, "google_token");
        if (googleToken != null) {
            for (Account a : accounts.values()) {
                if (googleToken.equals(a.googleToken)) return accepted(a);
            }
            return rejected("no_token_account");
        }
        String email = str(body, "email");
        String password = str(body, "password");
        if (email == null || password == null) return rejected("bad_params");
        for (Account a : accounts.values()) {
            if (email.trim().equalsIgnoreCase(a.email)) {
                return password.equals(a.password) ? accepted(a) : rejected("invalid_password");
            }
        }
        return rejected("no_email_account");
    }

    synchronized JsonObject register(JsonObject user) {
        String email = str(user, "email");
        String password = str(user, "password");
        String googleToken = str(user, "google_token");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return rejected("invalid_email");
        email = email.trim();
        if (googleToken == null && (password == null || password.length() < 8)) return rejected("invalid_password");
        for (Account a : accounts.values()) {
            if (googleToken != null && googleToken.equals(a.googleToken)) return rejected("token_account_exists");
        }
        for (Account a : accounts.values()) {
            if (email.equalsIgnoreCase(a.email)) return rejected("email_account_exists");
        }
        Account a = new Account();
        a.id = newId();
        a.email = email;
        a.password = password;
        a.googleToken = googleToken;
        a.utm = user.has("utm") ? user.get("utm").deepCopy() : JsonNull.INSTANCE;
        accounts.put(a.id, a);

        JsonObject profile = new JsonObject();
        profile.addProperty("id", a.id);
        for (String key : new String[]{"firstname", "lastname", "gender", "birthday", "picture"}) {
            if (user.has(key)) profile.add(key, user.get(key).deepCopy());
        }
        JsonObject athlete = new JsonObject();
        athlete.addProperty("id", newId());
        athlete.addProperty("type", "athlete");
        athlete.add("firstname", profile.get("firstname"));
        athlete.add("lastname", profile.get("lastname"));
        athlete.addProperty("email", email);
        JsonObject contacts = new JsonObject();
        contacts.add("athlete", athlete);
        contacts.add("others", new JsonArray());
        profile.add("contacts", contacts);
        giveContactIds(profile);
        persons.put(a.id, profile);
        return accepted(a);
    }

    /** Counts over everything stored: coaches, athletes and workouts. */
    synchronized JsonObject highlights() {
        Set<Long> coaches = new HashSet<>();
        Set<Long> athletes = new HashSet<>();
        int workouts = 0;
        for (ClubData c : clubs.values()) {
            for (Map.Entry<Long, Role> m : c.members.entrySet()) {
                if (m.getValue().coach || m.getValue().admin) coaches.add(m.getKey());
                else athletes.add(m.getKey());
            }
            for (JsonObject e : c.entries.values()) {
                if (TRAININGS.equals(str(e, "kind"))) workouts++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("coaches", coaches.size());
        o.addProperty("athletes", athletes.size());
        o.addProperty("workouts", workouts);
        return o;
    }

    synchronized JsonObject userProfile(long user) {
        return persons.get(user).deepCopy();
    }

    /** The country and city of the first club the user belongs to, or nothing. */
    synchronized JsonObject userGeolocation(long user) {
        JsonObject o = new JsonObject();
        for (ClubData c : clubs.values()) {
            if (c.members.containsKey(user)) {
                JsonObject address = obj(c.profile, "address");
                o.add("country_code", address == null || !address.has("country") ? JsonNull.INSTANCE : address.get("country"));
                o.add("city", address == null || !address.has("city") ? JsonNull.INSTANCE : address.get("city"));
                break;
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ clubs

    /** The puppet member of the club whose athlete e-mail is the user's, if the user is not in it. */
    private Long invitedMember(ClubData c, long user) {
        Account a = account(user);
        if (a == null || c.members.containsKey(user) || c.declined.contains(user)) return null;
        for (Long m : c.members.keySet()) {
            if (accounts.containsKey(m)) continue;
            JsonObject athlete = obj(obj(persons.get(m), "contacts"), "athlete");
            if (a.email.equalsIgnoreCase(str(athlete, "email"))) return m;
        }
        return null;
    }

    boolean isMember(ClubData c, long user) {
        return c.members.containsKey(user);
    }

    private String directoryLink(ClubData c) {
        return baseUrl + "directory/clubs/" + c.profileId;
    }

    private JsonObject clubJson(ClubData c, long user) {
        JsonObject o = c.profile.deepCopy();
        Role role = c.members.get(user);
        o.addProperty("id", c.id);
        o.addProperty("profile_id", c.profileId);
        o.addProperty("profile", directoryLink(c));
        o.addProperty("is_member", role != null);
        o.addProperty("is_coach", role != null && role.coach);
        o.addProperty("is_admin", role != null && role.admin);
        o.addProperty("is_invited", invitedMember(c, user) != null);
        o.addProperty("is_requesting", c.requests.contains(user));
        o.addProperty("is_lite_club", false);
        o.addProperty("premium", c.paid);
        return o;
    }

    private JsonArray locationsJson(ClubData c) {
        JsonArray a = new JsonArray();
        for (JsonObject l : c.locations.values()) a.add(l.deepCopy());
        return a;
    }

    private JsonObject dashboardJson(ClubData c, long user) {
        JsonObject o = clubJson(c, user);
        JsonArray members = new JsonArray();
        for (Long m : c.members.keySet()) {
            JsonObject member = idObject(m);
            member.addProperty("name", name(m));
            member.addProperty("puppet", !accounts.containsKey(m));
            member.addProperty("pending", false);
            member.addProperty("requesting", false);
            members.add(member);
        }
        JsonArray groups = new JsonArray();
        for (GroupData g : c.groups.values()) {
            JsonObject group = idObject(g.id);
            group.add("name", g.profile.get("name"));
            group.add("color", g.profile.get("color"));
            JsonArray gm = new JsonArray();
            for (Long m : g.members) gm.add(idObject(m));
            JsonArray gc = new JsonArray();
            for (Long m : g.coaches) gc.add(idObject(m));
            group.add("members", gm);
            group.add("coaches", gc);
            groups.add(group);
        }
        o.add("members", members);
        o.add("groups", groups);
        o.add("locations", locationsJson(c));
        return o;
    }

    synchronized JsonArray clubs(long user) {
        JsonArray a = new JsonArray();
        for (ClubData c : clubs.values()) {
            if (c.members.containsKey(user) || c.requests.contains(user) || invitedMember(c, user) != null) {
                a.add(clubJson(c, user));
            }
        }
        return a;
    }

    synchronized JsonObject dashboard(long clubId, long user) {
        return dashboardJson(club(clubId), user);
    }

    synchronized JsonObject clubProfile(long clubId, long user) {
        ClubData c = club(clubId);
        JsonObject o = clubJson(c, user);
        o.add("locations", locationsJson(c));
        return o;
    }

    synchronized JsonObject updateClubProfile(long clubId, long user, JsonObject sent) {
        ClubData c = club(clubId);
        JsonObject profile = fresh(sent);
        for (String key : new String[]{"id", "profile_id", "profile", "groups", "members", "locations", "user", "staff",
                "is_member", "is_coach", "is_admin", "is_invited", "is_requesting", "is_lite_club", "premium"}) {
            profile.remove(key);
        }
        merge(c.profile, profile);
        JsonObject o = success();
        o.add("club", clubProfile(clubId, user));
        return o;
    }

    synchronized JsonArray crew(long clubId) {
        JsonArray a = new JsonArray();
        for (Map.Entry<Long, Role> m : club(clubId).members.entrySet()) {
            if (m.getValue().coach || m.getValue().admin) {
                JsonObject o = idObject(m.getKey());
                o.addProperty("is_coach", m.getValue().coach);
                o.addProperty("is_admin", m.getValue().admin);
                a.add(o);
            }
        }
        return a;
    }

    synchronized JsonObject apps(long clubId) {
        ClubData c = club(clubId);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Long> app : c.appIds.entrySet()) {
            JsonObject a = idObject(app.getValue());
            a.addProperty("type", app.getKey());
            a.addProperty("is_active", c.paid);
            a.addProperty("is_premium", c.paid);
            a.addProperty("trial_expires_at", c.paid ? null : c.created.minusDays(1).toString());
            o.add(app.getKey(), a);
        }
        return o;
    }

    Role role(ClubData c, long user) {
        Role r = c.members.get(user);
        return r == null ? new Role() : r;
    }

    synchronized JsonObject rights(long clubId, long member) {
        Role r = role(club(clubId), member);
        JsonObject o = new JsonObject();
        o.addProperty("is_accountant", r.accountant);
        o.addProperty("is_editing_profiles", r.editProfiles);
        o.addProperty("is_managing_athletes", r.manageAthletes);
        return o;
    }

    /** Uploads, changes and deletes ("delete": true) of club locations. */
    synchronized JsonObject locations(long clubId, JsonElement body) {
        ClubData c = club(clubId);
        JsonArray saved = new JsonArray();
        for (JsonObject sent : objects(body)) {
            long id = lng(sent, "id");
            if (bool(sent, "delete")) {
                c.locations.remove(id);
                continue;
            }
            JsonObject location = fresh(sent);
            if (id <= 0 || !c.locations.containsKey(id)) {
                location.addProperty("id", newId());
            }
            c.locations.put(lng(location, "id"), location);
            JsonObject reply = location.deepCopy();
            if (id != lng(location, "id")) reply.addProperty("passthru", id);
            saved.add(reply);
        }
        JsonObject o = success();
        o.add("locations", saved);
        return o;
    }

    /** A club from the sign-up wizard: the creator is its admin and the coach of its group. */
    synchronized JsonObject createClub(long user, JsonObject data) {
        ClubData c = new ClubData();
        c.id = newId();
        c.profileId = newId();
        c.created = LocalDate.now();
        for (String app : new String[]{"full", "messaging", "invoicing"}) c.appIds.put(app, newId());
        c.profile.add("name", data.get("name"));
        c.profile.add("phone", data.get("phone"));
        c.profile.add("activities", data.has("activities") ? data.get("activities").deepCopy() : new JsonArray());
        JsonObject address = new JsonObject();
        address.add("country", data.get("country"));
        address.add("city", data.get("city"));
        c.profile.add("address", address);
        // The stand-in bills every club in euros.
        JsonObject currency = new JsonObject();
        currency.addProperty("code", "EUR");
        currency.addProperty("sign", "€");
        c.profile.add("default_currency", currency);

        Role creator = new Role();
        creator.coach = creator.admin = creator.accountant = creator.editProfiles = creator.manageAthletes = true;
        c.members.put(user, creator);
        clubs.put(c.id, c);

        List<Long> newMembers = new ArrayList<>();
        for (JsonObject sent : list(data, "members")) {
            // The wizard's last name row is always left blank; a member without any name is skipped.
            String first = str(sent, "firstname"), last = str(sent, "lastname");
            if ((first == null || first.trim().isEmpty()) && (last == null || last.trim().isEmpty())) continue;
            newMembers.add(addMember(c, sent));
        }
        for (JsonObject sent : list(data, "groups")) {
            GroupData g = addGroup(c, sent, user);
            g.members.addAll(newMembers);
            for (JsonObject schedule : list(sent, "schedules")) saveSchedule(g, schedule);
            makeWorkouts(c, g);
        }
        JsonObject o = success();
        o.add("club", dashboardJson(c, user));
        return o;
    }

    private long addMember(ClubData c, JsonObject sent) {
        JsonObject profile = fresh(sent);
        for (String key : new String[]{"groups", "notes", "availabilityurl"}) profile.remove(key);
        long id = newId();
        profile.addProperty("id", id);
        giveContactIds(profile);
        persons.put(id, profile);
        Role athlete = new Role();
        c.members.put(id, athlete);
        return id;
    }

    private GroupData addGroup(ClubData c, JsonObject sent, long coach) {
        GroupData g = new GroupData();
        g.id = newId();
        g.profile = fresh(sent);
        g.profile.remove("schedules");
        g.profile.remove("members");
        g.profile.remove("coaches");
        g.profile.addProperty("id", g.id);
        if (coach != 0) g.coaches.add(coach);
        c.groups.put(g.id, g);
        return g;
    }

    synchronized JsonObject search(String query, Double lat, Double lng, Integer miles) {
        JsonArray results = new JsonArray();
        for (ClubData c : clubs.values()) {
            JsonArray locations = new JsonArray();
            boolean found;
            if (query != null) {
                String name = str(c.profile, "name");
                found = name != null && name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
                locations = locationsJson(c);
            } else {
                for (JsonObject l : c.locations.values()) {
                    double km = distanceKm(lat, lng, l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble());
                    if (km <= miles * 1.609344) locations.add(l.deepCopy());
                }
                found = locations.size() > 0;
            }
            if (found) {
                JsonObject r = idObject(c.id);
                r.addProperty("profile_id", c.profileId);
                r.add("name", c.profile.get("name"));
                r.add("picture", c.profile.get("picture"));
                JsonObject address = obj(c.profile, "address");
                r.add("country", address == null ? null : address.get("country"));
                r.add("city", address == null ? null : address.get("city"));
                r.addProperty("profile", directoryLink(c));
                r.add("locations", locations);
                results.add(r);
            }
        }
        JsonObject o = new JsonObject();
        o.add("results", results);
        return o;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** No body asks to join; "delete": true withdraws the request. */
    synchronized JsonObject access(long clubId, long user, JsonElement body) {
        ClubData c = club(clubId);
        if (body != null && body.isJsonObject() && bool(body.getAsJsonObject(), "delete")) {
            c.requests.remove(user);
        } else if (!c.members.containsKey(user)) {
            c.requests.add(user);
        }
        return success();
    }

    /**
     * A user is invited to a club that holds a member without an account whose athlete e-mail is
     * the user's; accepting puts the user in that member's place.
     */
    synchronized JsonObject invitation(long clubId, long user, JsonObject body) {
        ClubData c = club(clubId);
        Long invited = invitedMember(c, user);
        if (invited == null) return error("no-invitation", "No invitation to this club");
        if (bool(body, "accept")) {
            c.members.put(user, c.members.remove(invited));
            for (GroupData g : c.groups.values()) {
                g.members.replaceAll(m -> m.equals(invited) ? user : m);
                g.coaches.replaceAll(m -> m.equals(invited) ? user : m);
            }
            c.requests.remove(user);
        } else {
            c.declined.add(user);
        }
        return success();
    }

    // ------------------------------------------------------------------ members

    private JsonObject memberJson(ClubData c, long member) {
        JsonObject o = persons.get(member).deepCopy();
        o.addProperty("id", member);
        JsonArray groups = new JsonArray();
        for (GroupData g : c.groups.values()) {
            if (g.members.contains(member) || g.coaches.contains(member)) groups.add(idObject(g.id));
        }
        o.add("groups", groups);
        o.add("notes", array(c.notes.getOrDefault(member, new ArrayList<>())));
        o.addProperty("availabilityurl", baseUrl + "availability/" + c.id + "/" + member);
        return o;
    }

    synchronized JsonArray memberProfiles(long clubId) {
        ClubData c = club(clubId);
        JsonArray a = new JsonArray();
        for (Long m : c.members.keySet()) a.add(memberJson(c, m));
        return a;
    }

    synchronized JsonObject memberProfile(long clubId, long member) {
        ClubData c = club(clubId);
        if (!c.members.containsKey(member)) throw new Failure(404, "No such member");
        return memberJson(c, member);
    }

    private void removeMember(ClubData c, long member) {
        c.members.remove(member);
        c.notes.remove(member);
        for (GroupData g : c.groups.values()) {
            g.members.remove(member);
            g.coaches.remove(member);
        }
    }

    /**
     * Profiles: new ones (id 0 or below) become club members in the groups they name; known ones
     * take what was sent; "delete": true takes the member out of the club (users who may manage
     * athletes only).
     */
    synchronized JsonObject saveMemberProfiles(long clubId, long user, JsonElement body) {
        ClubData c = club(clubId);
        JsonArray saved = new JsonArray();
        for (JsonObject sent : objects(body)) {
            long id = lng(sent, "id");
            if (bool(sent, "delete")) {
                if (!role(c, user).manageAthletes) return error("403", "Forbidden");
                removeMember(c, id);
                continue;
            }
            long member;
            if (id <= 0 || !c.members.containsKey(id)) {
                member = addMember(c, sent);
                for (JsonObject group : list(sent, "groups")) {
                    GroupData g = c.groups.get(lng(group, "id"));
                    if (g != null && !g.members.contains(member)) g.members.add(member);
                }
            } else {
                member = id;
                JsonObject profile = persons.get(member);
                JsonObject changes = sent.deepCopy();
                for (String key : new String[]{"id", "groups", "notes", "availabilityurl"}) changes.remove(key);
                merge(profile, changes);
                giveContactIds(profile);
            }
            JsonObject reply = memberJson(c, member);
            reply.addProperty("passthru", id);
            saved.add(reply);
        }
        JsonObject o = success();
        o.add("members", saved);
        return o;
    }

    /** The same as saveMemberProfiles, for users who may manage athletes. */
    synchronized JsonObject coachMembers(long clubId, long user, JsonElement body) {
        if (!role(club(clubId), user).manageAthletes) return error("403", "Forbidden");
        return saveMemberProfiles(clubId, user, body);
    }

    synchronized JsonObject requestProfileData(long clubId, JsonObject body) {
        ClubData c = club(clubId);
        long member = lng(obj(body, "recipient"), "id");
        if (!c.members.containsKey(member)) return error("no-member", "No such member");
        JsonObject o = success();
        o.addProperty("link", baseUrl + "profile-data/" + c.id + "/" + member + "?key=" + UUID.randomUUID());
        return o;
    }

    /** Notes of one member; the reply holds the notes of this upload. */
    synchronized JsonObject memberNotes(long clubId, long member, long user, JsonElement body) {
        ClubData c = club(clubId);
        if (!c.members.containsKey(member)) return error("no-member", "No such member");
        List<JsonObject> notes = c.notes.computeIfAbsent(member, k -> new ArrayList<>());
        JsonArray saved = new JsonArray();
        for (JsonObject sent : objects(body)) {
            long id = lng(sent, "id");
            JsonObject held = null;
            for (JsonObject n : notes) if (lng(n, "id") == id) held = n;
            if (bool(sent, "delete")) {
                notes.remove(held);
                continue;
            }
            if (held == null) {
                held = fresh(sent);
                held.addProperty("id", newId());
                held.addProperty("author_id", user);
                held.addProperty("created_at", now());
                notes.add(held);
            } else {
                merge(held, sent);
                held.addProperty("id", id);
            }
            held.addProperty("modified_at", now());
            JsonObject reply = held.deepCopy();
            reply.addProperty("passthru", id);
            saved.add(reply);
        }
        JsonObject o = success();
        o.add("notes", saved);
        return o;
    }

    /** Deletes ("delete": true) of notes of any member of the club. */
    synchronized JsonObject deleteNotes(long clubId, JsonElement body) {
        ClubData c = club(clubId);
        Set<Long> gone = new HashSet<>();
        for (JsonObject sent : objects(body)) if (bool(sent, "delete")) gone.add(lng(sent, "id"));
        for (List<JsonObject> notes : c.notes.values()) notes.removeIf(n -> gone.contains(lng(n, "id")));
        return success();
    }

    // ------------------------------------------------------------------ groups

    private JsonObject groupProfileJson(GroupData g) {
        JsonObject o = g.profile.deepCopy();
        o.addProperty("id", g.id);
        o.add("schedules", array(new ArrayList<>(g.schedules.values())));
        return o;
    }

    synchronized JsonArray groupProfiles(long clubId) {
        JsonArray a = new JsonArray();
        for (GroupData g : club(clubId).groups.values()) a.add(groupProfileJson(g));
        return a;
    }

    private void removeGroup(ClubData c, long groupId) {
        c.groups.remove(groupId);
        c.entries.values().removeIf(e -> TRAININGS.equals(str(e, "kind")) && lng(obj(e, "group"), "id") == groupId);
    }

    synchronized JsonObject saveGroupProfiles(long clubId, long user, JsonElement body) {
        ClubData c = club(clubId);
        JsonArray saved = new JsonArray();
        for (JsonObject sent : objects(body)) {
            long id = lng(sent, "id");
            if (bool(sent, "delete")) {
                removeGroup(c, id);
                continue;
            }
            GroupData g = c.groups.get(id);
            if (g == null) {
                g = addGroup(c, sent, user);
            } else {
                JsonObject changes = sent.deepCopy();
                changes.remove("schedules");
                changes.remove("id");
                merge(g.profile, changes);
            }
            JsonObject reply = groupProfileJson(g);
            reply.addProperty("passthru", id);
            saved.add(reply);
        }
        JsonObject o = success();
        o.add("groups", saved);
        return o;
    }

    /**
     * New groups, with the user as coach, and deletes ("delete": true). An unpaid club holds one
     * group; a second one is refused as "not-premium".
     */
    synchronized JsonObject createGroups(long clubId, long user, JsonElement body) {
        ClubData c = club(clubId);
        JsonArray saved = new JsonArray();
        for (JsonObject sent : objects(body)) {
            long id = lng(sent, "id");
            if (bool(sent, "delete")) {
                removeGroup(c, id);
                continue;
            }
            if (!c.paid && !c.groups.isEmpty()) {
                return error("not-premium", "A club without the premium app holds one group");
            }
            GroupData g = addGroup(c, sent, user);
            JsonObject reply = idObject(g.id);
            reply.add("name", g.profile.get("name"));
            reply.addProperty("passthru", id);
            saved.add(reply);
        }
        JsonObject o = success();
        o.add("groups", saved);
        return o;
    }

    synchronized JsonObject groupMembers(long clubId, long groupId, long user, JsonObject body) {
        ClubData c = club(clubId);
        if (!role(c, user).manageAthletes) return error("403", "Forbidden");
        GroupData g = c.groups.get(groupId);
        if (g == null) return error("no-group", "No such group");
        for (JsonObject link : list(body, "members")) {
            long member = lng(link, "id");
            if (bool(link, "delete")) {
                g.members.remove(member);
            } else if (c.members.containsKey(member) && !g.members.contains(member)) {
                g.members.add(member);
            }
        }
        return success();
    }

    private void saveSchedule(GroupData g, JsonObject sent) {
        long id = lng(sent, "id");
        if (bool(sent, "delete")) {
            g.schedules.remove(id);
            return;
        }
        JsonObject schedule = g.schedules.get(id);
        if (schedule == null) {
            schedule = new JsonObject();
            schedule.addProperty("id", newId());
            g.schedules.put(lng(schedule, "id"), schedule);
        }
        JsonObject changes = sent.deepCopy();
        changes.remove("id");
        merge(schedule, changes);
        for (JsonObject calendar : list(schedule, "calendars")) {
            if (lng(calendar, "id") <= 0) calendar.addProperty("id", newId());
        }
    }

    synchronized JsonObject groupSchedules(long clubId, long groupId, JsonElement body) {
        ClubData c = club(clubId);
        GroupData g = c.groups.get(groupId);
        if (g == null) return error("no-group", "No such group");
        for (JsonObject sent : objects(body)) saveSchedule(g, sent);
        makeWorkouts(c, g);
        JsonObject o = success();
        o.add("schedules", array(new ArrayList<>(g.schedules.values())));
        return o;
    }

    // ------------------------------------------------------------------ calendar

    static boolean marked(JsonObject entry) {
        for (JsonObject reason : list(entry, "reasons")) {
            String status = str(reason, "status");
            if (status != null && !"unmarked".equals(status)) return true;
        }
        JsonObject attendance = obj(entry, "attendance");
        return !list(entry, "participants").isEmpty() || (attendance != null && lng(attendance, "intensity") != -1);
    }

    private static String endTime(String startTime, int seconds) {
        LocalTime start = LocalTime.parse(startTime);
        LocalTime end = start.plusSeconds(seconds);
        return end.isBefore(start) ? "23:59" : end.toString().substring(0, 5);
    }

    /**
     * The workouts of a group's schedules: one per weekday of each calendar between the schedule's
     * dates. Those no longer scheduled go unless attendance was marked; the others follow the
     * schedule's time, duration, activity, location and coaches.
     */
    private void makeWorkouts(ClubData c, GroupData g) {
        Map<String, JsonObject> wanted = new LinkedHashMap<>();
        for (JsonObject schedule : g.schedules.values()) {
            LocalDate start = date(str(schedule, "starts_at"));
            LocalDate end = date(str(schedule, "ends_at"));
            if (start == null) continue;
            if (end == null) end = start.plusMonths(6);
            for (JsonObject calendar : list(schedule, "calendars")) {
                LocalDate first = date(str(calendar, "starts_at"));
                if (first == null || str(calendar, "start_time") == null) continue;
                LocalDate day = first.isBefore(start) ? start : first;
                while (day.getDayOfWeek() != first.getDayOfWeek()) day = day.plusDays(1);
                for (; !day.isAfter(end); day = day.plusWeeks(1)) {
                    wanted.put(lng(calendar, "id") + "/" + day, calendar);
                }
            }
        }
        Iterator<JsonObject> it = c.entries.values().iterator();
        while (it.hasNext()) {
            JsonObject e = it.next();
            if (!TRAININGS.equals(str(e, "kind")) || lng(obj(e, "group"), "id") != g.id || !e.has("calendar_id")) continue;
            JsonObject calendar = wanted.remove(lng(e, "calendar_id") + "/" + str(e, "starts_at"));
            if (calendar == null) {
                if (!marked(e)) it.remove();
            } else {
                scheduleFields(e, calendar, g);
            }
        }
        for (Map.Entry<String, JsonObject> plan : wanted.entrySet()) {
            if (c.skippedWorkouts.contains(plan.getKey())) continue;
            String day = plan.getKey().substring(plan.getKey().indexOf('/') + 1);
            JsonObject e = idObject(newId());
            e.addProperty("kind", TRAININGS);
            e.addProperty("calendar_id", lng(plan.getValue(), "id"));
            e.addProperty("starts_at", day);
            e.addProperty("ends_at", day);
            e.addProperty("is_allday", false);
            e.addProperty("is_public", false);
            e.addProperty("distance", 0);
            e.addProperty("effort", 0);
            JsonObject attendance = idObject(0);
            attendance.addProperty("intensity", -1);
            e.add("attendance", attendance);
            e.add("participants", new JsonArray());
            e.add("invitees", new JsonArray());
            e.add("reasons", new JsonArray());
            e.add("training_parts", new JsonArray());
            scheduleFields(e, plan.getValue(), g);
            c.entries.put(lng(e, "id"), e);
        }
    }

    private void scheduleFields(JsonObject e, JsonObject calendar, GroupData g) {
        int duration = (int) lng(calendar, "duration");
        e.add("start_time", calendar.get("start_time"));
        e.addProperty("end_time", endTime(str(calendar, "start_time"), duration));
        e.addProperty("duration", duration);
        e.add("activity", calendar.has("activity") ? calendar.get("activity").deepCopy() : JsonNull.INSTANCE);
        e.add("location", calendar.has("location") ? calendar.get("location").deepCopy() : JsonNull.INSTANCE);
        JsonObject group = idObject(g.id);
        group.add("name", g.profile.get("name"));
        group.add("color", g.profile.get("color"));
        e.add("group", group);
        JsonArray managers = new JsonArray();
        for (JsonObject coach : list(calendar, "coaches")) {
            JsonObject manager = idObject(lng(coach, "id"));
            manager.addProperty("name", name(lng(coach, "id")));
            managers.add(manager);
        }
        e.add("managers", managers);
    }

    private static boolean inRange(JsonObject e, LocalDate from, LocalDate to) {
        LocalDate start = date(str(e, "starts_at"));
        LocalDate end = date(str(e, "ends_at"));
        if (start == null) return false;
        if (end == null || end.isBefore(start)) end = start;
        return (from == null || !end.isBefore(from)) && (to == null || !start.isAfter(to));
    }

    private List<JsonObject> entriesBetween(ClubData c, LocalDate from, LocalDate to) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject e : c.entries.values()) if (inRange(e, from, to)) result.add(e);
        result.sort(Comparator.comparing((JsonObject e) -> str(e, "starts_at"))
                .thenComparing(e -> String.valueOf(str(e, "start_time"))));
        return result;
    }

    synchronized JsonObject calendar(long clubId, LocalDate from, LocalDate to) {
        JsonObject o = new JsonObject();
        JsonArray kinds = new JsonArray();
        for (String kind : new String[]{TRAININGS, EVENTS, COMPETITIONS}) {
            JsonArray a = new JsonArray();
            for (JsonObject e : entriesBetween(club(clubId), from, to)) {
                if (kind.equals(str(e, "kind"))) a.add(e.deepCopy());
            }
            kinds.add(kind);
            o.add(kind, a);
        }
        o.add("kinds", kinds);
        return o;
    }

    synchronized JsonObject entry(long clubId, String kind, long id) {
        JsonObject e = club(clubId).entries.get(id);
        if (e == null || !kind.equals(str(e, "kind"))) throw new Failure(404, "No such calendar entry");
        return e.deepCopy();
    }

    /**
     * Uploads of workouts, events or competitions. New ones (id 0 or below) get a server id and
     * carry the sent id back as "passthru"; an entry sent with its dates replaces the held one,
     * one sent without them (a delete inside it) changes only what it names; "delete": true
     * removes it. A workout must be for a group of the club.
     */
    synchronized JsonObject saveEntries(long clubId, String kind, long user, JsonElement body) {
        ClubData c = club(clubId);
        if (TRAININGS.equals(kind)) {
            for (JsonObject sent : objects(body)) {
                if (sent.has("group") && !c.groups.containsKey(lng(obj(sent, "group"), "id"))) {
                    return error("error-invalid-training", "The workout's group is not in this club");
                }
            }
        }
        JsonArray saved = new JsonArray();
        for (JsonObject sent : objects(body)) {
            long id = lng(sent, "id");
            JsonObject held = c.entries.get(id);
            if (held != null && !kind.equals(str(held, "kind"))) held = null;
            if (bool(sent, "delete")) {
                if (held != null) {
                    c.entries.remove(id);
                    if (held.has("calendar_id")) c.skippedWorkouts.add(lng(held, "calendar_id") + "/" + str(held, "starts_at"));
                }
                continue;
            }
            JsonObject entry;
            if (held == null) {
                entry = fresh(sent);
                entry.addProperty("id", newId());
                if (!entry.has("creator")) {
                    JsonObject creator = idObject(user);
                    creator.addProperty("name", name(user));
                    entry.add("creator", creator);
                }
            } else if (sent.has("starts_at")) {
                entry = fresh(sent);
                entry.addProperty("id", id);
                for (String key : new String[]{"calendar_id", "creator"}) {
                    if (!entry.has(key) && held.has(key)) entry.add(key, held.get(key));
                }
            } else {
                entry = held;
                merge(entry, sent);
            }
            entry.addProperty("kind", kind);
            // a workout ends on the day it starts, as the app sends it without an end date
            if (TRAININGS.equals(kind) && !entry.has("ends_at")) entry.add("ends_at", entry.get("starts_at"));
            JsonObject attendance = obj(entry, "attendance");
            if (attendance != null && lng(attendance, "id") == 0 && lng(attendance, "intensity") != -1) {
                attendance.addProperty("id", newId());
            }
            c.entries.put(lng(entry, "id"), entry);
            JsonObject reply = entry.deepCopy();
            reply.addProperty("passthru", id);
            saved.add(reply);
        }
        JsonObject o = success();
        o.add(kind, saved);
        return o;
    }

    /**
     * Invitations to one entry: each invitee is added (pending), changed (keeping its answer unless
     * one is sent), or removed with "delete".
     */
    synchronized JsonObject invite(long clubId, String kind, long entryId, JsonElement body) {
        ClubData c = club(clubId);
        JsonObject e = c.entries.get(entryId);
        if (e == null || !kind.equals(str(e, "kind"))) return error("no-entry", "No such calendar entry");
        List<JsonObject> invitees = list(e, "invitees");
        for (JsonObject sent : objects(body)) {
            long member = lng(sent, "id");
            JsonObject invitee = invitees.stream().filter(i -> lng(i, "id") == member).findFirst().orElse(null);
            if (bool(sent, "delete")) {
                invitees.remove(invitee);
            } else if (invitee != null) {
                merge(invitee, sent);
            } else {
                invitee = fresh(sent);
                if (!invitee.has("status")) invitee.addProperty("status", "pending");
                invitees.add(invitee);
            }
        }
        e.add("invitees", array(invitees));
        JsonObject o = success();
        String key = TRAININGS.equals(kind) ? "training" : EVENTS.equals(kind) ? "event" : "competition";
        o.add(key, e.deepCopy());
        return o;
    }

    // ------------------------------------------------------------------ attendance

    /** A member's attendance status on an entry: the reason given, a participant, or unmarked. */
    static String status(JsonObject entry, long member) {
        for (JsonObject reason : list(entry, "reasons")) {
            if (lng(reason, "id") == member && str(reason, "status") != null) return str(reason, "status");
        }
        for (JsonObject p : list(entry, "participants")) {
            if (lng(p, "id") == member) return "attended";
        }
        return "unmarked";
    }

    static String comment(JsonObject entry, long member) {
        for (JsonObject reason : list(entry, "reasons")) {
            if (lng(reason, "id") == member) return str(reason, "comment");
        }
        return null;
    }

    static boolean attended(String status) {
        return "attended".equals(status) || "attended_late".equals(status);
    }

    /** Whether an entry concerns a member: its group, its groups, or the member named in it. */
    private boolean concerns(ClubData c, JsonObject e, long member) {
        if (TRAININGS.equals(str(e, "kind"))) {
            GroupData g = c.groups.get(lng(obj(e, "group"), "id"));
            if (g != null && g.members.contains(member)) return true;
        }
        for (JsonObject group : list(e, "groups")) {
            GroupData g = c.groups.get(lng(group, "id"));
            if (g != null && g.members.contains(member)) return true;
        }
        for (String key : new String[]{"invitees", "participants", "reasons"}) {
            for (JsonObject m : list(e, key)) if (lng(m, "id") == member) return true;
        }
        return false;
    }

    private boolean inGroup(JsonObject e, long groupId) {
        if (TRAININGS.equals(str(e, "kind"))) return lng(obj(e, "group"), "id") == groupId;
        for (JsonObject group : list(e, "groups")) if (lng(group, "id") == groupId) return true;
        return false;
    }

    private static String prefix(JsonObject e) {
        String kind = str(e, "kind");
        return TRAININGS.equals(kind) ? "t" : EVENTS.equals(kind) ? "e" : "c";
    }

    /**
     * The month table of a group: a header row of the entries and one row per member with 1 for
     * attended, then attended, planned (entries with attendance marked), percentage, and attended
     * workouts, events and competitions. An unknown group gives an empty object.
     */
    synchronized JsonElement groupAttendance(long clubId, long groupId, LocalDate from, LocalDate to) {
        ClubData c = club(clubId);
        GroupData g = c.groups.get(groupId);
        if (g == null) return new JsonObject();
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject e : entriesBetween(c, from, to)) if (inGroup(e, groupId)) entries.add(e);
        JsonArray table = new JsonArray();
        JsonArray header = new JsonArray();
        header.add("name");
        for (JsonObject e : entries) {
            JsonObject column = new JsonObject();
            column.addProperty("id", prefix(e) + lng(e, "id"));
            column.add("name", e.has("name") ? e.get("name") : JsonNull.INSTANCE);
            column.add("activity", e.has("activity") ? e.get("activity").deepCopy() : JsonNull.INSTANCE);
            column.add("starts_at", e.get("starts_at"));
            column.addProperty("is_attendance_marked", marked(e));
            header.add(column);
        }
        for (String title : new String[]{"attended", "planned", "percentage", "trainings", "events", "competitions"}) header.add(title);
        table.add(header);
        for (Long member : g.members) {
            JsonArray row = new JsonArray();
            row.add(name(member));
            int attended = 0, planned = 0, trainings = 0, events = 0, competitions = 0;
            for (JsonObject e : entries) {
                boolean here = attended(status(e, member));
                row.add(here ? 1 : 0);
                if (marked(e)) planned++;
                if (here) {
                    attended++;
                    String kind = str(e, "kind");
                    if (TRAININGS.equals(kind)) trainings++;
                    else if (EVENTS.equals(kind)) events++;
                    else competitions++;
                }
            }
            row.add(attended);
            row.add(planned);
            row.add(planned == 0 ? 0.0 : attended * 100.0 / planned);
            row.add(trainings);
            row.add(events);
            row.add(competitions);
            table.add(row);
        }
        return table;
    }

    synchronized JsonArray memberAttendance(long clubId, long member, LocalDate from, LocalDate to) {
        ClubData c = club(clubId);
        JsonArray a = new JsonArray();
        for (JsonObject e : entriesBetween(c, from, to)) {
            if (!concerns(c, e, member)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", prefix(e) + lng(e, "id"));
            for (String key : new String[]{"kind", "name", "starts_at", "start_time", "location", "description", "activity", "managers"}) {
                if (e.has(key)) o.add(key, e.get(key).deepCopy());
            }
            JsonObject group = obj(e, "group");
            if (group == null && !list(e, "groups").isEmpty()) group = list(e, "groups").get(0);
            if (group != null) o.add("group", group.deepCopy());
            o.addProperty("has_participated", attended(status(e, member)));
            o.addProperty("is_attendance_marked", marked(e));
            JsonArray reasons = new JsonArray();
            for (JsonObject reason : list(e, "reasons")) if (lng(reason, "id") == member) reasons.add(reason.deepCopy());
            o.add("reasons", reasons);
            a.add(o);
        }
        return a;
    }

    /** The entries of a member in a month, the attendance on each, and the counts by status. */
    synchronized JsonObject attendanceSummary(long clubId, long member, LocalDate from, LocalDate to) {
        ClubData c = club(clubId);
        JsonArray events = new JsonArray();
        JsonArray feedback = new JsonArray();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String key : new String[]{"trainings_attended_count", "trainings_attended_late_count", "trainings_missed_explained_count",
                "trainings_missed_sick_count", "trainings_missed_unexplained_count", "trainings_unmarked_count", "trainings_count",
                "competitions_attended_count", "competitions_attended_late_count", "competitions_count",
                "events_attended_count", "events_attended_late_count", "events_count"}) {
            counts.put(key, 0);
        }
        for (JsonObject e : entriesBetween(c, from, to)) {
            if (!concerns(c, e, member)) continue;
            String kind = str(e, "kind");
            JsonObject entry = e.deepCopy();
            // a workout is named by its activity, as the app names it
            if (!entry.has("name") && obj(e, "activity") != null) entry.add("name", obj(e, "activity").get("name"));
            if (entry.has("group") && !entry.has("groups")) {
                JsonArray groups = new JsonArray();
                groups.add(entry.get("group").deepCopy());
                entry.add("groups", groups);
            }
            events.add(entry);
            String status = status(e, member);
            JsonObject attendance = idObject(member);
            attendance.addProperty("status", status);
            attendance.addProperty("comment", comment(e, member));
            JsonObject item = new JsonObject();
            item.add("feedback", new JsonObject());
            item.add("attendance", attendance);
            JsonArray items = new JsonArray();
            items.add(item);
            feedback.add(items);

            counts.merge(kind + "_count", 1, Integer::sum);
            if ("attended".equals(status)) counts.merge(kind + "_attended_count", 1, Integer::sum);
            else if ("attended_late".equals(status)) counts.merge(kind + "_attended_late_count", 1, Integer::sum);
            else if (TRAININGS.equals(kind)) {
                String key = status.startsWith("missed_") ? "trainings_" + status + "_count" : "trainings_unmarked_count";
                counts.merge(key, 1, Integer::sum);
            }
        }
        JsonObject summary = new JsonObject();
        for (Map.Entry<String, Integer> count : counts.entrySet()) summary.addProperty(count.getKey(), count.getValue());
        JsonObject o = new JsonObject();
        o.add("events", events);
        o.add("eventsFeedback", feedback);
        o.add("overallSummary", summary);
        return o;
    }

    // ------------------------------------------------------------------ invoicing

    /**
     * Invoicing is for users with the accountant right; others get the code "403". A member's
     * balance is all it paid less all it was invoiced; the lists hold the invoices dated from..to,
     * each with its balance entry (paid less invoiced).
     */
    synchronized JsonObject invoicing(long clubId, long memberId, long user, boolean summaryOnly, String from, String to) {
        ClubData c = club(clubId);
        if (!role(c, user).accountant) return error("403", "Forbidden");
        double balance = 0;
        JsonArray invoices = new JsonArray();
        JsonArray balances = new JsonArray();
        for (JsonObject invoice : c.invoices.getOrDefault(memberId, new ArrayList<>())) {
            double amount = invoice.has("paid_amount") ? invoice.get("paid_amount").getAsDouble() : 0;
            amount -= invoice.get("final_price").getAsDouble();
            balance += amount;
            String date = str(invoice, "invoice_date");
            if (from != null && to != null && (date.compareTo(from) < 0 || date.compareTo(to) > 0)) continue;
            invoices.add(invoice.deepCopy());
            JsonObject entry = new JsonObject();
            entry.addProperty("amount", amount);
            entry.add("created_at", invoice.get("created_at"));
            entry.add("invoice_id", invoice.get("id"));
            balances.add(entry);
        }
        JsonObject o = success();
        JsonObject summary = new JsonObject();
        summary.addProperty("balance", balance);
        o.add("summary", summary);
        if (!summaryOnly) {
            o.add("invoices", invoices);
            o.add("balances", balances);
        }
        return o;
    }

    // ------------------------------------------------------------------ messaging

    static int smsParts(String text) {
        if (text == null || text.isEmpty()) return 1;
        boolean plain = text.chars().allMatch(ch -> ch < 128);
        int single = plain ? 160 : 70;
        int part = plain ? 153 : 67;
        return text.length() <= single ? 1 : (text.length() + part - 1) / part;
    }

    /** Recipients "5_athlete;5_others_9": the member itself, or one of its other contacts. */
    private JsonArray recipients(String recipients, boolean sms) {
        JsonArray a = new JsonArray();
        if (recipients == null) return a;
        for (String recipient : recipients.split(";")) {
            String[] parts = recipient.trim().split("_");
            if (parts.length < 2 || parts[0].isEmpty()) continue;
            long member = Long.parseLong(parts[0]);
            JsonObject contacts = obj(persons.get(member), "contacts");
            JsonObject contact = obj(contacts, "athlete");
            String name = name(member);
            if (parts.length == 3) {
                contact = null;
                for (JsonObject other : list(contacts, "others")) {
                    if (lng(other, "id") == Long.parseLong(parts[2])) contact = other;
                }
                if (contact != null) {
                    name = ((str(contact, "firstname") == null ? "" : str(contact, "firstname")) + " "
                            + (str(contact, "lastname") == null ? "" : str(contact, "lastname"))).trim();
                }
            }
            JsonObject o = idObject(member);
            o.addProperty("name", name);
            o.addProperty("email", str(contact, "email"));
            o.addProperty("sms", str(contact, "phone"));
            String address = sms ? str(contact, "phone") : str(contact, "email");
            o.addProperty("status", address == null || address.trim().isEmpty() ? "failed" : "sent");
            o.addProperty("recipient", recipient.trim());
            a.add(o);
        }
        return a;
    }

    /**
     * Sends e-mails and SMS to club members. SMS cost one credit per part and reached recipient,
     * and are refused when the club's credits do not cover them. A message with "resend": true
     * sends a held message again.
     */
    synchronized JsonObject sendMessages(long clubId, long user, JsonElement body) {
        ClubData c = club(clubId);
        List<JsonObject[]> outgoing = new ArrayList<>();
        int cost = 0;
        for (JsonObject sent : objects(body)) {
            long id = lng(sent, "id");
            JsonObject message = bool(sent, "resend") && c.messages.containsKey(id) ? c.messages.get(id).deepCopy() : null;
            if (message == null) {
                message = fresh(sent);
                for (String key : new String[]{"recipients", "send", "resend", "event"}) message.remove(key);
                message.addProperty("id", newId());
                message.addProperty("created_at", now());
                message.addProperty("is_club_email", false);
                if (!message.has("sender")) {
                    JsonObject sender = idObject(user);
                    sender.addProperty("name", name(user));
                    message.add("sender", sender);
                }
                message.add("recipients", recipients(str(sent, "recipients"), "sms".equals(str(sent, "type"))));
            } else if (str(sent, "recipients") != null) {
                message.add("recipients", recipients(str(sent, "recipients"), "sms".equals(str(message, "type"))));
            } else {
                // A resend goes again to the recipients it failed to reach, at their addresses of now.
                JsonArray again = new JsonArray();
                for (JsonObject r : list(message, "recipients")) {
                    again.add("failed".equals(str(r, "status"))
                            ? recipients(str(r, "recipient"), "sms".equals(str(message, "type"))).get(0) : r);
                }
                message.add("recipients", again);
            }
            if ("sms".equals(str(message, "type"))) {
                for (JsonObject r : list(message, "recipients")) {
                    if ("sent".equals(str(r, "status")) && !bool(r, "charged")) {
                        cost += smsParts(str(message, "content"));
                        r.addProperty("charged", true);
                    }
                }
            }
            outgoing.add(new JsonObject[]{message, idObject(id)});
        }
        if (cost > c.smsCredits) {
            return error("no-credits", "Not enough SMS credits");
        }
        c.smsCredits -= cost;
        JsonObject messages = new JsonObject();
        for (JsonObject[] m : outgoing) {
            JsonObject message = m[0];
            message.addProperty("status", "sent");
            message.addProperty("sent_at", now());
            c.messages.put(lng(message, "id"), message);
            JsonObject reply = message.deepCopy();
            reply.addProperty("passthru", lng(m[1], "id"));
            messages.add(String.valueOf(lng(message, "id")), reply);
        }
        JsonObject o = success();
        o.add("messages", messages);
        return o;
    }

    synchronized JsonObject credits(long clubId) {
        JsonObject o = new JsonObject();
        o.addProperty("sms", club(clubId).smsCredits);
        return o;
    }

    synchronized JsonObject messaging(long clubId, LocalDate from, LocalDate to) {
        ClubData c = club(clubId);
        JsonArray sent = new JsonArray();
        for (JsonObject m : c.messages.values()) {
            LocalDate day = date(str(m, "created_at"));
            if ((from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) sent.add(m.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("sent", sent);
        o.add("credits", credits(clubId));
        return o;
    }

    // ------------------------------------------------------------------ community

    private JsonObject author(long user) {
        JsonObject o = idObject(user);
        o.addProperty("name", name(user));
        JsonElement picture = persons.containsKey(user) ? persons.get(user).get("picture") : null;
        o.add("picture", picture == null ? JsonNull.INSTANCE : picture);
        return o;
    }

    private static String changed(JsonObject post) {
        String modified = str(post, "modified_at");
        return modified != null ? modified : str(post, "posted_at");
    }

    /** Posts of a club, newest change first, from a day on, up to a time or a number. */
    synchronized JsonArray community(long clubId, String from, String to, Integer limit) {
        club(clubId);
        List<JsonObject> club = new ArrayList<>();
        for (Map.Entry<Long, JsonObject> p : posts.entrySet()) {
            if (postClubs.get(p.getKey()) == clubId) club.add(p.getValue());
        }
        club.sort(Comparator.comparing(Store::changed).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject post : club) {
            String when = changed(post);
            if (from != null && when.substring(0, 10).compareTo(from.substring(0, Math.min(10, from.length()))) < 0) continue;
            if (to != null && when.compareTo(to) > 0) continue;
            if (limit != null && a.size() >= limit) break;
            JsonObject copy = post.deepCopy();
            copy.addProperty("is_last_post", post == club.get(club.size() - 1));
            a.add(copy);
        }
        return a;
    }

    private JsonObject postReply(JsonObject post) {
        JsonObject o = success();
        o.add("post", post.deepCopy());
        return o;
    }

    synchronized long clubOfPost(long postId) {
        Long club = postClubs.get(postId);
        if (club == null) throw new Failure(404, "No such post");
        return club;
    }

    synchronized JsonObject post(long clubId, long user, JsonObject sent) {
        club(clubId);
        JsonObject post = fresh(sent);
        long id = newId();
        post.addProperty("id", id);
        post.addProperty("posted_at", now());
        post.add("modified_at", JsonNull.INSTANCE);
        post.add("author", author(user));
        post.add("likes", new JsonArray());
        post.add("comments", new JsonArray());
        posts.put(id, post);
        postClubs.put(id, clubId);
        return postReply(post);
    }

    private static JsonArray like(JsonArray likes, long user, String name, boolean like) {
        JsonArray result = new JsonArray();
        for (JsonElement l : likes) if (lng(l.getAsJsonObject(), "id") != user) result.add(l);
        if (like) {
            JsonObject o = idObject(user);
            o.addProperty("name", name);
            result.add(o);
        }
        return result;
    }

    private JsonObject findComment(JsonObject post, long commentId) {
        for (JsonObject comment : list(post, "comments")) if (lng(comment, "id") == commentId) return comment;
        throw new Failure(404, "No such comment");
    }

    /**
     * Changes to one post: delete (it becomes a "deleted" post), comment, like, and the same for
     * one of its comments.
     */
    synchronized JsonObject changePost(long postId, Long commentId, String what, long user, JsonObject body) {
        JsonObject post = posts.get(postId);
        if (post == null) throw new Failure(404, "No such post");
        JsonObject target = commentId == null ? post : findComment(post, commentId);
        switch (what) {
            case "delete":
                if (commentId == null) {
                    JsonObject deleted = idObject(postId);
                    deleted.addProperty("type", "deleted");
                    deleted.add("posted_at", post.get("posted_at"));
                    deleted.addProperty("modified_at", now());
                    posts.put(postId, deleted);
                    return postReply(deleted);
                }
                List<JsonObject> comments = list(post, "comments");
                comments.remove(target);
                post.add("comments", array(comments));
                break;
            case "comment":
                JsonObject comment = idObject(newId());
                comment.add("message", body.get("message"));
                comment.addProperty("posted_at", now());
                comment.add("author", author(user));
                comment.add("likes", new JsonArray());
                post.getAsJsonArray("comments").add(comment);
                break;
            default:
                target.add("likes", like(target.getAsJsonArray("likes"), user, name(user), bool(body, "like")));
        }
        post.addProperty("modified_at", now());
        return postReply(post);
    }

    // ------------------------------------------------------------------ surveys

    /** The club's survey is pending for a user until the user answers it, yes or no. */
    synchronized JsonArray surveys(long clubId, long user) {
        ClubData c = club(clubId);
        JsonArray a = new JsonArray();
        if (!c.surveyAnswers.containsKey(user)) {
            JsonObject survey = new JsonObject();
            survey.addProperty("type", "survey");
            survey.addProperty("link", baseUrl + "survey/" + c.id + "/" + user);
            a.add(survey);
        }
        return a;
    }

    synchronized JsonObject takeSurvey(long clubId, long user, JsonObject body) {
        club(clubId).surveyAnswers.put(user, bool(body, "take_survey"));
        return success();
    }

    // ------------------------------------------------------------------ geocoding

    private static JsonObject component(String value, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("long_name", value);
        o.addProperty("short_name", value);
        JsonArray types = new JsonArray();
        types.add(type);
        o.add("types", types);
        return o;
    }

    private static JsonObject geocoded(JsonObject location) {
        JsonObject item = new JsonObject();
        String address = str(location, "address");
        item.addProperty("formatted_address", address != null ? address : str(location, "name"));
        JsonArray components = new JsonArray();
        String[][] parts = {{"street_address", "route"}, {"city", "locality"}, {"postal_code", "postal_code"}, {"country", "country"}};
        for (String[] part : parts) {
            if (str(location, part[0]) != null) components.add(component(str(location, part[0]), part[1]));
        }
        item.add("address_components", components);
        JsonObject point = new JsonObject();
        point.add("lat", location.get("latitude"));
        point.add("lng", location.get("longitude"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", point);
        // Every result here is marked ROOFTOP. The public geocoding service also answers with
        // coarser location types, such as APPROXIMATE.
        geometry.addProperty("location_type", "ROOFTOP");
        item.add("geometry", geometry);
        return item;
    }

    /**
     * Geocoding from the locations clubs stored: by name or address text, or within 200 m of a
     * point, nearest first. Nothing else is known, which gives ZERO_RESULTS.
     */
    synchronized JsonObject geocode(String address, String latLng) {
        // Unlike the public geocoding service, which resolves any address text or point, only
        // places already stored here can be found: club locations and the locations of calendar
        // entries and schedule calendars. Reverse lookups reach only those places within 200 m of
        // the point.
        Map<String, JsonObject> held = new LinkedHashMap<>();
        for (ClubData c : clubs.values()) {
            List<JsonObject> places = new ArrayList<>(c.locations.values());
            for (JsonObject e : c.entries.values()) places.add(obj(e, "location"));
            for (GroupData g : c.groups.values()) {
                for (JsonObject schedule : g.schedules.values()) {
                    for (JsonObject calendar : list(schedule, "calendars")) places.add(obj(calendar, "location"));
                }
            }
            for (JsonObject l : places) {
                if (l != null && l.has("latitude") && l.get("latitude").isJsonPrimitive() && l.has("longitude") && l.get("longitude").isJsonPrimitive()
                        && (l.get("latitude").getAsDouble() != 0 || l.get("longitude").getAsDouble() != 0)) {
                    held.putIfAbsent(str(l, "name") + "|" + str(l, "address") + "|" + l.get("latitude") + "|" + l.get("longitude"), l);
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        if (address != null) {
            String text = address.trim().toLowerCase(Locale.ROOT);
            for (JsonObject l : held.values()) {
                String name = String.valueOf(str(l, "name")).toLowerCase(Locale.ROOT);
                String where = String.valueOf(str(l, "address")).toLowerCase(Locale.ROOT);
                if (!text.isEmpty() && (name.contains(text) || where.contains(text))) found.add(l);
            }
        } else {
            String[] parts = latLng.split(",");
            final double lat = Double.parseDouble(parts[0].trim());
            final double lng = Double.parseDouble(parts[1].trim());
            for (JsonObject l : held.values()) {
                if (distanceKm(lat, lng, l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble()) <= 0.2) found.add(l);
            }
            found.sort(Comparator.comparingDouble(l -> distanceKm(lat, lng, l.get("latitude").getAsDouble(), l.get("longitude").getAsDouble())));
        }
        JsonArray results = new JsonArray();
        for (JsonObject l : found) results.add(geocoded(l));
        JsonObject o = new JsonObject();
        o.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        o.add("results", results);
        return o;
    }
}
