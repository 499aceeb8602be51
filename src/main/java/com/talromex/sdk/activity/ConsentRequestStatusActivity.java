/*
 * Shows the outcome of a consent request. It reads the boolean CONSENT_REQUEST_STATUS extra and
 * fills the heading and message with either the approved or the rejected text. The continue button
 * finishes with the CLOSE_ON_COMPLETION result code, which goes to the original caller when the
 * result was forwarded, as AAWebView arranges.
 */
package com.talromex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.talromex.sdk.R;
import com.talromex.sdk.utils.Constants;

public class ConsentRequestStatusActivity extends AppCompatActivity {

    TextView headingTextView;
    TextView messageTextView;
    AppCompatButton continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent_request_status);
        continueButton = findViewById(R.id.continue_button);
        messageTextView = findViewById(R.id.message_text);
        headingTextView = findViewById(R.id.heading_text);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // result code for the continue click
                setResult(Constants.CLOSE_ON_COMPLETION);
                finish();
            }
        });
        // Must come after the findViewById calls, because it writes text into those views.
        getBundleExtras();
    }

    private void getBundleExtras() {
        Intent intent = getIntent();
        try {
            // A missing extra defaults to false, so the rejected text is shown unless approval is
            // passed explicitly.
            boolean isSuccess = intent.getBooleanExtra(Constants.CONSENT_REQUEST_STATUS, false);
            if (!isSuccess) {
                headingTextView.setText(R.string.consent_rejected);
                messageTextView.setText(R.string.we_are_sorry_you_did_not_provide_us_your_consent_we_will_not_be_able_to_access_your_data);
            } else {
                headingTextView.setText(R.string.consent_approved_successfully);
                messageTextView.setText(R.string.consent_approved_successfully_we_will_fetch_your_financial_information_in_a_safe_and_secure_manner_through_the_account_aggregator_shortly);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
