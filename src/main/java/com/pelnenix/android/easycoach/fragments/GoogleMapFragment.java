/*
 * Map fragment that wraps the map view in a frame layout which posts every touch event to the
 * default EventBus. It posts the GoogleMap on the same bus once it is ready, and on each resume
 * checks Google Play services availability, showing the library's error dialog when the problem is
 * user-resolvable.
 */
package com.pelnenix.android.easycoach.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.pelnenix.android.easycoach.data.BusEvents;

import org.greenrobot.eventbus.EventBus;

public class GoogleMapFragment extends SupportMapFragment {

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9003;
	private View mOriginalContentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// Wrap the map view so that its touch events are posted to the event bus.
		mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);
		TouchableWrapper touchView = new TouchableWrapper(getActivity());
		touchView.addView(mOriginalContentView);
		return touchView;
	}

	/**
	 * Returns the unwrapped map view, not the TouchableWrapper that onCreateView hands to the
	 * framework.
	 */
	@Override
	public View getView() {
		return mOriginalContentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				EventBus.getDefault().post(new BusEvents.BusEventGoogleMapReady(googleMap));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		int status = googleApiAvailability.isGooglePlayServicesAvailable(getContext());
		// Only user-resolvable errors get a dialog; other failures pass silently. Request code
		// 9003 identifies that dialog's result.
		if ((status != ConnectionResult.SUCCESS) && googleApiAvailability.isUserResolvableError(status)) {
			googleApiAvailability.showErrorDialogFragment(getActivity(), status, PLAY_SERVICES_RESOLUTION_REQUEST);
		}
	}

	private class TouchableWrapper extends FrameLayout {
		public TouchableWrapper(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			// Posting before dispatching lets subscribers see every touch, including ones the map
			// consumes, and returning the super result leaves map gestures unchanged.
			EventBus.getDefault().post(new BusEvents.BusEventGoogleMapTouchEvent(event));

			return super.dispatchTouchEvent(event);
		}
	}
}
