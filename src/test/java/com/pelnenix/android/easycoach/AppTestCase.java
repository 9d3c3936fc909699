package com.pelnenix.android.easycoach;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.api.services.MemberService;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.data.Authentication;
import com.pelnenix.android.easycoach.data.User;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.messaging.data.AddressBook;
import com.pelnenix.android.easycoach.messaging.data.AddressBookContact;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.messaging.data.MessageAttachment;
import com.pelnenix.android.easycoach.messaging.data.MessageSender;
import com.pelnenix.android.easycoach.messaging.data.SendMessage;
import com.pelnenix.android.easycoach.services.ClubDownloadService;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.signup.data.SignUpData;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.library.utils.DateUtils;

import org.joda.time.LocalDate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, started once for all tests. Work the
 * app sends to AsyncTask and RxJava runs at once, its results arriving on the main looper; the
 * IntentServices it starts run when a test calls runServices().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static StandInServer sServer;

    @BeforeClass
    public static void startServer() throws IOException {
        if (sServer == null) {
            sServer = StandInServer.start();
            System.setProperty(StandInServer.PROPERTY, sServer.getUrl());
        }
    }

    @Before
    public void runWorkAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
    }

    private static final AtomicInteger sUsers = new AtomicInteger();

    /** Registers a new account on the stand-in and logs it in, as RegisterPresenterImpl does. */
    protected static String registerAndLogIn() {
        String email = "coach" + sUsers.incrementAndGet() + "@club.test";
        User user = new User();
        user.setFirstName("Carl");
        user.setLastName("Coach");
        user.setEmail(email);
        user.setPassword("secret123");
        Authentication auth = SyncUtils.executeApiCall(API.auth().register(user));
        PrefUtils.setUserApiId(auth.getUserApiId());
        PrefUtils.setAgreement(auth.getAgreement());
        MemberService.downloadUserProfile(app());
        PrefUtils.setLoggedIn(true);
        return email;
    }

    /**
     * A coach who went through the sign-up wizard: a club with one group of two athletes that
     * trains on Mondays and Thursdays, created on the stand-in, downloaded and selected.
     */
    protected static Club signUpClub(String groupName) {
        registerAndLogIn();
        SignUpData data = new SignUpData();
        data.setGroupName(groupName);
        data.setPhone("+372 5123 4567");
        data.setCountryCodeIso("EE");
        data.setGroupColor("#2196F3");
        data.setGroupActivity(ActivityProvider.getValues().get(0));
        data.addMembers(Arrays.asList(new MemberProfile("Ann", "Athlete"), new MemberProfile("Bob", "Runner")));
        LocalDate start = DateUtils.toMonday(LocalDate.now()).minusWeeks(1);
        GroupPeriodCalendar schedule = new GroupPeriodCalendar(0L, start, LocalDate.now().plusMonths(3));
        List<PeriodCalendar> sessions = new ArrayList<>();
        for (int day : new int[] {1, 4}) {
            sessions.add(new PeriodCalendar(DateUtils.isoDate(start.withDayOfWeek(day)), "18:00", 5400,
                    data.getGroupActivity(), null, Arrays.asList(new Member(0L, PrefUtils.getUserApiId()))));
        }
        schedule.setCalendars(sessions);
        data.setSchedule(schedule);
        Club club = ClubService.createClub(app(), data);
        PrefUtils.saveSelectedClub(club.getId());
        ClubDownloadService.start(app(), club.getId(), 0);
        runServices();
        return club;
    }

    protected static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs every service the app has started, in order, until none is left. */
    protected static void runServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                IntentService service = (IntentService) Robolectric.buildService(type.asSubclass(IntentService.class), intent).create().get();
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
                service.onDestroy();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /** The activity the app started last, created and resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext() throws ClassNotFoundException {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Every text shown in the tree. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first shown view in the tree whose text is this, or null. */
    protected static View viewWithText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A test class with its own @Config runs in another sandbox, which starts its own stand-in and
     * points the app there: each test points the app back at the stand-in of its own sandbox.
     */
    @Before
    public void pointAppAtOwnServer() {
        System.setProperty(StandInServer.PROPERTY, sServer.getUrl());
    }

    /** The main screen, opened from the launcher as the app opens it. */
    protected static <T extends Activity> T openMain() throws ClassNotFoundException {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return startNext();
    }

    /** The first fragment of the type shown, searched through the child fragment managers. */
    protected static <T> T findFragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : findFragment(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
    /**
     * An e-mail with a file "plan.txt" the user sent to these club members from elsewhere: through
     * the API, as the compose dialog sends it.
     */
    protected static void sendEmailElsewhere(Club club, String title, String... names) {
        AddressBook.open();
        List<AddressBookContact> to = new ArrayList<>();
        for (Member member : new MemberDAO().loadForAddressBook(club.getId(), false, false)) {
            if (Arrays.asList(names).contains(member.getName())) {
                to.add(AddressBookContact.fromMember(member,
                        BaseMessage.MessageType.EMAIL));
            }
        }
        AddressBook.close();
        MemberProfile me = SyncUtils.executeApiCall(API.get().userProfile());
        MessageAttachment plan =
                new MessageAttachment("plan.txt", 5, "text/plain", null);
        plan.setContentBase64("aGVsbG8=");
        SyncUtils.executeApiCall(API.post().sendMessages(club.getApiId(), Arrays.asList(
                new SendMessage(title, "Hello", Arrays.asList(plan),
                        BaseMessage.MessageType.EMAIL,
                        new MessageSender(PrefUtils.getUserApiId(),
                                "Carl Coach", me.getEmail()), to))));
    }
}
