/*
 * Edits the four personal fields kept by the PersonalData singleton. onCreate labels each field
 * with a localized hint and fills it with the stored value. onPause writes all four back. Saving
 * on pause, not on an explicit button, means every way of leaving the screen keeps the edits.
 */
package com.brivolio.clientapp.Screens;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.brivolio.clientapp.PersonalData;
import com.brivolio.clientapp.R;

/**
 * The user's first and last name, e-mail and phone; what is typed is saved when the screen is left.
 */
public class ProfileActivity extends BaseActivity {
    /**
     * Shared singleton, so values saved here are what other screens read from PersonalData.
     */
    private PersonalData mPersonalData;
    private EditText mFirstNameEditText;
    private EditText mLastNameEditText;
    private EditText mEmailEditText;
    private EditText mPhoneEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ((TextView) findViewById(R.id.text_view_screen_title)).setText(mResMng.GetString(R.string.left_drawer_menu_profile, "left_drawer_menu_profile"));

        // Fetched before the views are filled, because the stored values are loaded into them
        // further down.
        mPersonalData = PersonalData.getInstance(this);
        mFirstNameEditText = findViewById(R.id.edit_text_first_name);
        mLastNameEditText = findViewById(R.id.edit_text_last_name);
        mEmailEditText = findViewById(R.id.edit_text_email);
        mPhoneEditText = findViewById(R.id.edit_text_phone);

        mFirstNameEditText.setHint(mResMng.GetString(R.string.screen_profile_first_name, "screen_profile_first_name"));
        mLastNameEditText.setHint(mResMng.GetString(R.string.screen_profile_last_name, "screen_profile_last_name"));
        mEmailEditText.setHint(mResMng.GetString(R.string.screen_profile_email, "screen_profile_email"));
        mPhoneEditText.setHint(mResMng.GetString(R.string.screen_profile_phone, "screen_profile_phone"));

        // The text is set after the hints, so a hint is visible only where the stored value is
        // empty.
        mFirstNameEditText.setText(mPersonalData.GetFirstName());
        mLastNameEditText.setText(mPersonalData.GetLastName());
        mEmailEditText.setText(mPersonalData.GetEmail());
        mPhoneEditText.setText(mPersonalData.GetPhone());
    }

    /**
     * Pause runs whenever the screen stops being in front, including when it finishes or the app
     * goes to the background. All four fields are written each time, even unchanged ones.
     */
    @Override
    protected void onPause() {
        mPersonalData.SaveFirstName(mFirstNameEditText.getText().toString());
        mPersonalData.SaveLastName(mLastNameEditText.getText().toString());
        mPersonalData.SaveEmail(mEmailEditText.getText().toString());
        mPersonalData.SavePhone(mPhoneEditText.getText().toString());
        super.onPause();
    }
}
