/*
 * Shows Discipline rows with just the name, optionally upper-cased. It also offers an id-based
 * membership check and a snapshot of the current items.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Discipline;

import java.util.ArrayList;
import java.util.List;

public class FrequentActivityPickerAdapter extends ArrayAdapter<Discipline> {

  private class ViewHolder {
      TextView activity;
      View distance;
  }
  
  private LayoutInflater mInflater;
  /**
   * When true, names are shown upper-cased. The data itself is not changed.
   */
  private boolean mUpperCase;

  public FrequentActivityPickerAdapter(Context context, List<Discipline> disciplines, boolean displayInUpperCase) {
      super(context, R.layout.activity_picker_row, disciplines);
      mInflater = LayoutInflater.from(context);
      mUpperCase = displayInUpperCase;
   }

  public FrequentActivityPickerAdapter(Context context, List<Discipline> disciplines) {
      this(context, disciplines, false);
  }

  /**
   * Matches by id, not by reference, so a different Discipline instance with the same id counts as
   * present. The scan is linear over the current items.
   */
  public boolean contains(Discipline discipline) {
      for (int index = 0; index < getCount(); index++) {
          if (getItem(index).getId() == discipline.getId()) {
              return true;
          }
      }
      return false;
  }

  /**
   * Returns a new list in adapter order. Changing it does not change the adapter.
   */
  public List<Discipline> getItems() {
      List<Discipline> disciplines = new ArrayList<>();
      for (int index=0;index<getCount();index++) {
          disciplines.add(getItem(index));
      }
      return disciplines;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;

      // Only a new row is inflated and has its text view cached in the tag. Recycled rows reuse
      // the holder.
      if (convertView == null) {
          holder = new ViewHolder();
          convertView = mInflater.inflate(R.layout.activity_picker_row, parent, false);
          holder.activity = (TextView) convertView.findViewById(android.R.id.text1);
          convertView.setTag(holder);
      } else {
          holder = (ViewHolder) convertView.getTag();
      }

      final Discipline item = getItem(position);
      // toUpperCase with no argument uses the device's default locale.
      holder.activity.setText(mUpperCase ? item.getName().toUpperCase() : item.getName());
      
      return convertView;
  }

}
