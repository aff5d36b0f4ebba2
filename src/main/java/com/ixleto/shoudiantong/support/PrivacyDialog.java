/*
 * A fluent wrapper around one Dialog that uses the dialog_privacy layout. builder() must run
 * first, because it creates the Dialog that every setter and show() use; calling any of them
 * before it throws a NullPointerException. Each call returns this, so a caller chains builder(),
 * the setters, then show().
 */
package com.ixleto.shoudiantong.support;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixleto.shoudiantong.R;

/**
 * The privacy terms dialog: a title, a scrolling message and two buttons. Each button dismisses
 * the dialog, then calls its listener.
 */
public class PrivacyDialog {
    private final Context context;
    private Dialog dialog;

    public PrivacyDialog(Context context) {
        this.context = context;
    }

    /**
     * Calling it again replaces the Dialog and drops the text and buttons set before.
     */
    public PrivacyDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy);
        return this;
    }

    public PrivacyDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PrivacyDialog setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.privacy_title)).setText(title);
        return this;
    }

    public PrivacyDialog setMessage(String message) {
        ((TextView) dialog.findViewById(R.id.privacy_message)).setText(message);
        return this;
    }

    public PrivacyDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(R.id.privacy_positive, text, listener);
    }

    public PrivacyDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(R.id.privacy_negative, text, listener);
    }

    /**
     * Shared by both buttons. The listener is called unconditionally, so it must not be null, or
     * the tap throws after dismissing.
     */
    private PrivacyDialog setButton(int id, String text, final View.OnClickListener listener) {
        Button button = dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener can open another dialog or
                // finish the activity with this one already gone.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
