/*
 * Stand-in for the app's backend (BuildConfig.SERVER), which can't be had, and for the geocoding
 * service the app calls by full URL. It serves every path of api.API on 127.0.0.1 with the JDK's
 * HTTP server, answering in the JSON of the app's data classes from what the app sent before (see
 * Store). Tests and the start command start it in-process and point the app at it with the system
 * property "easycoach.server":
 *
 *     StandInServer server = StandInServer.start();
 *     System.setProperty(StandInServer.PROPERTY, server.getUrl());
 *     ...
 *     server.stop();
 *
 * Calls other than login, registration, the public highlights and geocoding need the "agreement"
 * query parameter given out at login or registration (401 without); club calls need the user to be
 * a member of the club (403 otherwise). Refusals the app reads from the body come with HTTP 200.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** The system property the app's API reads for its base URL. */
    public static final String PROPERTY = "easycoach.server";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private interface Handler {
        JsonElement handle(Call call);
    }

    /** One request: its path groups, query, body and the user its agreement belongs to. */
    private static final class Call {
        Matcher path;
        Map<String, String> query = new LinkedHashMap<>();
        JsonElement body;
        long user;

        long id(int group) {
            return Long.parseLong(path.group(group));
        }

        String text(int group) {
            return path.group(group);
        }

        JsonObject object() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        LocalDate date(String key) {
            return Store.date(query.get(key));
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean open;
        final boolean clubMembersOnly;
        final Handler handler;

        Route(String method, String pattern, boolean open, boolean clubMembersOnly, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.open = open;
            this.clubMembersOnly = clubMembersOnly;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final String url;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        store = new Store(url);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        addRoutes();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** "http://127.0.0.1:PORT/", the value for PROPERTY. */
    public String getUrl() {
        return url;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public Store getStore() {
        return store;
    }

    /** "METHOD path" of every request served so far, in order. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void open(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, true, false, handler));
    }

    private void user(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, false, false, handler));
    }

    private void club(String method, String pattern, Handler handler) {
        routes.add(new Route(method, "club/(\\d+)" + pattern, false, true, handler));
    }

    private void addRoutes() {
        final String kind = "(trainings|events|competitions)";

        open("POST", "auth/login", c -> store.login(c.object()));
        open("POST", "auth/register", c -> store.register(c.object()));
        open("GET", "public/highlights", c -> store.highlights());
        // Only the address and latlng query values are read, so any key parameter is ignored. The
        // public geocoding service this path imitates refuses requests without a valid key and
        // resolves any address or point, while here the answers come only from Store.geocode.
        open("GET", "maps/api/geocode/json", c -> store.geocode(c.query.get("address"), c.query.get("latlng")));

        user("GET", "user/profile", c -> store.userProfile(c.user));
        user("GET", "user/geolocation", c -> store.userGeolocation(c.user));
        user("GET", "clubs", c -> store.clubs(c.user));
        user("POST", "clubs", c -> store.createClub(c.user, c.object()));
        user("GET", "clubs/search", c -> c.query.containsKey("query")
                ? store.search(c.query.get("query"), null, null, null)
                : store.search(null, Double.parseDouble(c.query.get("lat")), Double.parseDouble(c.query.get("lng")),
                        Integer.parseInt(c.query.get("miles"))));
        user("POST", "club/(\\d+)/access", c -> store.access(c.id(1), c.user, c.body));
        user("POST", "club/(\\d+)/invitation", c -> store.invitation(c.id(1), c.user, c.object()));

        club("GET", "/rights/(\\d+)", c -> store.rights(c.id(1), c.id(2)));
        club("GET", "/crm", c -> store.dashboard(c.id(1), c.user));
        club("GET", "/profile", c -> store.clubProfile(c.id(1), c.user));
        club("POST", "/profile", c -> store.updateClubProfile(c.id(1), c.user, c.object()));
        club("GET", "/crew", c -> store.crew(c.id(1)));
        club("GET", "/apps", c -> store.apps(c.id(1)));
        club("POST", "/crm/locations", c -> store.locations(c.id(1), c.body));

        club("GET", "/crm/members/profiles", c -> store.memberProfiles(c.id(1)));
        club("POST", "/crm/members/profile-request", c -> store.requestProfileData(c.id(1), c.object()));
        club("POST", "/crm/members/notes", c -> store.deleteNotes(c.id(1), c.body));
        club("POST", "/crm/members/(\\d+)/notes", c -> store.memberNotes(c.id(1), c.id(2), c.user, c.body));
        club("GET", "/crm/members/attendance/overallSummary",
                c -> store.attendanceSummary(c.id(1), Long.parseLong(c.query.get("member")), c.date("from"), c.date("to")));
        club("GET", "/crm/members/(\\d+)/attendance", c -> store.memberAttendance(c.id(1), c.id(2), c.date("from"), c.date("to")));
        club("GET", "/crm/members/(\\d+)/invoicing/summary", c -> store.invoicing(c.id(1), c.id(2), c.user, true, null, null));
        club("GET", "/crm/members/(\\d+)/invoicing", c -> store.invoicing(c.id(1), c.id(2), c.user, false,
                c.query.get("from"), c.query.get("to")));
        club("GET", "/crm/members/(\\d+)", c -> store.memberProfile(c.id(1), c.id(2)));
        club("POST", "/crm/members", c -> store.saveMemberProfiles(c.id(1), c.user, c.body));
        club("POST", "/crm/coach/members", c -> store.coachMembers(c.id(1), c.user, c.body));

        club("GET", "/crm/groups/profiles", c -> store.groupProfiles(c.id(1)));
        club("POST", "/crm/groups/profiles", c -> store.saveGroupProfiles(c.id(1), c.user, c.body));
        club("POST", "/crm/groups", c -> store.createGroups(c.id(1), c.user, c.body));
        club("POST", "/crm/groups/(\\d+)/members", c -> store.groupMembers(c.id(1), c.id(2), c.user, c.object()));
        club("POST", "/crm/groups/(\\d+)/schedules", c -> store.groupSchedules(c.id(1), c.id(2), c.body));
        club("GET", "/crm/groups/(\\d+)/attendance", c -> store.groupAttendance(c.id(1), c.id(2), c.date("from"), c.date("to")));

        club("GET", "/crm/calendar", c -> store.calendar(c.id(1), c.date("from"), c.date("to")));
        club("GET", "/crm/calendar/" + kind + "/(\\d+)", c -> store.entry(c.id(1), c.text(2), c.id(3)));
        club("POST", "/crm/calendar/" + kind, c -> store.saveEntries(c.id(1), c.text(2), c.user, c.body));
        club("POST", "/crm/calendar/" + kind + "/(\\d+)/invites", c -> store.invite(c.id(1), c.text(2), c.id(3), c.body));

        club("GET", "/messaging", c -> store.messaging(c.id(1), c.date("from"), c.date("to")));
        club("GET", "/messaging/credits", c -> store.credits(c.id(1)));
        club("POST", "/messaging", c -> store.sendMessages(c.id(1), c.user, c.body));
        club("POST", "/messaging/notifications", c -> store.sendMessages(c.id(1), c.user, c.body));

        club("GET", "/community", c -> store.community(c.id(1), c.query.get("from"), c.query.get("to"),
                c.query.containsKey("limit") ? Integer.valueOf(c.query.get("limit")) : null));
        club("POST", "/community", c -> store.post(c.id(1), c.user, c.object()));
        user("POST", "community/(\\d+)", c -> store.changePost(c.id(1), null, "delete", c.user, c.object()));
        user("POST", "community/(\\d+)/comments", c -> store.changePost(c.id(1), null, "comment", c.user, c.object()));
        user("POST", "community/(\\d+)/likes", c -> store.changePost(c.id(1), null, "like", c.user, c.object()));
        user("POST", "community/(\\d+)/comments/(\\d+)", c -> store.changePost(c.id(1), c.id(2), "delete", c.user, c.object()));
        user("POST", "community/(\\d+)/comments/(\\d+)/likes", c -> store.changePost(c.id(1), c.id(2), "like", c.user, c.object()));

        club("GET", "/surveys", c -> store.surveys(c.id(1), c.user));
        club("POST", "/surveys", c -> store.takeSurvey(c.id(1), c.user, c.object()));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.put(key, value);
        }
        return query;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement answer;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "");
            requests.add(method + " " + path);
            answer = route(method, path, exchange);
        } catch (Store.Failure f) {
            code = f.code;
            answer = f.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            answer = new Store.Failure(500, String.valueOf(e)).body;
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(String method, String path, HttpExchange exchange) throws IOException {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!route.method.equals(method) || !m.matches()) continue;

            Call call = new Call();
            call.path = m;
            call.query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            call.body = body.trim().isEmpty() ? null : JsonParser.parseString(body);

            if (!route.open) {
                call.user = store.userOf(call.query.get("agreement"));
                if (call.user == 0) throw new Store.Failure(401, "No valid agreement");
            }
            synchronized (store) {
                if (route.clubMembersOnly && !store.isMember(store.club(call.id(1)), call.user)) {
                    throw new Store.Failure(403, "Not a member of this club");
                }
                if (path.startsWith("community/") && !store.isMember(store.club(store.clubOfPost(call.id(1))), call.user)) {
                    throw new Store.Failure(403, "Not a member of this club");
                }
                return route.handler.handle(call);
            }
        }
        throw new Store.Failure(404, "No such path: " + method + " " + path);
    }
}
