/*
 * Drives the details screen for a single Speaker. It renames the speaker through a management
 * thread, deletes it from the SQL device store, and fetches the master serial over TCP for models
 * that Speaker.isSp3994Model accepts. Callbacks from the device manager, the connection proxy and
 * the TCP service are registered only between startMonitoring and stopMonitoring, which the
 * activity calls from onResume and onPause. Removal takes two steps: a successful delete sets
 * removalPending and reloads the speaker list, and that load then shows success and closes the
 * screen. The Speaker is changed in place and written back on rename and on master serial arrival.
 */
package com.dravovex.remote.speaker_screen;

import com.dravovex.remote.R;
import com.dravovex.remote.application.Preferences;
import com.dravovex.remote.arch.BasePresenter;
import com.dravovex.remote.discovery.NavbarMessagingProxy;
import com.dravovex.remote.domain.Speaker;
import com.dravovex.remote.persistence.interactors.IRemoteDeviceManager;
import com.dravovex.remote.persistence.interactors.ISQLDeviceManager;
import com.dravovex.remote.persistence.interactors.SimpleDeviceManagerActionsCallback;
import com.dravovex.remote.playback.player.management.DeviceSetupManager;
import com.dravovex.remote.playback.player.management.ManagementHandlerThread;
import com.dravovex.remote.playback.player.management.SimpleDeviceSetupListener;
import com.dravovex.remote.playback.player.management.tcpactions.TcpAction;
import com.dravovex.remote.service.tcp.SpeakerTcpService;
import com.dravovex.remote.service.tcp.callbacks.SerialNumberCallback;
import com.dravovex.remote.service.tcp.TcpCallbackInvoker;
import com.dravovex.remote.ui.NavbarToolbarIconController;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.dravovex.remote.util.CallbackDefaults;

public class SpeakerPresenter extends BasePresenter<ISpeakerIView> implements ISpeakerPresenter, SerialNumberCallback {
   private NavbarMessagingProxy.Listener connectionListener;
   private final SimpleDeviceManagerActionsCallback deviceManagerCallback;
   private final ISQLDeviceManager deviceManager;
   private final NavbarMessagingProxy messagingProxy;
   /**
    * At most one thread at a time: renameSpeaker quits the previous one before starting another,
    * and stopMonitoring and destroy also quit it.
    */
   private ManagementHandlerThread managementThread;
   private final Logger logger;
   private final Speaker speaker;
   /**
    * Set only after a successful delete, so speaker lists loaded for other reasons do not close
    * the screen.
    */
   private boolean removalPending;
   private final NavbarToolbarIconController toolbarIconController;
   private SpeakerTcpService tcpService;

   public SpeakerPresenter(ISQLDeviceManager sqlDeviceManager, IRemoteDeviceManager remoteDeviceManager, Speaker speaker, NavbarMessagingProxy messagingProxy, NavbarToolbarIconController toolbarIconController, SpeakerTcpService tcpService) {
      super();
      new DeviceNameChangeListener();
      logger = LoggerFactory.getLogger(SpeakerPresenter.class);
      removalPending = false;
      deviceManagerCallback = new SimpleDeviceManagerActionsCallback() {
         @Override
         public void onSpeakerDeleted(boolean success) {
            // If no view is attached, the delete result is dropped, success included, so
            // removalPending stays false and the screen is not closed.
            ISpeakerIView view = getView();
            if (view != null) {
               if (success) {
                  // Reload the speaker list; the result finishes the removal
                  removalPending = true;
                  deviceManager.getSpeakers();
               } else {
                  view.showRemovalError();
               }
            }
         }

         @Override
         public void onSpeakersLoaded(List<Speaker> speakers) {
            // The flag is cleared first, so only the first load after a delete reports success and
            // closes the screen.
            if (removalPending) {
               removalPending = false;
               ISpeakerIView view = getView();
               if (view != null) {
                  view.showRemovalSuccess();
                  view.closeScreen();
               }
            }
         }
      };
      // Other connection states are ignored; only a return to NO_ERROR_STATE refreshes the rows.
      connectionListener = new NavbarMessagingProxy.Listener() {
         @Override
         public void onStateChanged(NavbarMessagingProxy.ConnectionState state) {
            if (state == NavbarMessagingProxy.ConnectionState.NO_ERROR_STATE) {
               ISpeakerIView view = getView();
               if (view != null) {
                  view.updateSpeakerInfo();
               }
            }
         }
      };
      this.deviceManager = sqlDeviceManager;
      this.speaker = speaker;
      this.messagingProxy = messagingProxy;
      this.toolbarIconController = toolbarIconController;
      this.tcpService = tcpService;
   }

