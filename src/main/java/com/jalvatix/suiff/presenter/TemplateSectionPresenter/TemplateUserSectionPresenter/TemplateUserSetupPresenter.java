/*
 * Holds the tipus, num_serie and time_wait values for a user template as a SessionConfig built
 * once in the constructor; after onDestroy drops it, getConfig returns null.
 */
package com.jalvatix.suiff.presenter.TemplateSectionPresenter.TemplateUserSectionPresenter;

import com.jalvatix.suiff.object.session.SessionConfig;
import com.jalvatix.suiff.ui.view.TemplateSectionView.TemplateUserSectionView.TemplateUserSetupView;

public class TemplateUserSetupPresenter implements TemplateUserSetup {

    private final String TAG = TemplateUserSetupPresenter.class.getName();

    private SessionConfig config;

    public TemplateUserSetupPresenter(TemplateUserSetupView view, String tipus, int num_serie, int time_wait) {
        config = new SessionConfig(tipus, num_serie, time_wait);
    }

    public SessionConfig getConfig() {
        return config;
    }

    @Override
    public void onDestroy() {
        config = null;
    }
}
