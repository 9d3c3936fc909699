/*
 * Tints the icons of an options menu with one colour. It covers top-level items and the items of
 * their direct submenus, and it can optionally set an alpha. Deeper submenus are not visited.
 */
package com.pelnenix.android.easycoach.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.core.graphics.drawable.DrawableCompat;

public class MenuColorizer {

	/**
     * Colorize menu.
     */
    public static void colorMenu(Activity activity, Menu menu, int colorRes) {
        if (activity == null) return;
        colorMenu(activity, menu, colorRes, 0);
    }

    public static void colorMenu(Activity activity, Menu menu, int colorRes, int alpha) {
        if (activity == null) return;
        int menuSize = menu.size();
        for (int i=0; i<menuSize; i++) {
            MenuItem mi = menu.getItem(i);
            colorMenuItem(mi, colorRes, alpha);
            if (mi.hasSubMenu()) {
                SubMenu sm = mi.getSubMenu();
                // Only one submenu level is walked; items of nested submenus keep their icons as
                // they are.
                for (int j=0; j<sm.size(); j++) {
					colorMenuItem(sm.getItem(j), colorRes, alpha);
                }
            }
        }
    }

	/**
     * Colorize menu item icon.
     */
    public static void colorMenuItem(MenuItem item, int colorRes) {
        colorMenuItem(item, colorRes, 0);
    }

    public static void colorMenuItem(MenuItem item, int colorRes, int alpha) {
		Drawable icon = item.getIcon();
		if (icon != null) {
			// mutate() gives this item its own drawable state, so other views that share the same
			// icon resource keep their colour.
			Drawable wrapped = DrawableCompat.wrap(icon.mutate());
			// The value received as colorRes goes straight to setTint, which expects a colour int,
			// not a resource id.
			DrawableCompat.setTint(wrapped, colorRes);
			// Alpha 0, the default of the shorter overloads, means "leave alpha unchanged"; values
			// outside 1..255 are ignored as well.
			if (alpha > 0 && alpha <= 255) {
				wrapped.setAlpha(alpha);
			}
		}
    }

	private MenuColorizer() {}
}
