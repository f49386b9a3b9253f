/*
 * UI callbacks for device connection: a retry button, two listening steps, an image, progress with
 * a code and step text, a loading indicator, and closing with a message code.
 */
package com.jalvatix.suiff.ui.view.ConnectionSectionView;

/**
 * Interface to communicate the calls to the UI
 *
 */
public interface ConnectionView {
    void showButtonRetry(boolean visible);
    void preparateListenTurnOnDevice();
    void preparateListenCheckCalibrate();
    void showImage(boolean isChecked);
    void showProgress(int code, String step, boolean transform);
    void showLoading(boolean visible);
    void closeActivity(String msgCode);
}
