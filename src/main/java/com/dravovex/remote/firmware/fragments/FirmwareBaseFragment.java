/*
 * Base for the firmware update screens. onCreateView inflates the subclass layout and binds its
 * views, onViewCreated then calls the subclass's setUpUi, and onDestroyView unbinds. It also
 * handles the optional feedback button and turns update errors reported through onUpdateError into
 * the alert screen, by writing the step and error into an arguments Bundle. Every helper reaches
 * the host through getFirmwareActivity, so these fragments need a FirmwareActivity as their host.
 */
package com.dravovex.remote.firmware.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.arch.BaseFragment;
import com.dravovex.remote.arch.Presenter;
import com.dravovex.remote.domain.Email;
import com.dravovex.remote.firmware.activities.FirmwareActivity;
import com.dravovex.remote.firmware.views.IBaseFirmwareView;
import com.dravovex.remote.support.logging.FeedbackCreator;
import com.dravovex.remote.support.logging.UserInfoDump;
import com.dravovex.remote.support_screen.SupportActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FirmwareBaseFragment<V extends IBaseFirmwareView, P extends Presenter<V>>
        extends BaseFragment<V, P>
        implements IBaseFirmwareView {

    /**
     * Every subclass logs to the shared "upgrade_logger" logger.
     */
    protected final Logger logger;
    protected View rootView;
    private FeedbackCreator feedbackCreator;
    private Unbinder unbinder;

    protected FirmwareBaseFragment() {
        logger = LoggerFactory.getLogger("upgrade_logger");
    }

    /**
     * Called from onViewCreated after binding, so the bound view fields are already set.
     * Subclasses fill their views here.
     */
    protected abstract void setUpUi();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getFirmwareActivity casts the host, so a host that is not a FirmwareActivity fails here
        // during creation.
        BaseActivity baseActivity = getFirmwareActivity();
        feedbackCreator = new FeedbackCreator(baseActivity.getSqlDeviceManager(), baseActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        // A clickable root consumes touches, so they do not reach views behind this fragment.
        rootView.setClickable(true);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because unbinding twice throws.
        if(unbinder!=null) {
            unbinder.unbind();
            unbinder=null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpUi();
    }

    @Optional
    @OnClick(R.id.feedback_button)
    public void sendLogsAndFeedback() {
        UserInfoDump userInfoDump = UserInfoDump.INSTANCE;
        // When the stored user info reports isChina, a feedback email is composed and then sent by
        // sendFeedbackEmail. Otherwise, including when no user info is stored, the SupportActivity
        // opens.
        if (userInfoDump.getUserInfo() != null && userInfoDump.getUserInfo().isChina()) {
            feedbackCreator.composeFeedback(FirmwareBaseFragment.this::sendFeedbackEmail);
        } else {
            Intent intent = new Intent(getFirmwareActivity(), SupportActivity.class);
            getFirmwareActivity().startActivity(intent);
        }
    }

    private void sendFeedbackEmail(Email email) {
        FeedbackCreator.sendEmail(email, getFirmwareActivity());
    }

    @Override
    public void onUpdateError(int currentStep, int error) {
        // Reuses this fragment's arguments and adds the step and error under the keys that
        // FirmwareAlertFragment.setUpUi reads. For example, onUpdateError(301, 112) makes the
        // alert's confirm button open the connect screen.
        Bundle argsData = getArguments();
        if (argsData == null) {
            argsData = createEmptyBundle();
        }
        argsData.putInt("com.dravovex.util.OTA_CURRENT_STEP", currentStep);
        argsData.putInt("com.dravovex.util.OTA_ERROR", error);
        // A detached fragment has no activity, so in that case the error is dropped rather than
        // causing a crash.
        if (getFirmwareActivity() != null) {
            getFirmwareActivity().showAlertScreen(argsData);
        }
    }

    protected FirmwareActivity getFirmwareActivity() {
        return (FirmwareActivity) getActivity();
    }

    protected Bundle createEmptyBundle() {
        return new Bundle();
    }
}
