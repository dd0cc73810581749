package hik.business.bbg.hipublic.widget.message;

import android.content.Context;
import android.widget.Toast;

/** Shows a short message over the current screen. */
public class MessageDialogHelper {
    private final Context context;
    private CharSequence message;

    private MessageDialogHelper(Context context) {
        this.context = context;
    }

    public static MessageDialogHelper create(Context context) {
        return new MessageDialogHelper(context);
    }

    public MessageDialogHelper setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public void show() {
        if (context != null && message != null && message.length() > 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
