/*
 * Builds DeleteRequest objects for each type code by choosing the endpoint template from
 * DeleteRequest.REQUEST_TYPE_MAP and filling its placeholders with the club id and, when needed, a
 * parent server id. There are two overloads. Java chooses one from the declared type of the second
 * argument: an APIObject reference selects the first, any other reference selects the second. Each
 * overload accepts only its own set of types and throws IllegalArgumentException for the rest. The
 * request id is the server id of the thing being removed, and the local id is always 0.
 */
package com.pelnenix.android.easycoach.data;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryGroupLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryMemberLink;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;

public abstract class DeleteRequestFactory {

    /**
     * Handles objects removed by their own server id: top-level club entities, member notes, group
     * members and contacts. An APIObject-typed link object would also land here and reach the
     * default branch.
     */
    public static DeleteRequest buildFrom(@DeleteRequest.DeleteRequestType int type, APIObject apiObject, long clubId) {
        switch (type) {
            case DeleteRequest.TYPE_CLUB_LOCATION:
            case DeleteRequest.TYPE_GROUP:
            case DeleteRequest.TYPE_GROUP_WORKOUT:
            case DeleteRequest.TYPE_MEMBER:
            case DeleteRequest.TYPE_EVENT:
            case DeleteRequest.TYPE_COMPETITION:
            case DeleteRequest.TYPE_MEMBER_NOTE:
            case DeleteRequest.TYPE_GROUP_MEMBER: {
                // Each template in this branch has a single %d, which receives clubId. The
                // object's server id travels as the request's id, not in the path.
                return new DeleteRequest(apiObject.getApiId(), 0, type,
                        Utils.format(DeleteRequest.REQUEST_TYPE_MAP.get(type), clubId));
            }
            // Messages have no delete endpoint; with no request only the local row is deleted.
            case DeleteRequest.TYPE_MESSAGE:
                return null;
            case DeleteRequest.TYPE_MEMBER_CONTACT: {
                // The cast means TYPE_MEMBER_CONTACT needs a Contact; any other object throws
                // ClassCastException. The second placeholder is the contact's member server id.
                Contact contact = (Contact) apiObject;
                return new DeleteRequest(contact.getApiId(), 0, type, Utils.format(DeleteRequest.REQUEST_TYPE_MAP.get(type),
                        clubId, contact.getMemberApiId()));
            }
            default: {
                // Logs a warning before throwing; the link types handled by the other overload end
                // up here if passed as APIObject.
                Logger.w("DeleteRequestFactory", "Unsupported DeleteRequest, type must be one of DeleteRequest.TYPE_");
                throw new IllegalArgumentException("type must be one of DeleteRequest.TYPE_");
            }
        }
    }

    /**
     * Handles removal of a member or group link from a calendar entry. The request id is the
     * linked member's or group's server id, and the path's second %d is the parent entry's server
     * id, taken with the getter that fits the entry kind.
     */
    public static DeleteRequest buildFrom(@DeleteRequest.DeleteRequestType int type, Object entry, long clubId) {
        switch (type) {
            case DeleteRequest.TYPE_EVENT_INVITEE:
            case DeleteRequest.TYPE_EVENT_MANAGER:
            case DeleteRequest.TYPE_EVENT_PARTICIPANT: {
                CalendarEntryMemberLink eventMember = (CalendarEntryMemberLink) entry;
                return new DeleteRequest(eventMember.getMemberApiId(), 0, type,
                        Utils.format(DeleteRequest.REQUEST_TYPE_MAP.get(type), clubId, eventMember.getEventApiId()));
            }
            case DeleteRequest.TYPE_WORKOUT_INVITEE:
            case DeleteRequest.TYPE_WORKOUT_MANAGER:
            case DeleteRequest.TYPE_WORKOUT_PARTICIPANT: {
                CalendarEntryMemberLink workoutMember = (CalendarEntryMemberLink) entry;
                // Workout links read getWorkoutApiId, which fills the trainings template.
                return new DeleteRequest(workoutMember.getMemberApiId(), 0, type,
                        Utils.format(DeleteRequest.REQUEST_TYPE_MAP.get(type), clubId, workoutMember.getWorkoutApiId()));
            }
            case DeleteRequest.TYPE_COMPETITION_INVITEE:
            case DeleteRequest.TYPE_COMPETITION_MANAGER:
            case DeleteRequest.TYPE_COMPETITION_PARTICIPANT: {
                CalendarEntryMemberLink competitionMember = (CalendarEntryMemberLink) entry;
                return new DeleteRequest(competitionMember.getMemberApiId(), 0, type,
                        Utils.format(DeleteRequest.REQUEST_TYPE_MAP.get(type), clubId, competitionMember.getCompetitionApiId()));
            }
            // Group links exist only for events and competitions; there is no workout group type,
            // so such a link falls to default.
            case DeleteRequest.TYPE_EVENT_GROUP: {
                CalendarEntryGroupLink groupLink = (CalendarEntryGroupLink) entry;
                return new DeleteRequest(groupLink.getGroupApiId(), 0, type,
                        Utils.format(DeleteRequest.REQUEST_TYPE_MAP.get(type), clubId, groupLink.getEventApiId()));
            }
            case DeleteRequest.TYPE_COMPETITION_GROUP: {
                CalendarEntryGroupLink groupLink = (CalendarEntryGroupLink) entry;
                return new DeleteRequest(groupLink.getGroupApiId(), 0, type,
                        Utils.format(DeleteRequest.REQUEST_TYPE_MAP.get(type), clubId, groupLink.getCompetitionApiId()));
            }
            default:
                // Unlike the first overload, this one throws without logging a warning.
                throw new IllegalArgumentException("type must be one of DeleteRequest.TYPE_");
        }
    }

}
