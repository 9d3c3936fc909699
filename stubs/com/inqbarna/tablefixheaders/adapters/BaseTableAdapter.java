// Stand-in for the unserved TableFixHeaders library: only what this app calls.
package com.inqbarna.tablefixheaders.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Cells of a TableFixHeaders. Row -1 is the fixed header row and column -1 the fixed header
 * column; body rows and columns count from 0. Widths and heights are in pixels.
 */
public abstract class BaseTableAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public abstract View getView(int row, int column, View convertView, ViewGroup parent);

    public abstract int getWidth(int column);

    public abstract int getHeight(int row);

    public abstract int getItemViewType(int row, int column);

    public abstract int getViewTypeCount();
}
