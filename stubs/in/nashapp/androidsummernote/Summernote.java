// Stand-in for the unserved androidsummernote library: only what this app calls.
package in.nashapp.androidsummernote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An editor for HTML text: an EditText holding the HTML source. A picked image that comes back
 * under the file picker request code is inserted at the cursor as an inline data-uri img tag.
 */
public class Summernote extends FrameLayout {
    private final EditText mEditor;
    private int mRequestCode;

    public Summernote(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEditor = new EditText(context);
        mEditor.setGravity(Gravity.TOP | Gravity.START);
        addView(mEditor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRequestCodeforFilepicker(int requestCode) {
        mRequestCode = requestCode;
    }

    public void setText(String html) {
        mEditor.setText(html);
    }

    public String getText() {
        return mEditor.getText().toString();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            String image = "<img src=\"data:" + getContext().getContentResolver().getType(uri) + ";base64,"
                    + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP) + "\">";
            int cursor = Math.max(mEditor.getSelectionStart(), 0);
            mEditor.getText().insert(cursor, image);
        } catch (IOException e) {
            // The image is left out; the text stays as it was.
        }
    }
}
