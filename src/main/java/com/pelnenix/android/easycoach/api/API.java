/*
 * Declares the Retrofit calls the app makes to its server, and hands out ready proxies through
 * get(), post() and auth(). Each of these passes a kind to ApiClients.create, which builds or
 * reuses one Retrofit proxy of this interface for that kind and the current base URL. A request
 * then passes through the client's interceptors in order: an Accept header, the stored agreement
 * for requests to the client's own host and port (every kind but auth), and, if the server
 * property is set, a move to that host. Bodies and replies go through one shared Gson instance
 * that handles only @Expose fields. A returned Call sends nothing until the caller executes or
 * enqueues it.
 */
package com.pelnenix.android.easycoach.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pelnenix.android.easycoach.BuildConfig;
import com.pelnenix.android.easycoach.calendar.data.CalendarAPIResult;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarSummaryAPIResult;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.community.data.CommunityPostSerializer;
import com.pelnenix.android.easycoach.community.data.RequestCommunityComment;
import com.pelnenix.android.easycoach.community.data.RequestCommunityDelete;
import com.pelnenix.android.easycoach.community.data.RequestCommunityLike;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupAttendanceDeserializer;
import com.pelnenix.android.easycoach.crm.data.GroupMembersUploadRequest;
import com.pelnenix.android.easycoach.crm.data.GroupMonthAttendance;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.easycoach.crm.data.MemberAttendance;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.crm.data.RequestMemberProfileData;
import com.pelnenix.android.easycoach.crm.data.SurveyDeserializer;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.Authentication;
import com.pelnenix.android.easycoach.data.ClubApps;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.data.CrewMember;
import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.easycoach.data.Survey;
import com.pelnenix.android.easycoach.data.TakeOrNotTakeSurvey;
import com.pelnenix.android.easycoach.data.User;
import com.pelnenix.android.easycoach.data.UserGeolocation;
import com.pelnenix.android.easycoach.finder.data.ClubSearch;
import com.pelnenix.android.easycoach.invoicing.data.MemberInvoicing;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.messaging.data.MessageCredits;
import com.pelnenix.android.easycoach.messaging.data.MessagingAPIResult;
import com.pelnenix.android.easycoach.messaging.data.SendMessage;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubInvitationAccept;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.signup.data.SignUpData;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.welcome.data.OnboardingNumbers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's server. get() is for downloads, post() for uploads (longer timeouts) and auth() for
 * login and registration, which carry no agreement. Every other call carries the logged-in user's
 * agreement as the "agreement" query parameter.
 * <p>
 * The base URL is BuildConfig.SERVER. When the Java system property "easycoach.server" is set (for
 * example "http://127.0.0.1:8080/"), it is the base URL instead, and every request, including the
 * full geocoding URLs, is sent to that host and port with its path kept.
 */
public interface API extends GETEndpoint {

    /**
     * Each call reads the server property again, so the proxy returned can differ from an earlier
     * one if the property changed between calls.
     */
    static API get() {
        return ApiClients.create(ApiClients.GET);
    }

    /**
     * The client behind this kind waits up to 60 seconds to read or write, against 30 for the
     * other kinds.
     */
    static API post() {
        return ApiClients.create(ApiClients.POST);
    }

    /**
     * The client behind this kind has no agreement interceptor, so none of its requests carry the
     * agreement, whatever the stored preference holds.
     */
    static API auth() {
        return ApiClients.create(ApiClients.AUTH);
    }

    // Authentication

    /**
     * Keys email and password, or google_token.
     */
    @POST("auth/login")
    Call<Authentication> login(@Body Map<String, String> loginData);

    @POST("auth/register")
    Call<Authentication> register(@Body User user);

    // Public and user

    @GET("public/highlights")
    Call<OnboardingNumbers> highlights();

    @GET("user/profile")
    Call<MemberProfile> userProfile();

    @GET("user/geolocation")
    Call<UserGeolocation> userGeolocation();

    // Clubs

