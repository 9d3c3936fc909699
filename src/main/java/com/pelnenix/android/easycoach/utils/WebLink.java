/*
 * Holds the web addresses the app opens or calls. START_PAYING is a String.format template: %s
 * takes the club id and %%23 becomes %23, the URL-encoded '#'. The result is the app settings path
 * passed as the return URL of the login page.
 */
package com.pelnenix.android.easycoach.utils;

public abstract class WebLink {

    public static final String APP = "https://app.teamcoach.example";

    public static final String WWW = "https://www.teamcoach.example";
    public static final String REGISTER = WWW + "/register";
    public static final String FORGOT_PASSWORD = WWW + "/auth/forgot-password";
    public static final String LOGIN = WWW + "/login";
    public static final String START_PAYING = LOGIN + "?returnurl=" + APP + "/manager/club/%s/settings/%%23/subscriptions";
    public static final String ADD_COACHES_MANAGERS = "http://help.teamcoach.example/hc/articles/207333515";

    /**
 * Google maps geocode api.
 */
public static final String ENDPOINT_GOOGLE_MAPS_GEOCODE = "http://maps.google.com/maps/api/geocode/json";

public static final String ENDPOINT_GOOGLE_PLUS_PEOPLE = "https://www.googleapis.com/plus/v1/people";

}
