/*
 * Shows a fixed palette of hex colors as a grid of round swatches, with a darker border marking
 * the color passed to newInstance. Tapping a swatch sends its hex string to the listener and
 * closes the dialog. The column count is computed after layout from the grid's measured width.
 */
package com.pelnenix.android.easycoach.pickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

public class ColorPickerDialogFragment extends EasyCoachBaseDialogFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_COLOR = "color";

    /**
     * 50 strings in the "#RRGGBB" form that Color.parseColor accepts. The listener receives one of
     * these strings exactly, and the active color is compared to them with case-sensitive equals.
     */
    private static final String[] GROUP_COLORS = {
            "#4527A0","#5E35B1","#7E57C2","#B39DDB", // deep purple
            "#283593","#3949AB","#5C6BC0","#9FA8DA", // indigo
            "#1565C0","#1E88E5","#42A5F5","#90CAF9", // blue
            "#0277BD","#00ACC1","#03A9F4","#4FC3F7", // light blue
            "#00695C","#00897B","#26A69A","#80CBC4", // teal
            "#00838F","#039BE5","#26C6DA","#80DEEA", // cyan
            "#F57F17","#F9A825","#FBC02D","#FDD835", // yellow
            "#FF8F00","#FFA000","#FFB300","#FFC107", // amber
            "#9E9D24","#AFB42B","#C0CA33","#CDDC39", // lime
            "#2E7D32","#43A047","#66BB6A","#A5D6A7", // green
            "#558B2F","#689F38","#8BC34A","#AED581", // light green
            "#4E342E","#6D4C41","#8D6E63","#BCAAA4", // brown
            "#37474F","#607D8B" // blue grey
    };

    protected GridView mColorGrid;

    private OnColorSelectedListener mListener;


    /**
     * A missing "#" is added, so "4527A0" becomes "#4527A0", which matches. "#4527a0" still
     * matches nothing because of letter case, and null leaves every swatch unhighlighted.
     */
    public static ColorPickerDialogFragment newInstance(String activeColor) {
        ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();

        Bundle args = new Bundle();
        // Color keys are stored with a leading #
        args.putString(ARG_COLOR, activeColor != null && !activeColor.startsWith("#") ? "#" + activeColor : activeColor);
        fragment.setArguments(args);

        return fragment;
    }


    public void setColorSelectedListener(OnColorSelectedListener listener) {
        mListener = listener;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mColorGrid = view.findViewById(R.id.colorPickerGrid);

        // Posting delays the column count until the grid has been laid out and has a real width.
        // The isAlive check skips this when isAlive is false by the time the post runs.
        view.post(() -> {
            if (!isAlive) return;

            int preferredItemWidth = Utils.convertDpToPx(56f, getActivity());
            // Integer division uses whole 56dp cells: a 1080px-wide grid at 3x density has 168px
            // cells and gets 6 columns.
            int columnCount = mColorGrid.getWidth() / preferredItemWidth;
            mColorGrid.setNumColumns(columnCount);
        });

        ColorAdapter colorAdapter = new ColorAdapter(getActivity(), GROUP_COLORS);
        colorAdapter.setActiveColor(getArguments().getString(ARG_COLOR));
        mColorGrid.setAdapter(colorAdapter);
        mColorGrid.setOnItemClickListener(this);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COLOR_PICKER.toEvent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The item is the swatch's hex string from GROUP_COLORS, including the leading "#".
            mListener.onColorSelected((String) parent.getItemAtPosition(position));
        }

        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_color_picker;
    }


    public interface OnColorSelectedListener {

        void onColorSelected(String colorHex);
    }


    /**
     * ArrayAdapter over hex strings. getView is fully overridden, so the simple_list_item layout
     * passed to super is never inflated for rows.
     */
    public static class ColorAdapter extends ArrayAdapter<String> {

        private LayoutInflater mLayoutInflater;
        private String mActiveColor;

        public ColorAdapter(Context context, List<String> objects) {
            super(context, R.layout.simple_list_item, objects);

            init();
        }

        public ColorAdapter(Context context, String[] objects) {
            super(context, R.layout.simple_list_item, objects);

            init();
        }


        private void init() {
            mLayoutInflater = LayoutInflater.from(getContext());
        }

        public void setActiveColor(String activeColor) {
            mActiveColor = activeColor;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled swatches are reused. Because the border is set in both branches below, a
            // reused view never keeps an old highlight.
            RoundedImageView colorView = convertView == null ?
                    (RoundedImageView) mLayoutInflater.inflate(R.layout.color_picker_view, parent, false) :
                    (RoundedImageView) convertView;

            String colorHex = getItem(position);
            final int color = Color.parseColor(colorHex);

            // Draw a border (in darkened shade of the color) around the View if it reflects active color.
            if (colorHex.equals(mActiveColor)) {
                colorView.setBorderColor(Utils.darkenColor(color, 0.5f));
            } else {
                colorView.setBorderColor(Color.WHITE);
            }

            colorView.setImageDrawable(new ColorDrawable(color));

            return colorView;
        }
    }
}
