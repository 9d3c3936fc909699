/*
 * Callbacks the header presenter uses to fill the member header: name, initial letter, birthday
 * text with age, a picture from a URL or raw bytes with a color-resource placeholder, placeholder
 * visibility, and whether editing is enabled.
 */
package com.pelnenix.android.easycoach.crm.ui.member.header;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;

import com.bumptech.glide.request.RequestListener;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;

public interface MemberHeaderView extends MemberBaseView {

    void initName(String name);

    void initPicturePlaceholderLetter(String pictureLetter);

    void initPicture(String picture, @ColorRes int colorId, RequestListener<Drawable> listener);

    void initPicture(byte[] picture, @ColorRes int colorId, RequestListener<Drawable> listener);

    void showPicturePlaceholder(@ColorRes int colorId);

    void initBirthday(String birthday, int age);

    void hidePicturePlaceholder();

    void enableEdit(boolean isEnabled);

}
