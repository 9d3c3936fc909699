/*
 * Maps each lowercase letter "a" to "z" to a colour resource id, filled once in the static block.
 * get returns the mapped id or the caller's default. The lookup is an exact string match, so
 * uppercase letters, digits or strings longer than one character all get the default.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.pelnenix.android.easycoach.R;

import java.util.HashMap;
import java.util.Map;

public class MemberLetterColors {

    private static final Map<String, Integer> COLORS = new HashMap<>(26);

    static {
        COLORS.put("a", R.color.alphabet_a);
        COLORS.put("b", R.color.alphabet_b);
        COLORS.put("c", R.color.alphabet_c);
        COLORS.put("d", R.color.alphabet_d);
        COLORS.put("e", R.color.alphabet_e);
        COLORS.put("f", R.color.alphabet_f);
        COLORS.put("g", R.color.alphabet_g);
        COLORS.put("h", R.color.alphabet_h);
        COLORS.put("i", R.color.alphabet_i);
        COLORS.put("j", R.color.alphabet_j);
        COLORS.put("k", R.color.alphabet_k);
        COLORS.put("l", R.color.alphabet_l);
        COLORS.put("m", R.color.alphabet_m);
        COLORS.put("n", R.color.alphabet_n);
        COLORS.put("o", R.color.alphabet_o);
        COLORS.put("p", R.color.alphabet_p);
        COLORS.put("q", R.color.alphabet_q);
        COLORS.put("r", R.color.alphabet_r);
        COLORS.put("s", R.color.alphabet_s);
        COLORS.put("t", R.color.alphabet_t);
        COLORS.put("u", R.color.alphabet_u);
        COLORS.put("v", R.color.alphabet_v);
        COLORS.put("w", R.color.alphabet_w);
        COLORS.put("x", R.color.alphabet_x);
        COLORS.put("y", R.color.alphabet_y);
        COLORS.put("z", R.color.alphabet_z);
    }

    public static int get(String letter, int defaultColorResId) {

        // HashMap allows a null key, so get(null) finds nothing and the default is returned
        // without throwing.
        Integer id = COLORS.get(letter);
        return id != null ? id : defaultColorResId;

    }
}