    @GET("club/{club}/rights/{user}")
    Call<ClubMemberRights> userRights(@Path("club") long clubApiId, @Path("user") long userApiId);

    @GET("clubs")
    Call<List<Club>> clubs();

    @GET("club/{club}/crm")
    Call<Club> clubDashboard(@Path("club") long clubApiId);

    @GET("club/{club}/profile")
    Call<Club> clubProfile(@Path("club") long clubApiId);

    @POST("club/{club}/profile")
    Call<APIHelper> clubProfile(@Path("club") long clubApiId, @Body Club club);

    @GET("club/{club}/crew")
    Call<List<CrewMember>> clubCrew(@Path("club") long clubApiId);

    @GET("club/{club}/apps")
    Call<ClubApps> clubApps(@Path("club") long clubApiId);

    @POST("club/{club}/crm/locations")
    Call<APIHelper> clubLocations(@Path("club") long clubApiId, @Body List<ClubLocation> locations);

    @POST("clubs")
    Call<APIHelper> createClub(@Body SignUpData signUpData);

    // Finder

    @GET("clubs/search")
    Call<ClubSearch> searchClub(@Query("query") String query);

    /**
     * Same path as the text search above; only the query keys differ. Doubles are written as text,
     * e.g. lat=59.43&lng=24.75&miles=10.
     */
    @GET("clubs/search")
    Call<ClubSearch> searchClub(@Query("lat") double latitude, @Query("lng") double longitude, @Query("miles") int miles);

    @POST("club/{club}/access")
    Call<APIHelper> requestClubAccess(@Path("club") long clubApiId);

    /**
     * The path is the same as requestClubAccess; the two calls differ only in the DeleteRequest
     * body sent.
     */
    @POST("club/{club}/access")
    Call<APIHelper> removeClubAccessRequest(@Path("club") long clubApiId, @Body DeleteRequest body);

    @POST("club/{club}/invitation")
    Call<APIHelper> acceptClubInvitation(@Path("club") long clubApiId, @Body ClubInvitationAccept body);

    /**
     * Same path as acceptClubInvitation; only the body type tells the two requests apart.
     */
    @POST("club/{club}/invitation")
    Call<APIHelper> declineClubInvitation(@Path("club") long clubApiId, @Body DeleteRequest body);

    // Members

    @GET("club/{club}/crm/members/profiles")
    Call<List<MemberProfile>> clubMemberProfiles(@Path("club") long clubApiId);

    @GET("club/{club}/crm/members/{member}")
    Call<MemberProfile> memberProfile(@Path("club") long clubApiId, @Path("member") long memberApiId);

    /**
     * Sends the whole list in a single request body, written by Gson as a JSON array.
     */
    @POST("club/{club}/crm/members")
    Call<APIHelper> memberProfiles(@Path("club") long clubApiId, @Body List<MemberProfile> profiles);

    @POST("club/{club}/crm/members/profile-request")
    Call<APIHelper> requestMemberProfileData(@Path("club") long clubApiId, @Body RequestMemberProfileData body);

    @POST("club/{club}/crm/members/{member}/notes")
    Call<APIHelper> memberNotes(@Path("club") long clubApiId, @Path("member") long memberApiId, @Body List<MemberNote> notes);

    // Groups

    @GET("club/{club}/crm/groups/profiles")
    Call<List<GroupProfile>> clubGroupProfiles(@Path("club") long clubApiId);

    @POST("club/{club}/crm/groups/profiles")
    Call<APIHelper> groupProfiles(@Path("club") long clubApiId, @Body List<GroupProfile> profiles);

    @POST("club/{club}/crm/groups")
    Call<APIHelper> createGroup(@Path("club") long clubApiId, @Body List<Group> groups);

    @POST("club/{club}/crm/groups/{group}/members")
    Call<APIHelper> groupMembers(@Path("club") long clubApiId, @Path("group") long groupApiId, @Body GroupMembersUploadRequest body);

    @POST("club/{club}/crm/coach/members")
    Call<APIHelper> newGroupMembers(@Path("club") long clubApiId, @Body List<MemberProfile> members);

