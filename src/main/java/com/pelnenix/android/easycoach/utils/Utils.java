package com.pelnenix.android.easycoach.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.GsonProvider;
import com.pelnenix.android.library.utils.DateUtils;
import com.pelnenix.android.library.utils.Logger;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * App helpers on top of the library Utils, whose statics (format, isEmpty, join, execute...) are
 * reached through this class as well.
 */
public class Utils extends com.pelnenix.android.library.utils.Utils {

    private static final String TAG = Utils.class.getSimpleName();

    private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/!][^>]*>");
    private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    private static final Random RANDOM = new Random();

    protected Utils() {
    }

    public static int convertDpToPx(float dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getDisplayWidthInPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeightInPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static PopupMenu createPopupMenu(Context context, View anchor) {
        return new PopupMenu(context, anchor);
    }

    /**
     * @param gravity where the menu opens relative to the anchor, e.g. Gravity.TOP | Gravity.END
     */
    public static PopupMenu createPopupMenu(Context context, View anchor, int gravity) {
        return new PopupMenu(context, anchor, gravity);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Mixes factor (0..1) of white into the color; the alpha stays.
     */
    public static int lightenColor(int color, float factor) {
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) + (255 - Color.red(color)) * factor),
                (int) (Color.green(color) + (255 - Color.green(color)) * factor),
                (int) (Color.blue(color) + (255 - Color.blue(color)) * factor));
    }

    /**
     * Mixes factor (0..1) of black into the color; the alpha stays.
     */
    public static int darkenColor(int color, float factor) {
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * (1 - factor)),
                (int) (Color.green(color) * (1 - factor)),
                (int) (Color.blue(color) * (1 - factor)));
    }

    /**
     * ratio of from plus (1 - ratio) of to, per channel: ratio 1 gives from, 0 gives to.
     */
    public static int blendColors(int from, int to, float ratio) {
        final float inverse = 1f - ratio;
        return Color.argb(
                (int) (Color.alpha(from) * ratio + Color.alpha(to) * inverse),
                (int) (Color.red(from) * ratio + Color.red(to) * inverse),
                (int) (Color.green(from) * ratio + Color.green(to) * inverse),
                (int) (Color.blue(from) * ratio + Color.blue(to) * inverse));
    }

    /**
     * The color with its alpha multiplied by factor.
     */
    public static int adjustColorAlpha(int color, float factor) {
        return Color.argb(Math.round(Color.alpha(color) * factor),
                Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A random number from -(Integer.MAX_VALUE - 1) to -1, used as a temporary id.
     */
    public static int generateRandomNegativeInteger() {
        return generateRandomNegativeInteger(RANDOM);
    }

    public static int generateRandomNegativeInteger(Random random) {
        return -(random.nextInt(Integer.MAX_VALUE - 1) + 1);
    }

    /**
     * A chooser for writing an email; subject and text may be null.
     */
    public static Intent createEmailChooser(String email, String subject, String chooserTitle, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return Intent.createChooser(intent, chooserTitle);
    }

    /**
     * Opens an SMS to the phone number; text may be null.
     */
    public static Intent createSmsIntent(String phone, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone, null));
        if (text != null) {
            intent.putExtra("sms_body", text);
        }
        return intent;
    }

    public static Intent createShareIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * Opens the dialer with the number.
     */
    public static Intent createPhoneIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
    }

    /**
     * The raw resource as UTF-8 text, or null when it cannot be read.
     */
    public static String readFile(Context context, int rawRes) {
        InputStream input = null;
        try {
            input = context.getResources().openRawResource(rawRes);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return new String(output.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e(TAG, "Could not read raw resource " + rawRes, e);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The page fragment a FragmentPagerAdapter added for the position, or null when it has not
     * been created.
     */
    public static Fragment getFragmentFromViewPager(FragmentManager fm, ViewPager pager, int position) {
        return fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    /**
     * true when both are null, or hold the same keys with equal values (nested bundles compared
     * the same way).
     */
    public static boolean equalBundles(Bundle a, Bundle b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (!a.keySet().equals(b.keySet())) {
            return false;
        }
        for (String key : a.keySet()) {
            Object valueA = a.get(key);
            Object valueB = b.get(key);
            if (valueA instanceof Bundle && valueB instanceof Bundle) {
                if (!equalBundles((Bundle) valueA, (Bundle) valueB)) {
                    return false;
                }
            } else if (!equals(valueA, valueB)) {
                return false;
            }
        }
        return true;
    }

    /**
     * true when both fall on the same day.
     */
    public static boolean equalDates(DateTime a, DateTime b) {
        return DateUtils.equalDates(a, b);
    }

    public static boolean isToday(DateTime dateTime) {
        return dateTime.toLocalDate().equals(LocalDate.now());
    }

    /**
     * true when the text contains an HTML tag.
     */
    public static boolean isHtml(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }

    /**
     * The upper-case ISO country code of the SIM, else of the mobile network, else of the default
     * locale; null when none is known.
     */
    public static String getCountryCode(Context context) {
        String code = null;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            code = manager.getSimCountryIso();
            if (TextUtils.isEmpty(code)) {
                code = manager.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        return TextUtils.isEmpty(code) ? null : code.toUpperCase(Locale.US);
    }

    /**
     * A size for display, e.g. "512 B", "1.5 KB", "2.0 MB".
     */
    public static String getBytesString(long bytes) {
        if (bytes < Constants.BYTES_PER_KB) {
            return format("%d B", bytes);
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / (double) Constants.BYTES_PER_KB;
        int unit = 0;
        while (value >= Constants.BYTES_PER_KB && unit < units.length - 1) {
            value /= Constants.BYTES_PER_KB;
            unit++;
        }
        return format("%.1f %s", value, units[unit]);
    }

    /**
     * The text with accents removed, e.g. "Ülle" gives "Ulle".
     */
    public static String textToAscii(String text) {
        if (text == null) {
            return null;
        }
        return DIACRITICS.matcher(Normalizer.normalize(text, Normalizer.Form.NFD)).replaceAll("");
    }

    /**
     * Parses a JSON array into a modifiable list.
     */
    public static <T> List<T> stringToArray(String json, Class<T[]> arrayClass) {
        T[] array = GsonProvider.get().fromJson(json, arrayClass);
        return array == null ? null : new ArrayList<>(Arrays.asList(array));
    }

    /**
     * Null-safe equals.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
