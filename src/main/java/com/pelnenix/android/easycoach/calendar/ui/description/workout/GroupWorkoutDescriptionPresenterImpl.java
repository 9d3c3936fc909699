/*
 * Drives the screen for editing a group workout's description, either the coach text or the member
 * text, as chosen through isCoachDescription. loadData shows the stored text and title at once. It
 * also starts a background task that refreshes the club calendar for the 30 days before the
 * workout when needed, then lists that group's other workouts. Copying keeps a pending text that a
 * paste option later merges into the editor. Saving shrinks inline images, rejects oversized
 * results, stores changed text, posts bus events and, for member text, offers to send a
 * notification.
 */
package com.pelnenix.android.easycoach.calendar.ui.description.workout;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.CalendarService;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.data.PasteDescriptionOptions;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModel;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBasePresenter;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.dialogs.SendNotificationDialogs;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GroupWorkoutDescriptionPresenterImpl extends CalendarBaseObjectBasePresenter<GroupWorkout> implements GroupWorkoutDescriptionPresenter {

    private GroupWorkoutDescriptionView mView;
    private GroupWorkout mGroupWorkout;
    private GroupWorkoutModel mGroupWorkoutModel;
    /**
     * Set by loadData and read again in onPostExecute, so the view gets the same range the task
     * queried.
     */
    private DateRange mPreviousDateRange;
    /**
     * Sent with every notification event posted from saveDescription; nothing in this class
     * changes it from false.
     */
    protected boolean isDeleteEvent = false;

    /**
     * Null until onDescriptionCopied runs; while it is null, onPasteOptionSelected only hides the
     * paste options.
     */
    private String mDescriptionToCopy;

    /**
     * if is true present coach description else member description
     */
    private boolean isCoachDescription = false;

    public GroupWorkoutDescriptionPresenterImpl(GroupWorkoutDescriptionView view, GroupWorkout groupWorkout, GroupWorkoutModel groupWorkoutModel) {
        super(view, groupWorkout, groupWorkoutModel);

        mView = view;
        mGroupWorkout = groupWorkout;
        mGroupWorkoutModel = groupWorkoutModel;
    }

    @Override
    public void isCoachDescription(boolean isCoachDescription) {
        this.isCoachDescription = isCoachDescription;
    }

    @Override
    public void loadData() {
        // Covers the 30 days up to the workout's own start date; for example, a workout on March
        // 31 gives March 1 to March 31.
        mPreviousDateRange = new DateRange(mGroupWorkout.getStartDate().minusDays(30), mGroupWorkout.getStartDate());
        // The task's result reaches the view later, on the UI thread, so presentData below fills
        // the title and text first and the previous-workouts list arrives afterwards.
        Utils.execute(new LoadWorkoutsTask(mGroupWorkout.getClubId(), mGroupWorkout.getGroup().getId(), mPreviousDateRange), Constants.UPDATE_LONG);

        presentData();
    }

    @Override
    public void presentData() {
        if (mGroupWorkout == null || mView == null) {
            return;
        }

        if (isCoachDescription) {
            mView.initDescription(mGroupWorkout.getCoachDescription());
        } else {
            mView.initDescription(mGroupWorkout.getDescription());
        }

        String activityName = "Unknown activity";
        if (mGroupWorkout.getActivity() != null) {
            activityName = mGroupWorkout.getActivity().getName();
        }
        mView.initTitle(mGroupWorkout.getStartDate(),
                mGroupWorkout.getStartTimeString(),
                activityName);
    }

    @Override
    public void onDescriptionCopied(String descriptionToCopy) {
        // Kept so that a later paste choice can merge it with whatever the editor holds at that
        // time.
        mDescriptionToCopy = descriptionToCopy;

        mView.showPasteOptions(true);
        mView.copyToClipboard(descriptionToCopy);
        // Only the length is logged, not the text itself.
        LogUtils.onEvent(LogEvent.EventL.WORKOUT_DESCRIPTION_COPY.toEvent().param("length", descriptionToCopy.length()));
    }

    @Override
    public void onCancelRequested(String editedDescription) {
       // A missing stored description counts as empty, so a null stored value with an empty editor
       // closes without asking.
       String oldDescription ="";
        if(isCoachDescription){
            if(mGroupWorkout.getCoachDescription()!=null){
                oldDescription = mGroupWorkout.getCoachDescription();
            }
        }else{
            if(mGroupWorkout.getDescription()!=null){
                oldDescription = mGroupWorkout.getDescription();
            }
        }
        // Exact string comparison: any difference, even in whitespace, shows the discard
        // confirmation instead of closing.
        if(!editedDescription.equals(oldDescription)) {
            mView.showConfirmationDialog();
        } else {
            mView.close();
        }
    }

    @Override
    public void saveDescription(String html, String workoutName, String startDate, String startTime, Context context) {
        // Images are recompressed before the size check, so the 2,000,000-character limit applies
        // to the shrunk html.
        String compressHtml = compressImage(html);
        // When this fails, checkFileSize has already shown the warning, and nothing is saved or
        // closed.
        if(checkFileSize(compressHtml)){
            String oldDescription = "";
            if(isCoachDescription) {
                if(mGroupWorkout.getCoachDescription()!=null){
                    oldDescription = mGroupWorkout.getCoachDescription();
                }
                // Saves and posts the change event only when the edited html differs from the
                // stored text. A null stored value counts as "".
                if(!html.equals(oldDescription)) {
                    // The compressed html is what gets stored, not the raw editor text.
                    mGroupWorkout.setCoachDescription(compressHtml);
                    saveBaseObject();

                    bus().post(new BusEvents.BusEventCalendarEntryCoachDescriptionChanged());
                }
            } else {
                if(mGroupWorkout.getDescription() != null) {
                    oldDescription = mGroupWorkout.getDescription();
                }
                if(!html.equals(oldDescription)) {
                    mGroupWorkout.setDescription(compressHtml);
                    saveBaseObject();

                    bus().post(new BusEvents.BusEventCalendarEntryDescriptionChanged());
                    // Only member descriptions offer a notification; the button callbacks run
                    // later, when the user answers the dialog.
                    SendNotificationDialogs.showToSendNotificationDialog(context, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE: {
                                    final SendNotificationDialogs.NotificationMessageDialogListener listener = new SendNotificationDialogs.NotificationMessageDialogListener() {
                                        @Override
                                        public void onDialogPositiveClick(String message) {
                                            // The header is built from a string resource filled
                                            // with the workout name and start date passed into
                                            // saveDescription.
                                            final String header = context.getString(R.string.notification_header_text, workoutName, startDate);
                                            bus().post(new BusEvents.BusEventSendNotification(message, header, isDeleteEvent));
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onDialogNegativeClick() {
                                            dialog.dismiss();
                                        }
                                    };
                                    // Opens a second dialog for typing the message, with the
                                    // workout details and the html passed to it.
                                    SendNotificationDialogs.notificationMessageDialog(context, workoutName, startDate, startTime, html, listener);
                                    break;
                                }
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                }
            }
            // Runs whenever the size check passes, whether or not anything changed, and without
            // waiting for the notification dialogs.
            mView.close();
        }
    }
    /**
     * The limit counts characters of the html string, so base64 image text counts toward it.
     */
    private Boolean checkFileSize(String html){
        if(html.length() > 2000000){
            mView.showBigImgMessage();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Re-encodes each inline data: image as a JPEG at quality 25 and splices the results back into
     * the original html text. The html is split on a regex matching <img src="…> tags and rejoined
     * as text, image, text, image, so the regex matches must line up one to one, in order, with
     * Jsoup's img elements. For example, "a<img src="data:…">b" splits into "a" and "b" and is
     * rebuilt as "a", the new tag, then "b".
     */
    private String compressImage(String html){
        System.gc();
        int quality = 25;

        Document document = Jsoup.parse(html);
        Elements elements = document.select("img");

        if(elements != null) {
            String[] imgPartString = new String[elements.size()];
            // Limit -1 keeps trailing empty pieces, so html ending in an image still yields one
            // more piece than there are tags.
            String[] textParts = html.split("<img src=\\\".+?(?=\\>)>", -1);

            for (int i = 0; i < elements.size(); i++) {
                Element imgTag = elements.get(i);

                // Only tags whose attributes contain no "https" and whose src starts with data:
                // are recompressed; all others are rebuilt from their parsed attributes.
                if (!String.valueOf(imgTag.attributes()).toLowerCase().contains("https")
                        && imgTag.attributes().get("src").toLowerCase().startsWith("data:")) {
                    String src = imgTag.attributes().get("src");
                    // Takes the base64 payload after the first comma of the data URL.
                    String base64Image = src.split(",")[1];

                    byte[] imgBytesData = Base64.decode(base64Image, Base64.DEFAULT);

                    System.gc();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imgBytesData, 0, imgBytesData.length);

                    ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, arrayOutputStream);
                        String compressedImage = Base64.encodeToString(arrayOutputStream.toByteArray(), Base64.DEFAULT);
                        arrayOutputStream.flush();
                        arrayOutputStream.close();
                        bitmap.recycle();

                        System.gc();
                        // Line breaks that Base64.DEFAULT inserts are removed so the data URL
                        // stays on one line; the tag's other attributes are not carried over.
                        String modifiedImageText = "<img src=\"data:image/png;base64," + compressedImage.replace("\n", "") + "\"/>";
                        imgPartString[i] = modifiedImageText;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If decoding or compressing throws, the tag is kept as parsed.
                        imgPartString[i] = "<img" + imgTag.attributes() + ">";
                    }
                } else {
                    String originalData = "<img" + imgTag.attributes() + ">";
                    imgPartString[i] = originalData;
                }
            }

            StringBuilder finalString = new StringBuilder();
            for (int i = 0; i < textParts.length; i++) {
                finalString.append(textParts[i]);
                // The last text piece has no image after it, so appending stops once every tag has
                // been used.
                if (i < elements.size()) {
                    finalString.append(imgPartString[i]);
                }
            }
            html = finalString.toString();
        }
        return html;
    }

    @Override
    public void onPasteOptionSelected(PasteDescriptionOptions option, String currentHtmlDescription) {
        // Stays null when nothing was copied, and the editor is then left as it is.
        String newDescription = null;
        if (mDescriptionToCopy != null) {
            switch (option) {
                case BEFORE:
                    // With copied text A and current text B, BEFORE gives A, a newline, then B;
                    // AFTER gives B, a newline, then A; OVERWRITE gives A alone.
                    newDescription = mDescriptionToCopy + "\n" + currentHtmlDescription;
                    break;
                case OVERWRITE:
                    newDescription = mDescriptionToCopy;
                    break;
                case AFTER:
                    newDescription = currentHtmlDescription + "\n" + mDescriptionToCopy;
                    break;
            }
        }

        mView.showPasteOptions(false);
        if (newDescription != null) {
            mView.initDescription(newDescription);
        }
    }

    /**
     * TASKS
     */

    private class LoadWorkoutsTask extends AsyncTask<Integer, Void, List<GroupWorkout>> {

        private Context context;
        private LastUpdateDAO mLastUpdateDAO;

        private long clubId,groupId;
        private DateRange dateRange;

        /**
         * Captures the application context and a new DAO when the task is created; both are used
         * later in doInBackground.
         */
        private LoadWorkoutsTask(long clubId, long groupId, DateRange dateRange) {
            this.clubId = clubId;
            this.groupId = groupId;
            this.dateRange = dateRange;

            context = App.getContext();
            mLastUpdateDAO = new LastUpdateDAO();
        }

        @Override
        protected List<GroupWorkout> doInBackground(Integer... hoursTreshold) {
            // falls back to 24 hours when no threshold is given
            int tresholdHours = hoursTreshold != null ? hoursTreshold[0] : Constants.UPDATE_LONG;
            // Stays false when the range has no months, so only the local load below runs.
            boolean shouldDownloadCalendar = false;

            //get months to be checked from wanted date range
            for (DateTime monthToCheck : this.dateRange.getMonths()) {
                // There is one freshness record per club calendar month; if any month is older
                // than the threshold, the whole range is downloaded.
                LastUpdate lastUpdate = LastUpdate.fromClub(LastUpdate.CLUB_CALENDAR, clubId, monthToCheck);
                lastUpdate = mLastUpdateDAO.load(lastUpdate);

                shouldDownloadCalendar = lastUpdate.shouldUpdate(tresholdHours);
                if (shouldDownloadCalendar) {
                    // stop at the first month that needs an update
                    break;
                }
            }

            // Without a network, the task uses only what is already stored locally.
            if (NetworkUtils.isNetworkAvailable(context) && shouldDownloadCalendar) {
                publishProgress();

                CalendarService.downloadClubCalendar(context, clubId, this.dateRange);

                // Posted on the default bus with the range just downloaded.
                EventBus.getDefault().post(new BusEvents.BusEventCalendarDownloaded(this.dateRange));
            }


            // Reads from the local store after any download, so freshly downloaded workouts are
            // included.
            List<GroupWorkout> allGwo = mGroupWorkoutModel.loadForGroupDateRange(groupId, this.dateRange);
            // Drops the workout being edited so the list holds only the others; this relies on
            // GroupWorkout equality.
            allGwo.remove(mGroupWorkout);

            return allGwo;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // do nothing for now =)
        }

        @Override
        protected void onPostExecute(List<GroupWorkout> allGwo) {
            super.onPostExecute(allGwo);

            // Runs on the UI thread with the range set in loadData and the group's name.
            mView.initPreviousWorkouts(allGwo, mPreviousDateRange, mGroupWorkout.getGroup().getName());
        }

    }

}
