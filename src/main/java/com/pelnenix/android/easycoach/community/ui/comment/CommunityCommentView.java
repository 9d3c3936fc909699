/*
 * Defines the callbacks the comment presenter uses to drive the dialog: listing comments, showing
 * likers, confirm and error dialogs, and the state of the input and send button.
 */
package com.pelnenix.android.easycoach.community.ui.comment;

import com.pelnenix.android.easycoach.community.data.CommunityComment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.interfaces.MvpProgressView;

import java.util.List;

public interface CommunityCommentView extends MvpProgressView {

    /**
     * Replaces the whole displayed list with the given comments.
     */
    void initComments(List<CommunityComment> communityComments);

    void showNetworkUnavailableMessage();

    void showConfirmDeleteCommentDialog(AlertDialogBuilder.AlertDialogListener listener);

    void showUnknownErrorMessage();

    void showCommentLikes(List<String> names);

    void resetComment();

    void enableSendButton(boolean enable);

}
