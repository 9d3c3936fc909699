/*
 * Binds a member onto the athletics_view layout. The first-name letter and the member's colour
 * appear first as a fallback avatar, then Glide loads the member's photo over them. The photo
 * comes from decoded base64 bytes, or from the member's picture value when no bytes decode. A
 * lazily created listener hides the letter once an image is ready and shows it again if loading
 * fails; the name text is set alongside.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;

/**
 * Layout for displaying athletes with their photos and names.
 */
public class SimpleMemberView extends AbsMemberView {
    /**
     * Created on first use and kept for later binds; both target the same letter view, so only the
     * model type differs.
     */
    private ImageLoadListener<String> mGlideStringListener;
    private ImageLoadListener<byte[]> mGlideByteListener;

    public SimpleMemberView(Context context) {
        super(context);
    }

    public SimpleMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.athletics_view;
    }

    /**
     * initIcon runs before initName and also sets the initial letter through initLetter.
     */
    @Override
    protected void onMemberSet(@NonNull Member member) {
        initIcon(member);
        initName(member);
    }

    void initIcon(Member member) {
        int color = initLetter(member);

        // Border tint only for a RoundedImageView icon, using the resolved colour passed with 0.2f
        // through Utils.adjustColorAlpha.
        if (getIconView() instanceof RoundedImageView) {
            int adjustedColor = Utils.adjustColorAlpha(ContextCompat.getColor(getContext(), color), 0.2f);
            ((RoundedImageView) getIconView()).setBorderColor(adjustedColor);
        }

        // A non-null decode wins; otherwise member.getPicture() is handed to Glide as the model.
        byte[] bmpBytes = Utils.bytesFromBase64(member.getPicture64());

        if (bmpBytes != null) {
            if (mGlideByteListener == null) {
                mGlideByteListener = new ImageLoadListener<>(mLetterView);
            }

            Glide.with(getContext())
                 .load(bmpBytes)
                 .placeholder(color)
                 .dontAnimate()
                 .fitCenter()
                 .listener(mGlideByteListener)
                 .into(getIconView());
        } else {
            if (mGlideStringListener == null) {
                mGlideStringListener = new ImageLoadListener<>(mLetterView);
            }

            // Same request shape as the byte branch: colour placeholder, no transition, fitCenter,
            // with the listener toggling the letter view.
            Glide.with(getContext())
                    .load(member.getPicture())
                    .placeholder(color)
                    .dontAnimate()
                    .fitCenter()
                    .listener(mGlideStringListener)
                    .into(getIconView());
        }
    }

    void initName(Member member) {
        getNameView().setText(member.getName());
    }

    /**
     * Returns the colour resource id that initIcon uses both for the border and as Glide's
     * placeholder.
     */
    int initLetter(Member member) {
        String letter = member.getFirstNameLetter();
        getLetterView().setText(letter.toUpperCase());
        return member.getColorRes();
    }

    /**
     * Shows the letter view on failure and hides it on success; returning false lets Glide still
     * update the target with the image or its fallback drawable.
     */
    private static class ImageLoadListener<T> implements RequestListener<Drawable> {

        private View mToggleVisibilityView;

        public ImageLoadListener(View toggleVisibilityView) {
            mToggleVisibilityView = toggleVisibilityView;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            ViewUtils.setVisibility(mToggleVisibilityView, true);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            ViewUtils.setVisibility(mToggleVisibilityView, false);
            return false;
        }
    }
}
