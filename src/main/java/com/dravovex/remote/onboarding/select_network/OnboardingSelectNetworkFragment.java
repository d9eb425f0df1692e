/*
 * Lets the user pick a home Wi-Fi network from a list the speaker reports, type its password, and
 * pass both on to the speaker name step. Tapping the network row asks the presenter for a scan,
 * and the presenter answers through showNetworks, which opens a picker built from the presenter's
 * own list. The picked row index is stored in selectedIndex, and the presenter reads it back to
 * look up the Network, so picker order and list order must match. Next runs the presenter's checks
 * before it copies the network and password into the arguments.
 */
package com.dravovex.remote.onboarding.select_network;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.Network;
import com.dravovex.remote.onboarding.base.OnboardingBaseFragment;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;

import java.util.List;

import androidx.core.content.ContextCompat;

public class OnboardingSelectNetworkFragment extends OnboardingBaseFragment<IOnboardingSelectNetworkView, OnboardingSelectNetworkPresenter> implements IOnboardingSelectNetworkView {

    @BindView(R.id.text_selected_network)
    TextView mTextSelectedNetwork;

    @BindView(R.id.edit_text_password)
    EditText mEditTextPassword;

    @BindView(R.id.button_top)
    TextView mTextButtonNext;

    @BindView(R.id.text_step_name)
    TextView mTextStepName;

    /**
     * Minus one means no network is chosen yet, and the presenter tests for exactly this value.
     */
    private int selectedIndex = -1;

    /**
     * This field outlives the view, so setupViews can show an earlier choice again when the view
     * is re-created, for example on Back from the name step.
     */
    private String selectedNetwork;

    public static OnboardingSelectNetworkFragment newInstance(Bundle arguments) {
        OnboardingSelectNetworkFragment fragment = new OnboardingSelectNetworkFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void showNoNetworksError() {
        getOnboardingActivity().showAlertDialog(-1, R.string.error_no_available_networks);
    }

    @Override
    public void showNetworks(List<Network> networks) {
        showNetworkPicker();
    }

    @Override
    public String getSsidPrefix() {
        return isLsxModel() ? "\"LSX" : "\"LS50_Wireless";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_onboarding_select_network;
    }

    @Override
    protected void setupViews() {
        mTextButtonNext.setVisibility(View.VISIBLE);
        // The step label reads 4 or 6 out of the total step count, depending on the model.
        int step = isLsxModel() ? 4 : 6;
        mTextStepName.setText(getString(R.string.step_name, Integer.valueOf(step), Integer.valueOf(getStepCount())));
        updateTopBar(6);
        if (!TextUtils.isEmpty(selectedNetwork)) {
            mTextSelectedNetwork.setText(selectedNetwork);
            mTextSelectedNetwork.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
    }

    @Override
    public String getPassword() {
        return mEditTextPassword.getText().toString();
    }

    @Override
    public void showPasswordError() {
        getOnboardingActivity().showAlertDialog(-1, R.string.error_enter_password);
    }

    @Override
    public OnboardingSelectNetworkPresenter createPresenter() {
        return new OnboardingSelectNetworkPresenter();
    }

    @OnClick(R.id.button_top)
    public void nextScreen() {
        // The check can show its own error and return false. With an empty password, the first tap
        // shows a warning and a second tap passes.
        if (presenter.isEnteredDataValid()) {
            Bundle args = getArguments();
            Network selectedNetwork = presenter.getSelectedNetwork();
            // The result is null when no index is set or when the index is past the end of the
            // presenter's list, for example after a newer scan returned fewer networks.
            if (selectedNetwork != null) {
                args.putParcelable("com.dravovex.util.HOME_NETWORK", selectedNetwork);
                args.putString("com.dravovex.util.HOME_NETWORK_PASSWORD", mEditTextPassword.getText().toString());
                getOnboardingActivity().openSpeakerNameScreen(getArguments());
            } else {
                Toast.makeText(getContext(), R.string.error_select_ssid, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The progress dialog is hidden so it does not stay on screen; the connection stays for
        // this step's next view (Back from the name step) and closes with the presenter.
        hideProgress();
        super.onDestroyView();
    }

    @OnClick(R.id.button_show_hide)
    public void onShowHideClick(TextView view) {
        // The direction is decided by comparing the button's label with the show string. With no
        // transformation method, the password is displayed as plain text.
        if (view.getText().equals(getString(R.string.show))) {
            view.setText(R.string.hide);
            mEditTextPassword.setTransformationMethod(null);
        } else {
            view.setText(R.string.show);
            mEditTextPassword.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Puts the cursor back at the end of the password after the display mode changes.
        mEditTextPassword.setSelection(mEditTextPassword.length());
    }

    @Override
    public void showWrongNetworkError() {
        AlertDialogFragment
                .newMessageInstance(-1, isLsxModel() ? R.string.error_wrong_network_lsx : R.string.error_wrong_network_ls50)
                .show(getFragmentManager(), AlertDialogFragment.class.getCanonicalName());
    }

    @OnClick({R.id.layout_choose_network})
    public void selectNetwork() {
        // A scan is requested only while the static sLaunchedFromOnboarding flag is false.
        // Otherwise, tapping the row does nothing.
        if (!sLaunchedFromOnboarding) {
            presenter.requestNetworkScan();
        }
    }

    /**
     * Show network SSID list with user's choice
     */
    public void showNetworkPicker() {
        final String[] networkNames = presenter.getNetworkNames();

        // which is the tapped row and equals the index into the presenter's network list, because
        // the names were built from that list in order. An SSID that fails the presenter's checks
        // shows an error and keeps the earlier choice.
        DialogInterface.OnClickListener selectNetworkListener = (dialog, which) -> {
            if (presenter.isSsidValid(networkNames[which])) {
                selectedNetwork = networkNames[which];
                mTextSelectedNetwork.setText(selectedNetwork);
                mTextSelectedNetwork.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                selectedIndex = which;
                // The application class receives the SSID as soon as it is picked, before Next is
                // tapped.
                KefRemoteApplication.setHomeWifiSsid(selectedNetwork);
            }
        };

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.KefAlertDialogTheme);
        builder.setItems(networkNames, selectNetworkListener);
        builder.create().show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getSelectedNetworkIndex() {
        return selectedIndex;
    }
}
