/*
 * Shows a one-button message dialog. The texts and visibility flags are fixed at construction and
 * applied to the inflated layout in onCreate, so the views exist only once the dialog is first
 * shown. The button's only action is to dismiss the dialog.
 */
package fc.info.appdata;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.app.slowmotion.videomaker.R;

import fc.info.appdata.text.MyButton_lato_bold;
import fc.info.appdata.text.MyTextView_lato_bold;

/**
 * A title, a message and one button that closes the dialog. showTitle and showButton are 1 to
 * show that part. The content is set when the dialog is first shown, so callers may still
 * request window features after constructing it.
 */
public class MessageDialog extends Dialog {
    private final String title, message, buttonText;
    private final int showTitle, showButton;

    public MessageDialog(Context context, String title, String message, String buttonText, int showTitle, int showButton) {
        super(context);
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.showTitle = showTitle;
        this.showButton = showButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view below is looked up in this layout; a layout lacking title_dialog, message or
        // btn_continue would make findViewById return null and the following setText fail.
        setContentView(R.layout.act_dialog_general);
        MyTextView_lato_bold titleView = (MyTextView_lato_bold) findViewById(R.id.title_dialog);
        titleView.setText(title);
        // Any value other than 1 hides the title with GONE, so it takes no space. For example,
        // showTitle 0 leaves only the message and the button.
        titleView.setVisibility(showTitle == 1 ? View.VISIBLE : View.GONE);
        ((MyTextView_lato_bold) findViewById(R.id.message)).setText(message);
        MyButton_lato_bold button = (MyButton_lato_bold) findViewById(R.id.btn_continue);
        button.setText(buttonText);
        button.setVisibility(showButton == 1 ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
