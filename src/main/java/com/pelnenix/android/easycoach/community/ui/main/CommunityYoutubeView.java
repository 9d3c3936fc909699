/*
 * Shows a YouTube video's thumbnail at a 16:9 height across the full width and opens the video
 * when tapped. setYoutubeInfo stores the video id and loads the thumbnail with Glide. onClick
 * passes that id to watchYoutubeVideo, which tries the YouTube app scheme, then the web page, then
 * shows an error toast.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.community.data.CommunityYoutube;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.library.data.Toaster;

public class CommunityYoutubeView extends FrameLayout implements View.OnClickListener{
    protected ImageView mYoutubeThumbnail;

    private String mYoutubeVideoId;


    public CommunityYoutubeView(Context context) {
        this(context, null);
    }

    public CommunityYoutubeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommunityYoutubeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.community_post_youtube_view, this);
        ButterKnife.bind(this);

        // The thumbnail is looked up by id right after the layout is inflated into this frame.
        mYoutubeThumbnail = (ImageView) findViewById(R.id.communityPostYoutubeThumbnail);

        setForeground(Res.drawable(R.drawable.item_background));

        // The whole frame is the tap target.
        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is set from the width before super.onMeasure, so the children are measured at
        // 16:9; a width of 1080 gives 1080 * 9 / 16 = 607 with integer division.
        mYoutubeThumbnail.getLayoutParams().height = width * 9 / 16;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setYoutubeInfo(CommunityYoutube youtubeInfo) {
        // Kept for onClick; until this is called the id is null, and Java string concatenation
        // then builds URIs ending in "null".
        mYoutubeVideoId = youtubeInfo.getYoutubeVideoId();

        Glide.with(getContext()).load(youtubeInfo.getThumbnailUrl())
                .centerCrop()
                .into(mYoutubeThumbnail);
    }

    @Override
    public void onClick(View v) {
        watchYoutubeVideo(getContext(), mYoutubeVideoId);
    }

    public static void watchYoutubeVideo(Context context, String id){
        try {
            // Tries the vnd.youtube: scheme first, which targets an installed YouTube app.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                // Falls back to the web watch page when no app accepts that scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex2) {
                // Neither intent found an activity to handle it.
                Toaster.showShort(context, R.string.unknown_error_something_went_wrong_please_try_again);
            }
        }
    }
}
