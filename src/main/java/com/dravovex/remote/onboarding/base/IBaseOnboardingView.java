/*
 * Contract each onboarding step view offers its presenter: toasts, plus a progress dialog that can
 * be shown, updated and hidden.
 */
package com.dravovex.remote.onboarding.base;

import com.dravovex.remote.arch.IView;

public interface IBaseOnboardingView extends IView {

    void updateProgress(int progress);

    void hideProgress();

    void showToast(int stringId);

    void showProgress(int stringId);

    void showProgressDialog(int message, boolean isCancelable);

}
