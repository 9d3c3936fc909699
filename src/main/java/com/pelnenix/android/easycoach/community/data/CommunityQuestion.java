/*
 * A question post whose body is a nested object holding only a message. The body travels as a JSON
 * string: getMessageJson writes it out, and the storage constructor parses it back.
 */
package com.pelnenix.android.easycoach.community.data;

import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.GsonProvider;
import com.pelnenix.android.easycoach.utils.LogUtils;

public class CommunityQuestion extends CommunityPost {

    @Expose
    @SerializedName("question")
    private Question question;

    /**
     * A questionJson that fails to parse is logged and leaves question null; a null string also
     * yields null, since Gson returns null for it.
     */
    public CommunityQuestion(long id, long apiId, int apiIndex, long clubId, CommunityPostType type,
            long authorApiId, String authorName, String authorPicture,
            String postedAtDateTime, String modifiedAtDateTimeString,
            String questionJson) {
        super(id, apiId, apiIndex, clubId, type,
                authorApiId, authorName, authorPicture,
                postedAtDateTime, modifiedAtDateTimeString);

        try {
            this.question = GsonProvider.get().fromJson(questionJson, Question.class);
        } catch (JsonParseException | NullPointerException e) {
            LogUtils.onError("Could not parse community question", e);
        }
    }

    /**
     * For composing a new question: sets type QUESTION and the message, nothing else.
     */
    public CommunityQuestion(String questionMessage) {
        super(CommunityPostType.QUESTION);
        question = new Question(questionMessage);
    }

    /**
     * Example: message "Why?" gives {"message":"Why?"}; with no parsed question it returns null.
     */
    @Override
    public String getMessageJson() {
        return question == null ? null : GsonProvider.get().toJson(question);
    }

    public String getQuestionMessage() {
        return question == null ? null : question.message;
    }

    private static class Question {

        @Expose
        @SerializedName("message")
        private String message;

        private Question(String message) {
            this.message = message;
        }
    }
}
