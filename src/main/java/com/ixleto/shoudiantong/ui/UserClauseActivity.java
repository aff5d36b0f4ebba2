/*
 * Inflates activity_user_clause and wires its back image to finish(). All the content lives in the
 * layout, so the activity keeps no state.
 */
package com.ixleto.shoudiantong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixleto.shoudiantong.R;

/**
 * The user clause, a string resource shown in a scrolling view.
 */
public class UserClauseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_clause);
        ImageView closeButton = findViewById(R.id.clause_back);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() returns to whichever screen started this one.
                finish();
            }
        });
    }
}