    @POST("club/{club}/crm/groups/{group}/schedules")
    Call<APIHelper> groupPeriodCalendars(@Path("club") long clubApiId, @Path("group") long groupApiId, @Body List<GroupPeriodCalendar> schedules);

    // Attendance and invoicing

    @GET("club/{club}/crm/groups/{group}/attendance")
    Call<GroupMonthAttendance> groupAttendance(@Path("club") long clubApiId, @Path("group") long groupApiId, @Query("from") String fromDate, @Query("to") String toDate);

    /**
     * The from and to dates go out as plain query text; Retrofit leaves out a query parameter
     * whose value is null.
     */
    @GET("club/{club}/crm/members/{member}/attendance")
    Call<List<MemberAttendance>> memberAttendance(@Path("club") long clubApiId, @Path("member") long memberApiId, @Query("from") String fromDate, @Query("to") String toDate);

    /**
     * The member goes last here, so it is a query parameter (Retrofit takes no path after a query).
     */
    @GET("club/{club}/crm/members/attendance/overallSummary")
    Call<CalendarSummaryAPIResult> memberAttendanceSummaryReport(@Path("club") long clubApiId, @Query("from") String fromDate, @Query("to") String toDate, @Query("member") long memberApiId);

    @GET("club/{club}/crm/members/{member}/invoicing/summary")
    Call<MemberInvoicing> memberInvoicingSummary(@Path("club") long clubApiId, @Path("member") long memberApiId);

    @GET("club/{club}/crm/members/{member}/invoicing")
    Call<MemberInvoicing> memberInvoicing(@Path("club") long clubApiId, @Path("member") long memberApiId, @Query("from") String fromDate, @Query("to") String toDate);

    // Calendar

    @GET("club/{club}/crm/calendar")
    Call<CalendarAPIResult> clubCalendar(@Path("club") long clubApiId, @Query("from") String fromDate, @Query("to") String toDate);

    @GET("club/{club}/crm/calendar/trainings/{entry}")
    Call<GroupWorkout> calendarGroupWorkout(@Path("club") long clubApiId, @Path("entry") long workoutApiId);

    @GET("club/{club}/crm/calendar/competitions/{entry}")
    Call<Competition> calendarCompetition(@Path("club") long clubApiId, @Path("entry") long competitionApiId);

    @GET("club/{club}/crm/calendar/events/{entry}")
    Call<Event> calendarEvent(@Path("club") long clubApiId, @Path("entry") long eventApiId);

    /**
     * The three upload calls for calendar entries share the path prefix and differ in the last
     * segment, which matches the entryType words used by sendCalendarEntryInvites.
     */
    @POST("club/{club}/crm/calendar/events")
    Call<APIHelper> calendarEvents(@Path("club") long clubApiId, @Body List<Event> events);

    @POST("club/{club}/crm/calendar/competitions")
    Call<APIHelper> calendarCompetitions(@Path("club") long clubApiId, @Body List<Competition> competitions);

    @POST("club/{club}/crm/calendar/trainings")
    Call<APIHelper> calendarWorkouts(@Path("club") long clubApiId, @Body List<GroupWorkout> workouts);

    /**
     * entryType is "trainings", "events" or "competitions".
     */
    @POST("club/{club}/crm/calendar/{kind}/{entry}/invites")
    Call<APIHelper> sendCalendarEntryInvites(@Path("club") long clubApiId, @Path("kind") String entryType, @Path("entry") long entryApiId, @Body List<CalendarEntryInvitee> invitees);

    // Messaging

    @GET("club/{club}/messaging")
    Call<MessagingAPIResult> clubMessaging(@Path("club") long clubApiId, @Query("from") String fromDate, @Query("to") String toDate);

    @GET("club/{club}/messaging/credits")
    Call<MessageCredits> clubMessagingCredits(@Path("club") long clubApiId);

    @POST("club/{club}/messaging")
    Call<APIHelper> sendMessages(@Path("club") long clubApiId, @Body List<SendMessage> messages);

