/*
 * Builds analytics events identified by a page-load or action constant, with optional string
 * parameters added by chaining param calls. The id is fixed at construction from the constant's
 * toString, which adds the prefix page_ for PageLoad and event_ for EventL. Because of these
 * prefixes, both enums can share a value without their ids clashing. Each enum's toEvent creates
 * an event, and the parameter map stays null until the first param call.
 */
package com.pelnenix.android.easycoach.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics event with an id and optional string parameters.
 */
public class LogEvent {
    private final String id;
    /**
     * Null until the first param call, so getParameters returns null for an event with no
     * parameters.
     */
    private Map<String, String> parameters;

    public LogEvent(EventL event) {
        // For example, EventL.LOG_OUT gives the id event_log_out.
        this.id = event.toString();
    }

    public LogEvent(PageLoad pageLoad) {
        // For example, PageLoad.HOME gives the id page_home.
        this.id = pageLoad.toString();
    }

    /**
     * Creates the map on first use and puts the pair; a repeated key keeps only the last value. It
     * returns this, so EventL.MESSAGE_SENT.toEvent().param("count", 3) yields parameters
     * {count=3}.
     */
    public LogEvent param(String key, String value) {
        if (parameters == null) {
            parameters = new HashMap<>();
        }
        parameters.put(key, value);
        return this;
    }

    /**
     * String.valueOf(Object) is used, so 3 becomes "3", 2.5 becomes "2.5" and a null Number is
     * stored as the text "null".
     */
    public LogEvent param(String key, Number value) {
        return param(key, String.valueOf(value));
    }

    /**
     * Stored as "true" or "false", or as "null" for a null Boolean.
     */
    public LogEvent param(String key, Boolean value) {
        return param(key, String.valueOf(value));
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the event's own map, not a copy, so changes made by a caller show up in this event.
     * It may be null.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        // With no parameters this prints, for example, Analytics event: page_home params: null.
        return "Analytics event: " + id + " params: " + parameters;
    }

    /**
     * Page-load events; each constant carries the suffix that forms its id.
     */
    public enum PageLoad {
        WELCOME("welcome"),
        LOGIN("login"),
        REGISTER("register"),
        SIGNUP_LITE_CLUB("signup_lite_club"),
        SIGNUP_TEAM("signup_team"),
        SIGNUP_MEMBERS("signup_members"),
        SIGNUP_SCHEDULE("signup_schedule"),
        SIGNUP_SIZE("signup_size"),
        SIGNUP_LOADING("signup_loading"),
        HOME("home"),
        CALENDAR("calendar"),
        CRM("crm"),
        COMMUNITY("community"),
        MESSAGING("messaging"),
        CALENDAR_ATTENDANCE("calendar_attendance"),
        CALENDAR_AVAILABILITY("calendar_availability"),
        TUTORIAL_EXISTING_CLUB("tutorial_existing_club"),
        TUTORIAL_AVAILABILITY_LINK("tutorial_availability_link"),
        TUTORIAL_NOT_PREMIUM("tutorial_not_premium"),
        SHARE_AVAILABILITY_LINK("share_availability_link"),
        ATTENDANCE_REPORT("attendance_report"),
        MEMBER("member"),
        GROUP("group"),
        WORKOUT("workout"),
        EVENT("event"),
        COMPETITION("competition"),
        MESSAGE("message"),
        CLUB("club"),
        MEMBER_PROFILE("member_profile"),
        MEMBER_CONTACTS("member_contacts"),
        MEMBER_ATHLETICS("member_athletics"),
        MEMBER_CLUB("member_club"),
        MEMBER_HEALTH("member_health"),
        MEMBER_NOTES("member_notes"),
        MEMBER_ATTENDANCE("member_attendance"),
        MEMBER_INVOICES("member_invoices"),
        GROUP_PROFILE("group_profile"),
        GROUP_MEMBERS("group_members"),
        GROUP_COACHES("group_coaches"),
        GROUP_SCHEDULE("group_schedule"),
        GROUP_ATTENDANCE("group_attendance"),
        GROUP_NOTES("group_notes"),
        WORKOUT_DETAILS("workout_details"),
        WORKOUT_CONTACTS("workout_contacts"),
        WORKOUT_INVITEES("workout_invitees"),
        WORKOUT_PARTICIPANTS("workout_participants"),
        WORKOUT_COACHES("workout_coaches"),
        WORKOUT_DESCRIPTION("workout_description"),
        EVENT_COACH_DESCRIPTION("event_coach_description"),
        COMPETITION_COACH_DESCRIPTION("competition_coach_description"),
        EVENT_DETAILS("event_details"),
        EVENT_CONTACTS("event_contacts"),
        EVENT_INVITEES("event_invitees"),
        EVENT_PARTICIPANTS("event_participants"),
        EVENT_MANAGERS("event_managers"),
        COMPETITION_DETAILS("competition_details"),
        COMPETITION_CONTACTS("competition_contacts"),
        COMPETITION_INVITEES("competition_invitees"),
        COMPETITION_PARTICIPANTS("competition_participants"),
        COMPETITION_MANAGERS("competition_managers"),
        CLUB_PROFILE("club_profile"),
        CLUB_COACHES("club_coaches"),
        CLUB_MANAGERS("club_managers"),
        CLUB_LOCATIONS("club_locations"),
        TIMEKEEPER_FULLSCREEN("timekeeper_fullscreen"),
        CLUB_MANAGEMENT("club_management"),
        /**
         * The logged value need not match the constant name: this one logs page_app_settings.
         */
        APPLICATION_SETTINGS("app_settings"),
        ACTIVITY_PICKER("activity_picker"),
        ADDRESS_BOOK("address_book"),
        LOCATION_PICKER("location_picker"),
        ATTENDANCE_PICKER("attendance_picker"),
        CALENDAR_FILTER("calendar_filter"),
        CALENDAR_SCHEDULE("calendar_schedule"),
        COACH_PICKER("coach_picker"),
        COLOR_PICKER("color_picker"),
        COMMUNITY_COMMENT("community_comment"),
        COMPOSE_MESSAGE("compose_message"),
        COUNTRY_PICKER("country_picker"),
        DISTANCE_PICKER("distance_picker"),
        DURATION_PICKER("duration_picker"),
        EFFORT_PICKER("effort_picker"),
        ADDITIONAL_PARTICIPANTS_PICKER("additional_participants_picker"),
        ADD_TO_DIARIES_PICKER("add_to_athletes_diaries_picker"),
        GENDER_PICKER("gender_picker"),
        GROUP_LEVELS_PICKER("group_levels_picker"),
        GROUP_PICKER("group_picker"),
        IMAGE_PICKER("image_picker"),
        INVOICE_DETAILS("invoice_details"),
        MESSAGE_TYPE_PICKER("message_type_picker"),
        NAME_PICKER("name_picker"),
        MEMBERS_PICKER("members_picker"),
        TEXT_PICKER("text_picker"),
        EDIT_WORKOUT_TRAININGS_PARTS("edit_workout_trainings_parts"),
        CREATE_EVENT("create_new_event"),
        CREATE_COMPETITION("create_new_competition"),
        CONTACT_PICKER("contact_picker"),
        ONBOARDING("onboarding"),
        ONBOARDING_ATTENDANCE("onboarding_attendance"),
        ONBOARDING_AVAILABILITY("onboarding_availability"),
        ONBOARDING_SCHEDULE("onboarding_schedule"),
        ONBOARDING_NUMBERS("onboarding_numbers");

