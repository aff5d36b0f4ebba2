/*
 * Reads the feedback box when send is tapped. If it holds more than whitespace, the text goes to
 * the system share chooser as plain text; otherwise a toast is shown and the screen stays. The
 * back image closes the screen without sending.
 */
package com.ixleto.shoudiantong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import util.MessageUtil;

/**
 * Sends the user's feedback through a mail or messaging app of their choice.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        final EditText feedbackText = findViewById(R.id.feedback_text);
        Button sendButton = findViewById(R.id.feedback_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so a box holding only spaces or newlines counts as empty and nothing is
                // sent.
                String text = feedbackText.getText().toString().trim();
                if (text.isEmpty()) {
                    MessageUtil.show(getString(R.string.feedback_empty), FeedbackActivity.this);
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser offers any app that takes ACTION_SEND text, with the feedback_send
                // string as its title.
                startActivity(Intent.createChooser(send, getString(R.string.feedback_send)));
            }
        });
        ImageView closeButton = findViewById(R.id.feedback_back);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