    /**
     * Retrofit takes no wildcard in a parameter type, so this hands the list on as it is to the
     * annotated call below; each message is written as its own class.
     */
    @SuppressWarnings("unchecked")
    default Call<APIHelper> sendEventNotificationMessages(long clubApiId, List<? extends BaseMessage> messages) {
        // The unchecked cast changes only the static type; the same list object is passed on, with
        // no copy made.
        return sendEventNotificationMessageList(clubApiId, (List<BaseMessage>) messages);
    }

    /**
     * Callers that already hold a List<BaseMessage> can call this directly; the default method
     * above exists for lists typed with a subclass.
     */
    @POST("club/{club}/messaging/notifications")
    Call<APIHelper> sendEventNotificationMessageList(@Path("club") long clubApiId, @Body List<BaseMessage> messages);

    // Community

    @GET("club/{club}/community")
    Call<List<CommunityPost>> clubUserCommunity(@Path("club") long clubApiId, @Query("from") String fromDate);

    /**
     * The three community overloads share a path; Retrofit picks none by itself, the caller's
     * arguments choose which query keys are sent (from alone, from plus limit, or from plus to).
     */
    @GET("club/{club}/community")
    Call<List<CommunityPost>> clubUserCommunity(@Path("club") long clubApiId, @Query("from") String fromDate, @Query("limit") int limit);

    @GET("club/{club}/community")
    Call<List<CommunityPost>> clubUserCommunity(@Path("club") long clubApiId, @Query("from") String fromDate, @Query("to") String toDate);

    @POST("club/{club}/community")
    Call<APIHelper> postCommunityPost(@Path("club") long clubApiId, @Body CommunityPost post);

    /**
     * Deletion goes out as a POST to the post's own path, with the request body marking it as a
     * delete.
     */
    @POST("community/{post}")
    Call<APIHelper> deleteCommunityPost(@Path("post") long postApiId, @Body RequestCommunityDelete body);

    @POST("community/{post}/comments/{comment}")
    Call<APIHelper> deleteCommunityPostComment(@Path("post") long postApiId, @Path("comment") long commentApiId, @Body RequestCommunityDelete body);

    @POST("community/{post}/comments")
    Call<APIHelper> commentCommunityPost(@Path("post") long postApiId, @Body RequestCommunityComment body);

    @POST("community/{post}/likes")
    Call<APIHelper> likeCommunityPost(@Path("post") long postApiId, @Body RequestCommunityLike body);

    @POST("community/{post}/comments/{comment}/likes")
    Call<APIHelper> likeCommunityPostComment(@Path("post") long postApiId, @Path("comment") long commentApiId, @Body RequestCommunityLike body);

    // Surveys

    @GET("club/{club}/surveys")
    Call<List<Survey>> getSurveyDialog(@Path("club") long clubApiId);

    @POST("club/{club}/surveys")
    Call<APIHelper> takeSurvey(@Path("club") long clubApiId, @Body TakeOrNotTakeSurvey body);

    // Deletes, endpoint relative to the server base (DeleteRequest.REQUEST_TYPE_MAP)

    @POST
    Call<APIHelper> delete(@Url String endpoint, @Body RequestBody rawJson);

    /**
     * Both delete overloads take a relative endpoint, resolved against the client's base URL. The
     * RequestBody overload sends its bytes as they are, without Gson; this one has Gson write the
     * list of DeleteRequest objects.
     */
    @POST
    Call<APIHelper> delete(@Url String endpoint, @Body List<DeleteRequest> deleteRequests);
}

/**
 * Builds and keeps one API per kind and base URL; all of them share one connection pool.
 */
final class ApiClients {

    /**
     * The kind names are compared with equals in build() and make up the first part of the cache
     * key. A kind that matches none of them gets the 30-second timeouts and the agreement, like
     * GET.
     */
    static final String GET = "get";
    static final String POST = "post";
    static final String AUTH = "auth";

