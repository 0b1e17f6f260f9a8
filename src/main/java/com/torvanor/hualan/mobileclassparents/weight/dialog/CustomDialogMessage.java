/*
 * A dialog with a title, a text box and two buttons whose labels the caller picks; taps go to the
 * listener given to setClick. Neither button closes the dialog, so the listener has to dismiss it.
 */
package com.torvanor.hualan.mobileclassparents.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.R;

/**
 * A dialog with a title, a text box and two buttons; the right button hands the typed text to
 * the listener, the left one tells it the user declined.
 */
public class CustomDialogMessage extends Dialog {

    public interface TextClickListener {
        void setLeftClick();

        void setRightClick(String input);
    }

    /**
     * Null until setClick is called, and taps made before then do nothing.
     */
    private TextClickListener listener;
    private final EditText input;

    public CustomDialogMessage(Context context, String title, String left, String right) {
        super(context, R.style.dialog);
        // The content view must be set before the findViewById calls below, which would return
        // null without it.
        setContentView(R.layout.dialog_custom_message);
        ((TextView) findViewById(R.id.dialog_message_title)).setText(title);
        input = (EditText) findViewById(R.id.dialog_message_input);
        Button leftButton = (Button) findViewById(R.id.dialog_message_left);
        Button rightButton = (Button) findViewById(R.id.dialog_message_right);
        leftButton.setText(left);
        rightButton.setText(right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is read at tap time and may be empty; it is passed on as typed,
                    // without trimming.
                    listener.setRightClick(input.getText().toString());
                }
            }
        });
    }

    public void setClick(TextClickListener listener) {
        this.listener = listener;
    }
}
