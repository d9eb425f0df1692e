/*
 * Base for onboarding step fragments. It inflates the step's layout, binds the shared top bar
 * (back, skip, step label, separator) and owns the progress dialog behind IBaseOnboardingView's
 * progress methods. After the view is created, the whole top bar is shown and then the subclass's
 * setupViews runs, so a subclass can narrow the bar by calling updateTopBar again. Back, skip and
 * the optional send-logs button are wired by the binding class. All navigation goes to the hosting
 * OnboardingActivity, which the casts here expect as the activity.
 */
package com.dravovex.remote.onboarding.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.arch.BaseFragment;
import com.dravovex.remote.arch.Presenter;
import com.dravovex.remote.domain.Email;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;
import com.dravovex.remote.onboarding.hello_screen.SpeakerModel;
import com.dravovex.remote.support.logging.FeedbackCreator;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.support_screen.SupportActivity;

public abstract class OnboardingBaseFragment<V extends IBaseOnboardingView, P extends Presenter<V>>
        extends BaseFragment<V, P> implements IBaseOnboardingView {

    /**
     * Top-bar views are filled by ButterKnife in onCreateView and set back to null by the unbinder
     * in onDestroyView, so they may only be used while the view exists.
     */
    @BindView(R.id.button_back)
    protected View mTopButtonBack;
    @BindView(R.id.button_skip)
    protected View mTopButtonSkip;
    @BindView(R.id.text_step_name)
    protected View mTopTextStepName;
    @BindView(R.id.view_top_separator)
    protected View mTopSeparator;

    protected View rootView;
    /**
     * Static, so one value is shared by every step fragment in the process.
     */
    protected static boolean sLaunchedFromOnboarding;
    /**
     * Created again in each onCreateView, so it is null until the first view is inflated;
     * updateProgress and hideProgress return early in that case.
     */
    private ProgressDialog progressDialog;
    private Unbinder unbinder;
    private FeedbackCreator feedbackCreator;

    public void updateProgress(int value) {
        if (progressDialog == null) return;
        progressDialog.setProgress(value);
    }

    /**
     * hide() keeps the dialog reusable for a later showProgressDialog; the full dismiss happens in
     * onStop.
     */
    public void hideProgress() {
        if (progressDialog == null) return;
        if (progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * The cast throws ClassCastException under any other host, and getActivity() returns null once
     * the fragment is detached.
     */
    protected OnboardingActivity getOnboardingActivity() {
        return (OnboardingActivity)getActivity();
    }

    public void showToast(int stringId) {
        getOnboardingActivity().showToast(stringId);
    }

    /**
     * Six steps for the LSX model and eight for every other model; because it goes through
     * isLsxModel, the arguments must be set.
     */
    protected int getStepCount() {
        return isLsxModel() ? 6 : 8;
    }

    /**
     * Goes through the activity's onBackPressed, so the on-screen back button follows the same
     * blocked-step rules as the system Back key.
     */
    @OnClick(R.id.button_back)
    public final void back() {
        getActivity().onBackPressed();
    }

    protected void hideSkipButton() {
        mTopButtonSkip.setVisibility(View.INVISIBLE);
    }

    /**
     * Compares the model-name resource id in the arguments with LSX's. getInt is called directly
     * on the arguments, so they must not be null; a missing key reads as getInt's default 0.
     */
    protected boolean isLsxModel() {
        Bundle arguments = getArguments();
        return arguments.getInt("Speaker_model_name_id")
                == SpeakerModel.LSX.getNameResId();
    }

    /**
     * Subclass hook, run from onViewCreated after bindings exist and the top bar is fully shown.
     */
    protected abstract void setupViews();

    // Flag bits: 1 = back button, 2 = step label, 4 = separator
    protected void updateTopBar(final int configFlags) {
        Bundle arguments = getArguments();
        // Skip depends only on the speaker-exists argument, not on configFlags. For example,
        // updateTopBar(5) (1|4) shows back and the separator and hides the step label.
        int skipButtonVisibility = (arguments != null && arguments.getBoolean("com.dravovex.util.SPEAKER_EXISTS")
                ? View.VISIBLE
                : View.INVISIBLE);
        mTopButtonSkip.setVisibility(skipButtonVisibility);
        mTopButtonBack.setVisibility(hasFlag(1, configFlags)
                ? View.VISIBLE
                : View.INVISIBLE);
        mTopTextStepName.setVisibility(hasFlag(2, configFlags)
                ? View.VISIBLE
                : View.INVISIBLE);
        mTopSeparator.setVisibility(hasFlag(4, configFlags)
                ? View.VISIBLE
                : View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Skip ends onboarding entirely through finishOnboarding instead of moving one step forward.
     */
    @OnClick(R.id.button_skip)
    public final void onButtonSkip() {
        getOnboardingActivity().finishOnboarding();
    }

    /**
     * onCreate runs after the fragment is attached, so the host activity is available when the
     * feedback creator is built from its device manager.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity activity = getOnboardingActivity();
        this.feedbackCreator = new FeedbackCreator(activity.getSqlDeviceManager(), activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // A clickable root consumes touches on empty areas of this step, so they do not reach
        // views behind it in the container.
        rootView.setClickable(true);
        unbinder = ButterKnife.bind(this, rootView);
        progressDialog = new ProgressDialog(getActivity(), R.style.KefProgressDialogTheme);
        return rootView;
    }

    /**
     * Unbinding nulls the top-bar fields and removes the click listeners. The binding throws if it
     * is cleared twice, so the field is reset to skip a repeat call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Dismissing on stop keeps a dialog from outliving the visible step, since hideProgress only
     * hides it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 7 is 1|2|4, so the back button, step label and separator all start visible before
        // setupViews can change them.
        updateTopBar(7);
        setupViews();
    }

    @Override
    public void showProgress(int message) {
        showProgressDialog(message, true);
    }

    @Optional
    @OnClick(R.id.button_send_logs)
    public void sendLogsAndFeedback() {
        UserInfoDump dump = UserInfoDump.INSTANCE;
        // Missing user info counts as not being a China-region user.
        boolean isChinaUser = dump.getUserInfo() != null && dump.getUserInfo().isChina();
        // A China-region user gets a prepared feedback email; anyone else is sent to the support
        // screen.
        if (isChinaUser) {
            // The composed Email comes back through the callback and is sent from the host
            // activity.
            feedbackCreator.composeFeedback(email -> sendFeedback(email));
        } else {
            Intent intent = new Intent(getOnboardingActivity(), SupportActivity.class);
            getOnboardingActivity().startActivity(intent);
        }
    }

    private void sendFeedback(Email email) {
        FeedbackCreator.sendEmail(email, getOnboardingActivity());
    }

    /**
     * Tests one bit: with flags 5, flag 4 gives 5&4 = 4 > 0, which is true, and flag 2 gives 5&2 =
     * 0, which is false.
     */
    private boolean hasFlag(int flag, int flags) {
        return (flags & flag) > 0;
    }

    /**
     * Needs the dialog created in onCreateView. getString resolves the message resource id, which
     * requires the fragment to be attached.
     */
    public void showProgressDialog(int msgResId, boolean isCancelable) {
        progressDialog.setMessage(getString(msgResId));
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }
}