    /**
     * When set, the base URL of every request, e.g. "http://127.0.0.1:8080/".
     */
    static final String SERVER_PROPERTY = "easycoach.server";

    /**
     * The data classes mark what goes over the wire with @Expose; the adapters are those of the
     * data packages for the types they carry.
     */
    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapter(CommunityPost.class, new CommunityPostSerializer())
            .registerTypeAdapter(new TypeToken<List<Survey>>() {}.getType(), new SurveyDeserializer())
            .registerTypeAdapter(GroupMonthAttendance.class, new GroupAttendanceDeserializer())
            .create();

    /**
     * Never used for requests itself. build() derives every client from it with newBuilder(), so
     * they share its connection pool and dispatcher but each keeps its own timeouts and
     * interceptors.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private static final Map<String, API> APIS = new ConcurrentHashMap<>();

    /**
     * Only static members are used; no instance is ever created.
     */
    private ApiClients() {
    }

    static API create(String kind) {
        final String baseUrl = baseUrl();
        // The base URL is read before the lookup, so setting or clearing the property between
        // calls gives a separate cached API. computeIfAbsent builds each key at most once, even
        // with concurrent calls, and stores nothing if build() throws.
        return APIS.computeIfAbsent(kind + " " + baseUrl, key -> build(kind, baseUrl));
    }

    private static String baseUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        // A property that is set but empty counts as unset.
        return server == null || server.isEmpty() ? BuildConfig.SERVER : server;
    }

    private static API build(String kind, String baseUrl) {
        // HttpUrl.get throws IllegalArgumentException for text that is not an http or https URL,
        // so a malformed base URL makes create() throw.
        final HttpUrl base = HttpUrl.get(baseUrl);
        // The 15-second connect timeout is the same for all three kinds.
        OkHttpClient.Builder builder = BASE_CLIENT.newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS);

        // Only the POST kind gets the longer limits: 60 seconds for reads and writes, against 30
        // for GET and AUTH.
        if (POST.equals(kind)) {
            builder.readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS);
        } else {
            builder.readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);
        }

        // header() replaces any Accept value already set, so every request of every kind asks for
        // JSON.
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .header("Accept", "application/json")
                .build()));

        // The agreement goes only to the server, never to a full URL of another host.
        if (!AUTH.equals(kind)) {
            // OkHttp runs application interceptors in the order they are added, so this check sees
            // the URL as Retrofit built it, before LocalServerInterceptor can move it.
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                // Read on every request, so a changed agreement applies to clients already cached
                // without rebuilding them. When it is null the request goes out unchanged.
                String agreement = PrefUtils.getAgreement();
                if (agreement != null && base.host().equals(request.url().host()) && base.port() == request.url().port()) {
                    // addQueryParameter appends to the existing query, so from=…&to=… stays in
                    // place and agreement=… is added after it.
                    request = request.newBuilder()
                            .url(request.url().newBuilder().addQueryParameter("agreement", agreement).build())
                            .build();
                }
                return chain.proceed(request);
            });
        }

        // Added last, so the Accept header and the agreement are decided on the URL before any
        // move.
        builder.addInterceptor(new LocalServerInterceptor());

        return new Retrofit.Builder()
                .baseUrl(base)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .build()
                .create(API.class);
    }

    /**
     * While the server property is set, sends every request to its scheme, host and port, keeping
     * the path and query, so no host named in the code is called.
     */
    private static final class LocalServerInterceptor implements Interceptor {

        /**
         * Reads the property on each request rather than using the client's base, so a client
         * built before the property was set is also redirected.
         */
        @Override
        public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
            Request request = chain.request();
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && !server.isEmpty()) {
                // Parsed again on every request; a malformed value throws IllegalArgumentException
                // from inside the call.
                HttpUrl target = HttpUrl.get(server);
                HttpUrl url = request.url();
                if (!url.scheme().equals(target.scheme()) || !url.host().equals(target.host()) || url.port() != target.port()) {
                    request = request.newBuilder()
                            .url(url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
                            .build();
                }
            }
            return chain.proceed(request);
        }
    }
}
