/*
 * Presenter for editing an event's coach description. presentData sends the stored coach
 * description and the event title to the view. Cancel compares the edited text with the stored
 * text and either asks for confirmation or closes. Save re-encodes embedded images and rejects
 * results over 2,000,000 characters; it persists and posts a bus event only when the text changed,
 * then closes. The copy, paste, coach-flag and loadData callbacks do nothing here, so the view
 * only sees data after presentData is called.
 */
package com.pelnenix.android.easycoach.calendar.ui.description.coach;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.PasteDescriptionOptions;
import com.pelnenix.android.easycoach.calendar.model.EventModel;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBasePresenter;
import com.pelnenix.android.easycoach.calendar.ui.description.workout.GroupWorkoutDescriptionPresenter;
import com.pelnenix.android.easycoach.calendar.ui.description.workout.GroupWorkoutDescriptionView;
import com.pelnenix.android.easycoach.data.BusEvents;

import java.io.ByteArrayOutputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EventCoachDescriptionPresenterImpl extends CalendarBaseObjectBasePresenter<Event> implements GroupWorkoutDescriptionPresenter {

    protected boolean isDeleteEvent = false;

    /**
     * Kept here as well as passed to the base presenter, so this class can read the event and
     * drive the view directly.
     */
    private Event mEventWorkout;
    private EventModel mEventWorkoutModel;
    private GroupWorkoutDescriptionView mView;

    public EventCoachDescriptionPresenterImpl(GroupWorkoutDescriptionView view, Event workout, EventModel model) {
        super(view, workout, model);
        mView = view;
        mEventWorkout = workout;
        mEventWorkoutModel = model;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void presentData() {
        mView.initDescription(mEventWorkout.getCoachDescription());
        mView.initTitle(mEventWorkout.getStartDate(), mEventWorkout.getStartTimeString(), mEventWorkout.getName());
    }

    @Override
    public void onDescriptionCopied(String description) {

    }

    @Override
    public void isCoachDescription(boolean isCoach) {

    }

    @Override
    public void onCancelRequested(String description) {
        // A null stored description counts as empty, so cancelling an untouched empty editor
        // closes at once instead of asking for confirmation.
        if (!description.equals(mEventWorkout.getCoachDescription() == null ? "" : mEventWorkout.getCoachDescription())) {
            mView.showConfirmationDialog();
        } else {
            mView.close();
        }
    }

    @Override
    public void onPasteOptionSelected(PasteDescriptionOptions pasteOption, String currentDescription) {

    }

    @Override
    public void saveDescription(String description, String type, String workoutId, String workoutStart, Context context) {
        // The change check below uses the uncompressed input: the re-encoded images would almost
        // never match the stored HTML. As a result, unchanged text is not rewritten even if
        // compression would alter it.
        String original = description;
        description = compressImage(description);
        // When the result is too large, the view shows a warning and stays open, and nothing is
        // saved.
        if (checkFileSize(description)) {
            if (!original.equals(mEventWorkout.getCoachDescription() == null ? "" : mEventWorkout.getCoachDescription())) {
                mEventWorkout.setCoachDescription(description);
                saveBaseObject();
                bus().post(new BusEvents.BusEventCalendarEntryCoachDescriptionChanged());
            }

            mView.close();
        }
    }

    /**
     * The limit counts characters of the whole HTML string, not bytes. For example, a 1.6 MB image
     * payload becomes about 2.13 million base64 characters and is rejected.
     */
    private Boolean checkFileSize(String compressedImage) {
        int size = compressedImage.length();
        if (size > 2000000) {
            mView.showBigImgMessage();
            return false;
        }
        return true;
    }

    // Re-encodes embedded base64 images as low-quality JPEG; https images are kept as they are
    private String compressImage(String html) {
        System.gc();
        String tag = "img";
        Document doc = Jsoup.parse(html);
        Elements img = doc.select(tag);
        if (img != null) {
            // Holds one replacement tag per Jsoup img element, in document order.
            String[] imageInfo = new String[img.size()];
            // Splits the raw HTML on tags that begin exactly with <img src=" and run to the next
            // >. The -1 limit keeps empty trailing pieces, so N matching tags give N+1 text parts.
            // Reassembly assumes these tags line up in count and order with Jsoup's elements.
            String[] textParts = html.split("<img src=\\\".+?(?=\\>)>", -1);
            for (int i = 0; i < img.size(); i++) {
                Element el = img.get(i);
                // If any attribute contains "https" in any case, the tag is kept. Any other src with
                // a comma is treated as a data URI whose payload follows the first comma; without a
                // comma the tag is kept.
                if (!String.valueOf(el.attributes()).toLowerCase().contains("https")) {
                    String encimage = el.attributes().get("src");
                    if (!encimage.contains(",")) {
                        // Jsoup renders each attribute with a leading space, so this rebuilds a
                        // valid tag from the parsed attributes.
                        imageInfo[i] = "<img" + el.attributes() + ">";
                        continue;
                    }
                    // Takes the piece between the first and second comma; a base64 payload
                    // contains no commas.
                    String orig = encimage.split(",")[1];
                    byte[] decodedString = Base64.decode(orig, Base64.DEFAULT);
                    System.gc();
                    // decodeByteArray returns null for bytes it cannot read as an image. The
                    // compress call then throws inside the try, and the original tag is kept.
                    Bitmap bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    ByteArrayOutputStream byte_arr = new ByteArrayOutputStream();
                    try {
                        // JPEG quality 25 on a 0–100 scale trades image detail for a much shorter
                        // payload.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 25, byte_arr);
                        byte[] byteArray = byte_arr.toByteArray();
                        // DEFAULT encoding inserts line breaks every 76 characters, which are
                        // stripped when the tag is built below.
                        encimage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        byte_arr.flush();
                        byte_arr.close();
                        bmp.recycle();
                        System.gc();
                        // The new tag keeps only src, so any other attributes of the original
                        // image are dropped.
                        imageInfo[i] = "<img src=\"data:image/png;base64," + encimage.replace("\n", "") + "\"/>";
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        imageInfo[i] = "<img" + el.attributes() + ">";
                    }
                } else
                    imageInfo[i] = "<img" + el.attributes() + ">";
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < textParts.length; i++) {
                builder.append(textParts[i]);
                // The guard stops after the last image, so the final text part is appended with no
                // tag after it. Example: "a<img src=\"x\">b" gives parts "a" and "b", which
                // rebuild as "a", tag 0, "b".
                if (i < img.size()) {
                    builder.append(imageInfo[i]);
                }
            }
            html = builder.toString();
        }
        return html;
    }
}
