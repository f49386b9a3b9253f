/*
 * Shows the terms screen with a back arrow in the toolbar. Accepting sets
 * GlobalVariables.acceptTerms to true and leaves through onBackPressed, so the flag is already set
 * when the previous screen returns.
 */
package com.jalvatix.suiff.ui.activity.InitSectionActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.object.GlobalVariables;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.ParentActivity;
import com.jalvatix.suiff.ui.view.InitSectionView.TermsView;

public class TermsActivity extends ParentActivity implements TermsView
{
    public final String TAG = TermsActivity.class.getSimpleName();

    @Override protected void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms);

        configureActivity();
        configureToolbar();
    }

    private void configureActivity()
    {
        Button bt_accept = (Button) findViewById(R.id.bt_accept);
        bt_accept.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The flag is set before leaving, so it is true by the time the screen below
                // resumes.
                GlobalVariables.acceptTerms = true;
                onBackPressed();
            }
        });
    }

    @Override public void configureToolbar()
    {
        // Passing true makes the toolbar arrow call onBackPressed.
        super.configureToolbar(true);
        toolbar_title.setText(getResources().getString(R.string.title_activity_register));
    }
}
