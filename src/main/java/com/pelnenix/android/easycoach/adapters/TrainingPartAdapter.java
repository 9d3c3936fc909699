/*
 * Lists training parts as a colored rounded image next to a name, and marks the selected part with
 * a white border. setSelectedPart stores the choice and rebinds every row. getView compares parts
 * by id, so a different TrainingPart object with the same id still counts as selected.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.TrainingPart;

import java.util.List;

public class TrainingPartAdapter extends ArrayAdapter<TrainingPart> {

    private LayoutInflater mLayoutInflater;
    /**
     * Null means no part is selected, so every border is transparent.
     */
    private TrainingPart mSelectedPart;

    public TrainingPartAdapter(Context context, List<TrainingPart> list) {
        super(context, R.layout.training_part_view, list);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setSelectedPart(TrainingPart part) {
        mSelectedPart = part;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The ViewHolder caches both child lookups on the row's tag so recycled rows skip
            // findViewById.
            convertView = mLayoutInflater.inflate(R.layout.training_part_view, parent, false);

            holder.color = convertView.findViewById(R.id.trainingPartColor);
            holder.name = (TextView) convertView.findViewById(R.id.trainingPartName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TrainingPart part = getItem(position);
        // Both branches set the border, so a recycled row that showed the selected part loses its
        // white border when it is rebound to another part.
        if (mSelectedPart != null && part.getId() == mSelectedPart.getId()) {
            ((RoundedImageView) holder.color).setBorderColor(0xFFFFFFFF);
        } else {
            ((RoundedImageView) holder.color).setBorderColor(0x00000000);
        }
        ((RoundedImageView) holder.color).setImageResource(part.getColorRes());

        // Both name and color come from the part as resource ids, not as literal text or color
        // values.
        holder.name.setText(part.getNameRes());

        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private View color;
    }
}
