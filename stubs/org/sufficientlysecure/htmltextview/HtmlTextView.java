// Stand-in for the unserved html-textview library: only what this app calls.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * A TextView that shows HTML through Html.fromHtml.
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Style blocks are left out: a TextView cannot apply CSS and would show it as text.
     */
    public void setHtml(String html, Html.ImageGetter imageGetter) {
        String withoutStyles = html.replaceAll("(?is)<style[^>]*>.*?</style>", "");
        setText(HtmlCompat.fromHtml(withoutStyles, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null));
    }
}
