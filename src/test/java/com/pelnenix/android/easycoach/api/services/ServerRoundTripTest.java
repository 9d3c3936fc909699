package com.pelnenix.android.easycoach.api.services;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;
import com.pelnenix.android.easycoach.crm.model.MemberModelImpl;
import com.pelnenix.android.easycoach.data.Authentication;
import com.pelnenix.android.easycoach.data.User;
import com.pelnenix.android.easycoach.db.daos.DeleteRequestDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.helpers.LoginHandler;
import com.pelnenix.android.easycoach.helpers.RegisterHandler;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's API code against the stand-in server: accounts, the club's dashboard, profiles, deletes. */
public class ServerRoundTripTest extends AppTestCase {

    /** What the handlers reported, in order. */
    private final List<String> mEvents = new ArrayList<>();

    private final LoginHandler.LoginListener mLogin = new LoginHandler.LoginListener() {
        public void onLoginSuccess(Authentication auth) { mEvents.add("in " + auth.getUserApiId()); }
        public void onLoginError(String error) { mEvents.add(error); }
        public void onLoginNetworkUnavailable() { mEvents.add("offline"); }
    };

    private final RegisterHandler.RegisterListener mRegister = new RegisterHandler.RegisterListener() {
        public void onProfileReceived(User user) { }
        public void onRegisterSuccess(Authentication auth) { mEvents.add("registered " + auth.getUserApiId()); }
        public void onRegisterError(String error) { mEvents.add(error); }
        public void onRegisterUserExists(User user, String error) { mEvents.add(error); }
        public void onRegisterNetworkUnavailable() { mEvents.add("offline"); }
    };

    @Test
    public void registeredAccountLogsInAndWrongDetailsGetTheirMessages() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        User user = new User();
        user.setFirstName("Rita");
        user.setLastName("Runner");
        user.setEmail("rita@club.test");
        user.setPassword("secret123");
        new RegisterHandler(mRegister, activity).registerUser(user);
        idle();
        new RegisterHandler(mRegister, activity).registerUser(user);
        idle();
        LoginHandler login = new LoginHandler(activity, mLogin);
        login.logInWithEmailPassword("rita@club.test", "secret123");
        idle();
        login.logInWithEmailPassword("rita@club.test", "wrong-one");
        idle();
        login.logInWithEmailPassword("nobody@club.test", "secret123");
        idle();

        long userApiId = PrefUtils.getUserApiId();
        assertTrue(userApiId > 0);
        assertEquals(List.of("registered " + userApiId, activity.getString(R.string.register_error_email_exists),
                "in " + userApiId, activity.getString(R.string.login_error_invalid_password),
                activity.getString(R.string.login_error_email_not_found)), mEvents);
    }

    @Test
    public void wizardClubComesDownWithItsGroupAndMembers() {
        Club club = signUpClub("Juniors");

        List<Group> groups = new GroupDAO().loadList(club.getId(), true);
        assertEquals(1, groups.size());
        assertEquals("Juniors", groups.get(0).getName());
        List<String> names = new ArrayList<>();
        for (Member member : groups.get(0).getMembers()) {
            names.add(member.getName());
        }
        assertEquals(List.of("Ann Athlete", "Bob Runner"), names);
        assertTrue(sServer.getRequests().contains("GET club/" + club.getApiId() + "/crm"));
    }

    @Test
    public void editedProfileIsUploadedAndComesBackFromTheDownload() {
        Club club = signUpClub("Juniors");
        MemberDAO members = new MemberDAO();
        Member ann = members.loadForGroup(new GroupDAO().loadList(club.getId(), false).get(0).getId(), 0).get(0);
        ann = members.loadById(ann.getId(), true);
        ann.getProfile().setSchool("North High");
        ann.getProfile().setState(0);
        new MemberModelImpl().saveChanges(ann.getProfile(), true);

        CrmService.uploadMemberProfiles(app(), members.loadForUpload());
        assertTrue(members.loadForUpload().isEmpty());
        ann.getProfile().setSchool(null);
        ann.getProfile().setState(1);
        new MemberModelImpl().saveChanges(ann.getProfile(), true);
        CrmService.downloadClubMemberProfiles(app(), club.getId());

        assertEquals("North High", members.loadById(ann.getId(), true).getProfile().getSchool());
    }

    @Test
    public void queuedDeleteRemovesTheGroupOnTheServer() {
        Club club = signUpClub("Juniors");
        Group group = new GroupDAO().loadList(club.getId(), false).get(0);
        new GroupModelImpl().deleteGroup(group);

        DeleteService.uploadDeleteRequests(app(), new DeleteRequestDAO().loadForUpload());

        assertEquals(0, sServer.getStore().describeClub(club.getApiId()).getAsJsonArray("groups").size());
        assertTrue(new DeleteRequestDAO().loadForUpload().isEmpty());
        CrmService.downloadClubDashboard(app(), club.getId());
        assertTrue(new GroupDAO().loadList(club.getId(), false).isEmpty());
    }
}
