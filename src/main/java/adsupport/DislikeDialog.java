/*
 * Builds a one-column ListView from the DislikeInfo's filter words and makes it the dialog's
 * content; a tap is mapped back to its FilterWord by list position. The listeners are plain
 * fields, so they can be set after construction and at any time before a tap.
 */
package adsupport;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists an ad's filter words; tapping one dismisses the dialog and reports the word.
 */
public class DislikeDialog extends Dialog {
    private OnItemClickListener onItemClickListener;
    private OnPersonalizationPromptClickListener onPersonalizationPromptClickListener;

    public DislikeDialog(Activity activity, DislikeInfo info) {
        super(activity);
        // Kept final so the click handler can index it; names is built in the same order, so list
        // position i is always words.get(i).
        final List<FilterWord> words = info.getFilterWords();
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed even when no listener is set; a null listener just means the tap
                // closes the dialog.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(words.get(position));
                }
            }
        });
        setContentView(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnPersonalizationPromptClickListener(OnPersonalizationPromptClickListener listener) {
        onPersonalizationPromptClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(FilterWord item);
    }

    public interface OnPersonalizationPromptClickListener {
        void onClick(PersonalizationPrompt prompt);
    }
}
