/*
 * Shows the header of one group and acts on it. loadData reloads the group, adds its member and
 * coach counts, and pushes the name, plural count strings and picture to the view. A picture is
 * chosen through a dialog whose callbacks create the ImagePicker kept in mImagePicker. The hosting
 * fragment must forward activity results and saved and restored state to that picker through
 * onActivityResult, onSaveInstanceState and onActivityCreated. A new or removed picture is redrawn
 * and then saved with saveGroupProfile. Deleting asks for confirmation, deletes the group, closes
 * the screen, posts a club-structure event and starts a sync.
 */
package com.pelnenix.android.easycoach.crm.ui.group.header;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBasePresenter;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBaseView;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.ImagePicker;
import com.pelnenix.android.easycoach.pickers.ImagePickerDialogFragment;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class GroupHeaderPresenterImpl extends GroupBasePresenter implements
		GroupHeaderPresenter, ImagePicker.OnImageSelectedListener, PopupMenu.OnMenuItemClickListener {

	/**
	 * Target size handed to every ImagePicker built by createImagePicker.
	 */
	private static final int PICTURE_WIDTH = 780;
	private static final int PICTURE_HEIGHT = 572;

	/**
	 * Null until a gallery or camera option is chosen or a lifecycle callback arrives. Each
	 * gallery or camera choice replaces it with a new picker.
	 */
	private ImagePicker mImagePicker;
	
	public GroupHeaderPresenterImpl(GroupBaseView view, Group group, GroupModel model, FragmentManager fragmentManager) {
		super(view, group, model, fragmentManager);
	}

	@Override
	public void loadData() {
		// setGroup swaps in a fresh instance, so the counts must be set after it; setting them
		// first would put them on the discarded object.
		setGroup(getModel().loadById(getGroup().getId()));
		getGroup().setCountMembers(getModel().loadMemberCount(getGroup().getId()));
		getGroup().setCountCoaches(getModel().loadCoachesCount(getGroup().getId()));
		presentData();
	}

	@Override
	public void presentData() {
		getView().enableFields(true);
		getView().initName(getGroup().getName());
		// The count is passed twice: once to choose the plural form and once as the format
		// argument. For 3 members the form for 3 is chosen and 3 is put into it.
		getView().initMembersCount(Res.plural(R.plurals.member_count_plural, getGroup().getCountMembers(), getGroup().getCountMembers()));
		getView().initCoachesCount(Res.plural(R.plurals.coaches_count_plural, getGroup().getCountCoaches(), getGroup().getCountCoaches()));
		initPicture();
	}

	private void initPicture() {
		// The base64 picture wins over the URL. If it fails to decode to bytes, the placeholder is
		// shown and the URL is not tried.
		if (!TextUtils.isEmpty(getGroup().getProfile().getPicture64())) {
			// picture exists as base64 string, convert it to byte array
			byte[] bytes = Utils.bytesFromBase64(getGroup().getProfile().getPicture64());
			if (bytes != null) {
				getView().initPicture(bytes);
			} else {
				getView().showPicturePlaceholder();
			}
		} else if (!TextUtils.isEmpty(getGroup().getProfile().getPicture())) {
			// picture exists as url
			String url = getGroup().getProfile().getPicture();
			getView().initPicture(url);
		} else {
			// picture not specified
			getView().showPicturePlaceholder();
		}
	}

	@Override
	public boolean onPopUpMenuItemSelected(MenuItem item) {
		// Only delete is handled here. Returning false for other items leaves them to other
		// handlers.
		switch (item.getItemId()) {
			case R.id.menu_delete:
				showDeleteDialog();
				return true;
			default:
				return false;
		}
	}

	@Override
	public void pickImageChooser(final Fragment fragment, final ImageView imageView) {
		// The dialog is given the ImageView and hands the same view back in each option callback.
		final ImagePickerDialogFragment imagePickerDialogFragment = ImagePickerDialogFragment.newInstance(imageView);
		imagePickerDialogFragment.setOnImageChooserSelectedListener(new ImagePickerDialogFragment.OnImageChooserSelectedListener() {
			@Override
			public void onImageChooserFromGallery(ImageView imageView) {
				mImagePicker = createImagePicker(imageView, fragment);
				mImagePicker.chooseFromGallery();
			}

			@Override
			public void onImageChooserTakePicture(ImageView imageView) {
				mImagePicker = createImagePicker(imageView, fragment);
				mImagePicker.takePicture();
			}

			@Override
			public void onImageChooserRemovePicture(ImageView imageView) {
				// Clearing both the base64 string and the URL makes initPicture reach its
				// placeholder branch. The cleared profile is saved right away.
				getGroup().getProfile().setPicture64("");
				getGroup().getProfile().setPicture(null);
				initPicture();
				saveGroupProfile();
			}
		});
		imagePickerDialogFragment.show(getFragmentManager(), "ImagePickerDialogFragment");
	}

	private ImagePicker createImagePicker(ImageView imageView, Fragment fragment) {
		// Passing this as the listener routes the picker's result back into onImageSelected.
		return new ImagePicker(imageView, PICTURE_WIDTH, PICTURE_HEIGHT, fragment, this);
	}

	@Override
	public void onImageSelected(Bitmap rotated, String encoded, ImageView imageView) {
		// Only the base64 string is set. initPicture checks it before the URL, so the new picture
		// shows even if an old URL remains.
		getGroup().getProfile().setPicture64(encoded);
		initPicture();
		saveGroupProfile();
	}

	private void showDeleteDialog() {
		// A groupless group cannot be deleted, so the menu action silently does nothing.
		if (getGroup().isGroupless()) {
			return;
		}
		getView().showDeleteGroupDialog(new AlertDialogBuilder.AlertDialogListener() {
			@Override
			public void onNegativeClick() {
				// do nothing
			}
			@Override
			public void onPositiveClick() {
				// Resets the stored selected CRM group to 0 so it no longer names the group being
				// deleted. It then deletes, closes the screen, tells other screens through
				// EventBus and queues the delete sync.
				PrefUtils.saveSelectedCrmGroup(0);
				getModel().deleteGroup(getGroup());
				getView().close();
				// post change event
				EventBus.getDefault().post(new BusEvents.BusEventClubStructureChanged());
				SyncService.start(SyncService.SyncAction.DELETE_REQUESTS);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, Fragment fragment, ImageView imageView) {
		// After the fragment is recreated the field may be null when a result arrives. A picker is
		// then built from the given fragment and view before the result is forwarded.
		if (mImagePicker == null) {
			mImagePicker = createImagePicker(imageView, fragment);
		}
		mImagePicker.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// If no picker was ever created, no picker state is written.
		if (mImagePicker != null) {
			mImagePicker.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onActivityCreated(Bundle state, Fragment fragment, ImageView imageView) {
		// The picker is created here on demand, just as in onActivityResult, so restored state has
		// somewhere to go.
		if (mImagePicker == null) {
			mImagePicker = createImagePicker(imageView, fragment);
		}
		mImagePicker.onActivityCreated(state, fragment, this);
	}

	@Override
	public GroupHeaderView getView() {
		// The view passed to the constructor must implement GroupHeaderView, or this cast throws
		// ClassCastException.
		return (GroupHeaderView) super.getView();
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		// PopupMenu clicks go through the same switch as onPopUpMenuItemSelected.
		return onPopUpMenuItemSelected(menuItem);
	}
}