   private void stopManagementThread() {
      if (managementThread != null) {
         // Nulling the field after quit makes repeated calls from stopMonitoring and destroy do
         // nothing.
         managementThread.quit();
         managementThread = null;
      }
   }

   @Override
   public void onMasterSerialNumber(String serialNumber) {
      // The view may be detached when the TCP answer arrives; the serial is still stored on the
      // speaker.
      if (getView() != null) {
         getView().setMasterSerialNumber(serialNumber);
      }

      // The master serial is stored in the description and persisted, so later visits skip the
      // master serial number request.
      speaker.setDescription(serialNumber);
      deviceManager.updateSpeaker(speaker);
   }

   public void disconnectDevice() {
      logger.debug("disconnectDevice");
      String lastConnectedUdn = Preferences.getLastConnectedSpeakerUdn();
      // Stored connection details are cleared and the TCP service stopped only when this is the
      // last connected speaker; any other speaker is just deleted.
      if (speaker.getUdn().equals(lastConnectedUdn)) {
         Preferences.setLastConnectedSpeakerUdn(null);
         Preferences.setLastConnectedSpeakerModel(null);
         Preferences.setLastConnectedSpeakerUrl(null);
         Preferences.setLastConnectedMasterSerialNumber(null);
         Preferences.setLastConnectedSpeakerSerialNumber(null);
         Preferences.setLastSpeakerFirmware(null);
         tcpService.stop();
      }

      // The result goes to deviceManagerCallback, which is registered only between startMonitoring
      // and stopMonitoring.
      deviceManager.deleteSpeaker(speaker);
   }

   public String getSpeakerId() {
      return speaker.getUdn();
   }

   @Override
   public void onSlaveSerialNumber(String serialNumber) {
      CallbackDefaults.onSlaveSerialNumber(this, serialNumber);
   }

   @Override
   public void onTcpAction(TcpAction action) {
      TcpCallbackInvoker.onTcpAction(this, action);
   }

   public void onSerialNumberError() {
   }

   public void renameSpeaker(String name) {
      // Any rename still running is quit before a new thread is started for the speaker URL stored
      // under this UDN.
      stopManagementThread();
      String speakerBaseUrl = Preferences.getSpeakerUrl(speaker.getUdn());
      managementThread = new ManagementHandlerThread(speakerBaseUrl);
      managementThread.start();
      managementThread.initHandler();

      // The thread is started and its handler set up before the setup manager is given the thread.
      DeviceSetupManager setupManager = new DeviceSetupManager(managementThread);
      setupManager.setDeviceName(name);
      // The result arrives in DeviceNameChangeListener.onStringResult.
      setupManager.setListener(new DeviceNameChangeListener());
   }

   public void startMonitoring() {
      deviceManager.registerCallback(deviceManagerCallback);
      messagingProxy.addListener(connectionListener);
      toolbarIconController.setErrorDialogEnabled(false);

      // Only these models show the master serial row. The serial is requested only for the last
      // connected speaker, and only while its description is still null.
      if (Speaker.isSp3994Model(speaker.getModel())) {
         getView().showMasterSerialNumber();
         if (speaker.getUdn().equals(Preferences.getLastConnectedSpeakerUdn())) {
            // Registered even when the description is already known; stopMonitoring removes it.
            tcpService.addSerialNumberCallback(this);
            // A null description means the master serial is still unknown; its request is what
            // leads to onMasterSerialNumber.
            if (speaker.getDescription() == null) {
               tcpService.requestMasterSerialNumber();
            }
         }
      } else {
         getView().hideMasterSerialNumber();
      }
   }

   public void stopMonitoring() {
      deviceManager.unregisterCallback(deviceManagerCallback);
      messagingProxy.removeListener(connectionListener);
      // Turns the toolbar error dialog back on after startMonitoring turned it off for this
      // screen.
      toolbarIconController.setErrorDialogEnabled(true);
      tcpService.removeSerialNumberCallback(this);
      stopManagementThread();
   }

   public Speaker getSpeaker() {
      return speaker;
   }

   /**
    * The screen is gone for good: a rename still in flight is abandoned.
    */
   @Override
   public void destroy() {
      stopManagementThread();
   }

   /**
    * Handles the rename result. Failure shows a connection error toast. Success stores the name on
    * the Speaker, saves it and updates the name row.
    */
   private class DeviceNameChangeListener extends SimpleDeviceSetupListener {
      private DeviceNameChangeListener() {
         super();
      }

      @Override
      public void onStringResult(boolean success, String name) {
         ISpeakerIView view = getView();
         // If no view is attached, the result is dropped, including the save to the database.
         if (view != null) {
            if (!success) {
               view.showToast(R.string.connection_error);
            } else {
               speaker.setFriendlyName(name);
               deviceManager.updateSpeaker(speaker);
               view.setSpeakerName(name);
            }
         }
      }
   }
}
