/*
 * Welcome screen that shows the logo and offers two ways forward: the entry button asks
 * ActivityHelper for screen 2 and the sign button for screen 3. Unlike InitActivity's navigation,
 * no close state and no parameters are set here. Each time the screen resumes, it runs
 * pendingMsgExecute from PendingMsgParentActivity, so queued messages are handled only while it is
 * in the foreground.
 */
package com.jalvatix.suiff.ui.activity.InitSectionActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalvatix.suiff.R;
import com.jalvatix.suiff.helper.ActivityHelper;
import com.jalvatix.suiff.helper.ImageHelper;
import com.jalvatix.suiff.ui.activity.ParentAbstractActivity.PendingMsgParentActivity;
import com.jalvatix.suiff.ui.view.InitSectionView.InitMainView;

public class InitMainActivity extends PendingMsgParentActivity implements InitMainView {
    public final String TAG = InitActivity.class.getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume so that the parent's resume work is done before pending
        // messages are run.
        pendingMsgExecute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_main);
        configureToolbar();
        configureActivity();
    }


    private void configureToolbar() {
        getSupportActionBar().hide();
    }

    private void configureActivity(){
        ImageView iv_logo = (ImageView)findViewById(R.id.img_logo);
        // Loads the large white logo through ImageHelper's Picasso wrapper instead of setting it
        // directly on the view.
        ImageHelper.setImagePicasso(InitMainActivity.this,R.drawable.logo_white_big,iv_logo,false);

        findViewById(R.id.et_entry).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextActivity(2);
            }
        });

        findViewById(R.id.et_sign).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextActivity(3);
            }
        });
    }

    /**
     * Builds the navigation without setClose, leaving any closing behaviour to ActivityHelper's
     * defaults.
     */
    private void goToNextActivity(int next) {
        new ActivityHelper.Builder()
                .setActualActivity(InitMainActivity.this)
                .setParams(null)
                .setNextActivity(next)
                .goToNextActivity();
    }
}
