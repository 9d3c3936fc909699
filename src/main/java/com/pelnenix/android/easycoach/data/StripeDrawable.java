/*
 * Paints a rectangle with a tiled square bitmap holding one grey diagonal line, which gives
 * diagonal stripes on transparent pixels; the flag picks which diagonal.
 */
package com.pelnenix.android.easycoach.data;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Res;

import java.util.Arrays;

public class StripeDrawable {

    /**
     * Tile side length, and so the stripe spacing, read once from a dimension resource when the
     * class loads.
     */
    private static final int STRIPE_GAP = Res.dimen(R.dimen.margin_small);

    public static Drawable create(boolean reversed){
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
        int color = Res.color(R.color.grey);
        int i;
        int num_of_pic = STRIPE_GAP * STRIPE_GAP;
        int pic [] = new int[num_of_pic];
        Arrays.fill(pic,0);

        // Main diagonal: with a gap of 4, index 0 is set, then i = 4, 8, 12 map to i + i/4 = 5,
        // 10, 15.
        if (reversed){
            i = 1;
            while(i < num_of_pic){
                if (i == 1){
                    pic[0] = color;
                }else if(i % STRIPE_GAP == 0){
                    pic[i + i/ STRIPE_GAP] = color;
                }
                i++;
            }
        }else{
            i = 1;
            while(i < num_of_pic){
                // Anti-diagonal: with a gap of 4, i = 4, 8, 12 give i - i/4 = 3, 6, 9, and the
                // last i, 15, gives 12, the bottom-left pixel.
                if(i % STRIPE_GAP == 0 || i == num_of_pic-1){
                    pic[i - i / STRIPE_GAP] = color;
                }
                i++;
            }
        }


        Bitmap b = Bitmap.createBitmap(pic, STRIPE_GAP , STRIPE_GAP , Bitmap.Config.ARGB_8888);
        // Repeating in both directions joins each tile's line to its neighbours' lines, so the
        // stripes run unbroken.
        BitmapShader backgroundShader = new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        shapeDrawable.getPaint().setShader(backgroundShader);
        shapeDrawable.getPaint().setAntiAlias(true);
        return shapeDrawable;

    }

    public static Drawable create(){
        return create(false);
    }
}
