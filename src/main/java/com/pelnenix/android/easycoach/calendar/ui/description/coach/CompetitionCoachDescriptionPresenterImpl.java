/*
 * Presenter for the competition coach-description screen: presentData pushes the competition's
 * stored coach description and title to the view. onCancelRequested and saveDescription both
 * compare the edited text with the stored text, treating a null stored description as empty.
 * Saving first re-encodes embedded images and refuses results over 2,000,000 characters. Only when
 * the text changed does it store and persist the text and post a bus event, and then it closes the
 * view. The three fields repeat the constructor arguments that are also handed to the base
 * presenter.
 */
package com.pelnenix.android.easycoach.calendar.ui.description.coach;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.PasteDescriptionOptions;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModel;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBasePresenter;
import com.pelnenix.android.easycoach.calendar.ui.description.workout.GroupWorkoutDescriptionPresenter;
import com.pelnenix.android.easycoach.calendar.ui.description.workout.GroupWorkoutDescriptionView;
import com.pelnenix.android.easycoach.data.BusEvents;

import java.io.ByteArrayOutputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CompetitionCoachDescriptionPresenterImpl extends CalendarBaseObjectBasePresenter<Competition> implements GroupWorkoutDescriptionPresenter {
    protected boolean isDeleteEvent = false;
    private Competition mEventWorkout;
    private GroupWorkoutDescriptionView mView;
    private CompetitionModel mEventWorkoutModel;

    public CompetitionCoachDescriptionPresenterImpl(GroupWorkoutDescriptionView view, Competition eventWorkout,
                                            CompetitionModel workoutModel) {
        super(view, eventWorkout, workoutModel);
        mView = view;
        mEventWorkout = eventWorkout;
        mEventWorkoutModel = workoutModel;
    }

    @Override
    public void onPasteOptionSelected(PasteDescriptionOptions pasteOption,String selectedText) {

    }

    @Override
    public void onDescriptionCopied(String description) {

    }

    @Override
    public void isCoachDescription(boolean isCoachDescription) {

    }

    @Override
    public void loadData() {
    }

    @Override
    public void presentData() {
        mView.initDescription(mEventWorkout.getCoachDescription());
        mView.initTitle(mEventWorkout.getStartDate(),mEventWorkout.getStartTimeString(), mEventWorkout.getName());
    }


    @Override
    public void onCancelRequested(String description) {

        // A null stored description counts as empty, so empty edited text against it closes
        // without the dialog.
        String currentText = mEventWorkout.getCoachDescription() == null ? "" : mEventWorkout.getCoachDescription();
        if (!description.equals(currentText)) {
            mView.showConfirmationDialog();
        } else {
            mView.close();
        }
    }

    @Override
    public void saveDescription(String description, String eventName, String eventDate, String eventLocation,Context context) {
        // Whether anything changed is judged on the text as edited, before compression, but the
        // compressed text is what gets stored. If the size check fails, nothing is saved and the
        // view stays open behind the size message.
        String original = description;
        description=compressImage(description);
        if (checkFileSize(description)) {
            String currentText= mEventWorkout.getCoachDescription()==null?"":mEventWorkout.getCoachDescription();
            if (!original.equals(currentText)) {
                mEventWorkout.setCoachDescription(description);
                saveBaseObject();

                // Posted after saveBaseObject, and only for a real change. An unchanged
                // description just closes.
                bus().post(new BusEvents.BusEventCalendarEntryCoachDescriptionChanged());
            }
            mView.close();
        }
    }

    private Boolean checkFileSize(String description) {

        // Counts the characters of the whole HTML, images included: 2,000,000 passes and 2,000,001
        // is rejected.
        if(description.length()>2000000)
        {
            mView.showBigImgMessage();
            return false;
        }
        return true;

    }

    // Re-encodes embedded base64 images as JPEG to shrink the description
    private String compressImage(String description) {
        System.gc();
        Elements imageElements=Jsoup.parse(description).select("img");
        String[] imgArray=null;
        String[] textParts=null;
        if(imageElements!=null) {
            imgArray = new String[imageElements.size()];
            // Splits the raw text at each tag that begins <img src=" and ends at the first > after
            // it, so piece i comes before image i. This pairing relies on Jsoup's img elements and
            // these tags appearing in the same order and number.
            textParts=String.valueOf(description).split("<img src="+"\\\".+?(?=\\>)>", -1);

            for (int i = 0; i < imageElements.size(); i++)
            {
                Element e = imageElements.get(i);
                // Any img whose attribute text contains "https", in any letter case, is treated as
                // remote and rebuilt unchanged. All others are expected to carry an inline data
                // URI.
                if(!String.valueOf(e.attributes()).toLowerCase().contains("https"))
                {
                    try {
                    // Takes the part after the first comma of src, which is the base64 payload of
                    // a data URI such as data:image/...;base64,<payload>.
                    byte[] encodeByte = Base64.decode(e.attributes().get("src").split(",")[1], Base64.DEFAULT);
                    System.gc();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 25, baos);
                        String compressedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        baos.flush();
                        baos.close();
                        bitmap.recycle();
                        System.gc();
                        // Base64.DEFAULT breaks its output into lines, so the newlines are removed
                        // before the payload goes into the attribute.
                        String newImage = "<img src=\"data:image/png;base64," + compressedImage.replace("\n", "") + "\"/>";
                        imgArray[i] = newImage;

                    } catch (Exception ex) {
                        // A src without a comma, bad base64, or bytes decodeByteArray cannot
                        // decode (it then returns null) all end here, and the tag is rebuilt from
                        // its attributes.
                        ex.printStackTrace();
                        // Jsoup writes each attribute with a leading space, so this yields for
                        // example <img src="...">.
                        imgArray[i] = "<img"+e.attributes()+">";
                    }
                }
                else {
                    imgArray[i] = "<img"+e.attributes()+">";
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i <textParts.length; i++)
            {
                stringBuilder.append(textParts[i]);
                // Piece i is followed by image i. For "a<img..>b" there are 2 pieces and 1 image,
                // giving a+img+b. Split keeps a trailing empty piece, so "a<img..>" gives 2 pieces
                // and 1 image.
                if (i<imgArray.length)
                {
                    stringBuilder.append(imgArray[i]);
                }

            }
            description = stringBuilder.toString();
        }
        return description;


    }
}
