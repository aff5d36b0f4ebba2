/*
 * Shows a message as a short toast in the given context.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public class MessageUtil {

    public static void show(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
