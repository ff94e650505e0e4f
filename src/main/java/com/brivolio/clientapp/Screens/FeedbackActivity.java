/*
 * Lets the user type feedback and hands it to an installed e-mail app. onCreate sets the title,
 * the input hint and the button label through mResMng. onClickSendFeedback then builds a send
 * intent from the typed text.
 */
package com.brivolio.clientapp.Screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolio.clientapp.R;

/**
 * The user's feedback, handed to the mail app.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.text_view_screen_title)).setText(mResMng.GetString(R.string.left_drawer_menu_feedback, "left_drawer_menu_feedback"));
        ((EditText) findViewById(R.id.edit_text_feedback)).setHint(mResMng.GetString(R.string.screen_feedback_hint, "screen_feedback_hint"));
        ((Button) findViewById(R.id.button_send_feedback)).setText(mResMng.GetString(R.string.screen_feedback_send, "screen_feedback_send"));
    }

    /**
     * Reads the feedback box when the button is clicked, so the text sent is whatever is in the
     * box at that moment. An empty box gives an empty body.
     */
    public void onClickSendFeedback(View v) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle mail messages.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mealapp.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        i.putExtra(Intent.EXTRA_TEXT, ((EditText) findViewById(R.id.edit_text_feedback)).getText().toString());
        // startActivity throws ActivityNotFoundException when no installed app accepts the intent.
        // The catch turns that into a short toast, so the screen stays open and the typed text is
        // kept.
        try {
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, mResMng.GetString(R.string.screen_feedback_no_email_clients, "screen_feedback_no_email_clients"), Toast.LENGTH_SHORT).show();
        }
    }
}
