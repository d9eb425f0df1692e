package com.dravovex.remote.firmware.presenters;

import android.os.Handler;
import android.os.Looper;

import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.firmware.views.IRecoveryStatusView;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.service.tcp.SpeakerTcpService;

/**
 * Presenter of the recovery status screen, which shows a countdown on its next buttons
 *
 */
public class RecoveryStatusPresenter extends FirmwareBasePresenter<IRecoveryStatusView> {
    private Handler mainHandler;
    private Handler countdownHandler;
    private int countdown;

    public RecoveryStatusPresenter(ISQLDeviceManager sqlDeviceManager,
                                        IRemoteDeviceManager remoteDeviceManager,
                                        Speaker speaker, SpeakerTcpService tcpService,
                                        Boolean isTwo) {
        super(sqlDeviceManager, remoteDeviceManager, speaker, tcpService, isTwo);
        mainHandler = new Handler(Looper.getMainLooper());
        countdownHandler = new Handler();
    }

    private void updateCountdown(int countdown) {
        IRecoveryStatusView view = getView();
        if (view != null) {
            view.showCountdown(countdown);
        }
    }

    /**
     * Pushes view updates onto the main thread, because the countdown handler uses the looper of
     * the thread that built the presenter.
     */
    private void showCountdown(int count) {
        logger.debug("setNextButtonCountdown = " + count);
        mainHandler.post(() -> updateCountdown(count));
    }


    /**
     * Shows 5, 4, 3, 2, 1, 0 one second apart, then stops once countdown becomes -1; calling this
     * again while a countdown runs starts a second runnable that shares the same counter.
     */
    public void startCountdown(){
        countdown = 5;
        Runnable countdownRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    showCountdown(countdown);
                    countdown--;
                } finally {
                    // The reschedule sits in finally, so an exception while showing a value does
                    // not stop the countdown.
                    if(countdown >= 0){
                        countdownHandler.postDelayed(this, 1000);
                    }
                }
            }
        };
        countdownHandler.post(countdownRunnable);
    }

    @Override
    public void destroy() {

    }
}
