/*
 * Static wrapper around the Intercom messaging client. init sets the client up with the API key
 * and app id read from string resources, logout resets the identified user, and onStartSession
 * registers the signed-in member. onStartSession reads the selected club and the member from local
 * storage on an io thread, then registers them with Intercom on the main thread. init must run
 * before the other methods, since each of them goes through Intercom.client().
 */
package com.pelnenix.android.easycoach.helpers;

import android.app.Application;
import android.util.Pair;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IntercomService {

    public static void init(Application application) {
        Intercom.initialize(application, application.getString(R.string.intercom_api_key),
                application.getString(R.string.intercom_app_id));
    }

    public static void logout() {
        Intercom.client().reset();
    }

    public static void openGcmMessage() {
        Intercom.client().openGcmMessage();
    }

    public static void onStartSession(final long userApiId) {
        // A user API id of 0 is treated as no signed-in user, so nothing is looked up or
        // registered.
        if (userApiId == 0) {
            return;
        }

        Observable.fromCallable(new Callable<Pair<Member, String>>() {
            @Override
            public Pair<Member, String> call() throws Exception {
                long clubId = PrefUtils.loadSelectedClub();

                // A club id of 0 means no club is selected; the callable then returns null, which
                // the subscriber takes as "skip registration".
                if (clubId != 0) {
                    String clubName = new ClubDAO().loadName(clubId);

                    MemberDAO memberDAO = new MemberDAO();
                    // Maps the API id to the local member id, then loads that member by it.
                    Member member = memberDAO.loadById(memberDAO.loadId(userApiId), true);

                    if (member == null) {
                        // No local member for this API id also skips registration, through the
                        // same null result.
                        return null;
                    }

                    return Pair.create(member, clubName);
                } else {
                    return null;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<Member, String>>() {
                    @Override
                    public void call(Pair<Member, String> result) {
                        if (result == null) {
                            return;
                        }

                        Member member = result.first;
                        String clubName = result.second;

                        // Custom attributes sent with the user, stored by Intercom under these
                        // exact keys.
                        Map<String, Object> userAttrs = new HashMap<>();
                        userAttrs.put("name", member.getName());
                        userAttrs.put("Club Name", clubName);

                        // The member's API id, as a string, becomes the Intercom user id, and the
                        // profile email is attached, so getProfile must return non-null here.
                        Registration registration = Registration.create()
                                .withEmail(member.getProfile().getEmail())
                                .withUserId(String.valueOf(member.getApiId()))
                                .withUserAttributes(userAttrs);
                        Intercom.client().registerIdentifiedUser(registration);
                    }
                }, new Action1<Throwable>() {
                    // Errors from the lookup are ignored, so a failed lookup leaves the user
                    // unregistered without any report.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public static void displayMessenger() {
        Intercom.client().displayMessenger();
    }
}
