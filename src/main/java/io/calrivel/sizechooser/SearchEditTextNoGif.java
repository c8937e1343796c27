/*
 * An EditText whose input connection offers image content types to the keyboard. It then accepts
 * and drops any image the keyboard commits, so inserting an image leaves the field unchanged.
 * Ordinary text input goes through the wrapped connection as usual.
 */
package io.calrivel.sizechooser;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public class SearchEditTextNoGif extends AppCompatEditText {

    public SearchEditTextNoGif(Context context) {
        super(context);
    }

    // Declares image MIME types and reports every committed content as handled without using it.
    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection ic = super.onCreateInputConnection(editorInfo);
        // Without declared content types, the keyboard would not offer image insertion for this
        // field.
        EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{"image/*", "image/png", "image/gif", "image/jpeg"});
        final InputConnectionCompat.OnCommitContentListener callback = new InputConnectionCompat.OnCommitContentListener() {
            @Override
            public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle opts) {
                // Returning true tells the keyboard the content was handled; the content and its
                // flags are never read.
                return true;
            }
        };
        return InputConnectionCompat.createWrapper(ic, editorInfo, callback);
    }

    public SearchEditTextNoGif(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
