/*
 * Shows a blocking screen with one button whose action depends on the Wi-Fi radio state: open
 * Wi-Fi settings when the radio is on, and turn Wi-Fi on when it is off. The chosen action object
 * is stored in the button's tag, and each click runs whatever the tag holds. The fragment listens
 * to networkChecker only between onResume and onPause, and re-picks the action on each Wi-Fi state
 * change. After a turn-on request, the button is disabled and left unchanged for 4 seconds.
 */
package com.dravovex.remote.ui.dialogs;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.support.connectivity.WifiStateListener;
import com.dravovex.remote.ui.fragments.BaseFragment;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

public class NoWiFiBlockingFragment extends BaseFragment implements WifiStateListener {
    /**
     * Obtained from the application context in onViewCreated, which runs before onResume first
     * uses it.
     */
    private WifiManager wifiManager;
    @BindView(R.id.button_connect)
    Button mButtonConnect;
    /**
     * While true, updateButtonState leaves the button alone, so Wi-Fi events during the 4-second
     * wait do not relabel it.
     */
    private boolean connecting;

    private void updateButtonState() {
        if (connecting) {
            return;
        }

        ButtonState state;
        if (wifiManager.isWifiEnabled()) {
            state = new OpenWifiSettingsState();
        } else {
            state = new TurnOnWifiState();
        }

        // The label and the tag are set together, so the text always matches the action that
        // onConnectClick will run.
        mButtonConnect.setTag(state);
        mButtonConnect.setText(state.getTitle());
    }

    private void scheduleReenable() {
        // Posted on the button's view, so the runnable runs on the main thread after 4000 ms.
        mButtonConnect.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the update if the fragment has been removed during the delay, because its
                // button and manager may no longer be usable.
                if (isAdded()) {
                    setConnecting(false);
                    updateButtonState();
                }
            }
        }, 4000);
    }

    private void setConnecting(boolean connecting) {
        this.connecting = connecting;
        // The button is disabled for the whole waiting period. The delayed runnable re-enables it
        // and then picks a fresh state.
        mButtonConnect.setEnabled(!connecting);

        if (connecting) {
            scheduleReenable();
        }
    }

    @Override
    public void onWifiStateChanged(boolean connected) {
        updateButtonState();
    }

    @OnClick(R.id.button_connect)
    void onConnectClick(View view) {
        ((ButtonState)view.getTag()).performAction(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed while paused, so state changes arrive only while the screen is
        // resumed.
        networkChecker.removeWifiStateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        networkChecker.addWifiStateListener(this);
        // Re-checks immediately, because Wi-Fi may have changed while the fragment was paused.
        updateButtonState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.wifiManager = (WifiManager) this.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Starts outside the waiting period, so the first onResume sets the label.
        this.connecting = false;
    }

    @Override
    protected int getMenuResId() {
        return Integer.MIN_VALUE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_no_wifi_blocking;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    /**
     * One button action paired with the label that describes it. Implementations are static and
     * receive the fragment as an argument.
     */
    private interface ButtonState {
        void performAction(NoWiFiBlockingFragment fragment);

        int getTitle();
    }

    private static class OpenWifiSettingsState implements ButtonState {
        @Override
        public void performAction(NoWiFiBlockingFragment fragment) {
            fragment.externalNavigator.openWifiSettings();
        }

        @Override
        public int getTitle() {
            return R.string.open_wifi_settings;
        }
    }

    private static class TurnOnWifiState implements ButtonState {
        @Override
        public void performAction(NoWiFiBlockingFragment fragment) {
            fragment.wifiManager.setWifiEnabled(true);
            // Disables the button and starts the 4-second wait before the state is evaluated
            // again.
            fragment.setConnecting(true);
        }

        @Override
        public int getTitle() {
            return R.string.turn_on_wifi;
        }
    }
}