        /**
         * Assigned only in the constructor and read only by toString.
         */
        private String mValue;

        PageLoad(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            // The prefix page_ separates these ids from EventL ids, for example
            // page_calendar_filter versus event_calendar_filter.
            return "page_" + mValue;
        }

        /**
         * Each call returns a new LogEvent, so parameters added to one event do not carry over to
         * the next.
         */
        public LogEvent toEvent() {
            return new LogEvent(this);
        }
    }

    /**
     * Action events; each id is the prefix event_ followed by the constant's value.
     */
    public enum EventL {
        STOPWATCH_START("stopwatch_start"),
        STOPWATCH_STOP("stopwatch_stop"),
        STOPWATCH_RESET("stopwatch_reset"),
        STOPWATCH_LAP("stopwatch_lap"),
        TIMER_START("timer_start"),
        TIMER_STOP("timer_stop"),
        TIMER_RESET("timer_reset"),
        FINDER_REQUEST_ACCESS("finder_request_access"),
        FINDER_CLAIM_CLUB("finder_claim_club"),
        FINDER_CANCEL_REQUEST("finder_cancel_request"),
        FINDER_ACCEPT_INVITATION("finder_accept_invitation"),
        FINDER_DECLINE_INVITATION("finder_decline_invitation"),
        WORKOUT_TRAINING_PARTS("workout_training_parts"),
        WORKOUT_ATTENDANCE_MARKED("workout_attendance_marked"),
        WORKOUT_ADDITIONAL_PARTICIPANTS("workout_additional_participants"),
        EVENT_ATTENDANCE_MARKED("event_attendance_marked"),
        EVENT_ADDITIONAL_PARTICIPANTS("event_additional_participants"),
        COMPETITION_ATTENDANCE_MARKED("competition_attendance_marked"),
        COMPETITION_ADDITIONAL_PARTICIPANTS("competition_additional_participants"),
        WORKOUT_ADDED_TO_ATHLETES_DIARIES("workout_added_to_athletes_diaries"),
        MESSAGE_SENT("message_sent"),
        REQUEST_MEMBER_PROFILE_RENEWAL("request_member_profile_renewal"),
        NEW_COMMUNITY_POST("new_community_post"),
        NEW_COMMUNITY_COMMENT("new_community_comment"),
        NEW_MEMBER_ADDED("new_member_added"),
        LIKE_POST("like_post"),
        LIKE_COMMENT("like_comment"),
        SHOW_STOPWATCH("show_stopwatch"),
        INVITEE_EMAIL_INVITATION("invitee_email_invitation"),
        INVITEE_STATUS_CHANGED("invitee_status_changed"),
        /**
         * Logged as event_signup_cancel, which differs from the constant name.
         */
        SIGNUP_CANCELLED("signup_cancel"),
        CREATE_GROUP("create_group"),
        DEEP_LINK_CALENDAR_ENTRY("deep_link_calendar_entry"),
        CONTACTS_PICKED("contacts_picked"),
        EDIT_GROUP_SCHEDULE("edit_group_schedule"),
        /**
         * Logged as event_go_premium_click; TRIAL on the next line logs event_trial_shown.
         */
        GO_PREMIUM("go_premium_click"),
        TRIAL("trial_shown"),
        WORKOUT_DESCRIPTION_COPY("copy_workout_description"),
        /**
         * Same value as PageLoad.CALENDAR_FILTER; only the event_ prefix keeps the two ids apart.
         */
        CALENDAR_FILTER("calendar_filter"),
        LOG_OUT("log_out");

        private String mValue;

        EventL(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            // For example, STOPWATCH_LAP gives event_stopwatch_lap.
            return "event_" + mValue;
        }

        public LogEvent toEvent() {
            // Each call returns a new event with no parameters.
            return new LogEvent(this);
        }
    }
}
