/*
 * Browses one UPnP ContentDirectory service page by page and hands each page to a listener as a
 * title-sorted list of folders followed by the playable tracks. browse builds a jupnp Browse
 * action for the requested offset and count and runs it on a single background thread. The
 * action's callbacks convert the DIDL reply and post status, result or failure to the main thread
 * through mainHandler. onDeviceRemoved clears the service and marks the device gone, after which
 * browse throws DeviceOfflineException. dispose cancels the running browse and shuts the thread
 * down, and the executor is not recreated.
 */
package com.dravovex.remote.integration.remotelibrary.upnp;

import android.os.Handler;
import android.os.Looper;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.playback.player.checker.IMediaFormatChecker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.model.action.ActionArgumentValue;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceId;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.contentdirectory.callback.Browse;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;
import org.jupnp.support.model.item.MusicTrack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdsBrowser implements ICdsBrowser {

    /**
     * Shared with CdsUtils.isMediaServer, which looks for this service on a device to decide
     * whether it counts as a media server.
     */
    public static final UDAServiceId CONTENT_DIRECTORY_SERVICE_ID = new UDAServiceId("ContentDirectory");

    private final Logger log = LoggerFactory.getLogger(CdsBrowser.class);

    /**
     * One thread, so a browse submitted while another runs waits in the queue behind it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds only the most recent submission; cancelBrowse and isBrowsing act on this one alone.
     */
    private Future<?> browseFuture;

    /**
     * Every listener notification from a browse is posted here, so ICdsResultListener methods run
     * on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IMediaFormatChecker mediaFormatChecker;

    /**
     * Volatile so that a clear made by onDeviceRemoved is seen by the thread calling browse.
     */
    private volatile Service service;
    private Device device;
    private ControlPoint controlPoint;
    /**
     * Set only by onDeviceRemoved and never cleared in this class, so every browse after a removal
     * throws.
     */
    private boolean deviceDisappeared;

    /**
     * Kept only for the log message in cancelBrowse.
     */
    private String currentDirectory;

    private ICdsDisconnectionListener disconnectionListener;

    private void notifyFailure(ICdsResultListener dl, String msg) {
        dl.onFailure(msg);
    }

    private void notifyStatus(ICdsResultListener dl, Browse.Status status) {
        dl.onStatus(status);
    }

    private void notifyResult(ICdsResultListener dl, List<CdsWrapperItem> ci, List<AudioTrack> audioTrackList, long totalCount) {
        dl.onResult(ci, audioTrackList, totalCount);
    }

    /**
     * Builds a Browse for the direct children of one container, requesting all properties ("*")
     * and at most amount entries starting at offset. Its three callbacks reach the listener only
     * through the post helpers or handleBrowseResult.
     */
    private Browse createBrowse(String directory, int offset, long amount, final ICdsResultListener dl) {
        Browse browse = new Browse(service, directory, BrowseFlag.DIRECT_CHILDREN, "*", offset, amount) {

            @Override
            public void updateStatus(Status status) {
                log.trace("Update status: {}", status);
                CdsBrowser.this.postStatus(status, dl);
            }

            @Override
            public void received(ActionInvocation actionInvocation, DIDLContent didl) {
                // TotalMatches is the server's count of all children, not just this page. For
                // example, offset 0 and amount 50 on a folder of 120 entries yields 50 DIDL
                // entries and totalCount 120, so the caller knows to ask for offset 50 next.
                ActionArgumentValue<Service> totalMatchesArg = actionInvocation.getOutput("TotalMatches");
                Object totalMatches = totalMatchesArg.getValue();
                // Stays 0 when the value is not an UnsignedIntegerFourBytes.
                long totalCount = 0;
                if (totalMatches instanceof UnsignedIntegerFourBytes) {
                    totalCount = ((UnsignedIntegerFourBytes)totalMatches).getValue();
                }
                log.debug("Receiving content completed: {} items, max = {}", didl.getCount(), totalCount);
                handleBrowseResult(didl, totalCount, dl);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                log.warn("Browse directory failure, {}", defaultMsg);
                CdsBrowser.this.postFailure(defaultMsg, dl);

            }
        };
        // The action is executed through this control point, so setControlPoint has to be called
        // before browse.
        browse.setControlPoint(controlPoint);
        return browse;
    }

    @Override
    public void onDeviceAdded(Device device) {
    }

    @Override
    public void onDeviceRemoved(Device device) {
        // Only removal of the device currently being browsed matters; other devices are ignored.
        if (device.equals(this.device)) {
            log.info("Current Media Server has disappeared from network!");
            deviceDisappeared = true;
            // Called directly on the thread delivering the removal, not through mainHandler, and
            // before device and service are cleared.
            if (disconnectionListener != null) {
                disconnectionListener.onDisconnected();
            }
            this.device = null;
            service = null;
        }
    }

    @Override
    public void cancelBrowse() {
        log.debug("Cancel browsing directory '{}'", currentDirectory);
        // Cancelling with interruption stops a running browse or keeps a queued one from starting.
        if (browseFuture != null ) {
            browseFuture.cancel(true);
        }
    }

    @Override
    public boolean isBrowsing() {
        // True from submission until the last submitted browse finishes, fails or is cancelled.
        return browseFuture != null && !browseFuture.isDone();
    }

    private static int compareByTitle(CdsWrapperItem obj1, CdsWrapperItem obj2) {
        ContainerWrapper cw1 = obj1.getItem();
        ContainerWrapper cw2 = obj2.getItem();
        // Plain String ordering, so it is case-sensitive: "Zebra" sorts before "apple".
        return cw1.getTitle().compareTo(cw2.getTitle());
    }

    /**
     * Wraps each container as a type-0 entry and returns them sorted by title.
     */
    private List<CdsWrapperItem> wrapContainers(Collection<Container> containers, Collection<Item> items) {
        List<CdsWrapperItem> res = new ArrayList<>();
        for (Container container: containers) {
            ContainerWrapper cw = new ContainerWrapper(container);
            res.add(new CdsWrapperItem(cw, 0));
        }
        Collections.sort(res, CdsBrowser::compareByTitle);
        return res;
    }

    /**
     * Keeps only MusicTrack items; tracks that CdsUtils.toAudioTrack rejects (no resource or an
     * empty URI) are logged and dropped, so the result can be shorter than the input.
     */
    private List<AudioTrack> toAudioTracks(Collection<Item> items) {
        List<AudioTrack> res = new ArrayList<>();
        for (Item item: items) {
            if (item instanceof MusicTrack) {
                MusicTrack track = (MusicTrack)item;
                AudioTrack audioTrack = null;
                try {
                    audioTrack = CdsUtils.toAudioTrack(track, mediaFormatChecker);
                } catch (ParseException e) {
                    log.error("Can't parse MusicTrack, {}", e.getMessage());
                    e.printStackTrace();
                }
                if (audioTrack != null) {
                    res.add(audioTrack);
                }
            }
        }
        return res;
    }

    @Override
    public void browse(String directory, int offset, long amount, ICdsResultListener dl) throws DeviceOfflineException {
        // Checked up front because every outcome, failure included, is reported through the
        // listener.
        if (dl == null) {
            throw new NullPointerException("listener can't be null");
        }
        // A device that has gone offline is reported by exception, whereas a missing service below
        // is reported asynchronously through the listener.
        if (deviceDisappeared) {
            log.warn("Trying to browse offline device");
            throw new DeviceOfflineException();
        }
        this.currentDirectory = directory;
        log.debug("Browse directory: {}, index: {}, count: {}", directory, offset, amount);
        if (service == null) {
            log.warn("Trying to browse CDS, but it seems that device was removed");
            CdsBrowser.this.postFailure("Browse directory failure", dl);
        } else {
            Browse browse = createBrowse(directory, offset, amount, dl);
            // Returns at once and results arrive later on the main thread; the previous future is
            // overwritten, not cancelled.
            browseFuture = this.executor.submit(browse);
        }
    }

    private void postFailure(String msg, ICdsResultListener dl) {
        mainHandler.post(() -> notifyFailure(dl, msg));
    }

    private void postStatus(Browse.Status status, ICdsResultListener dl) {
        mainHandler.post(() -> notifyStatus(dl, status));
    }

    /**
     * Builds the combined list in order: folders sorted by title, then tracks in server order. The
     * tracks list is also passed on its own, and the same track objects appear in both.
     */
    private void handleBrowseResult(DIDLContent didl, long totalCount, ICdsResultListener dl) {
        List<Container> containers = didl.getContainers();
        List<Item> items = didl.getItems();
        List<CdsWrapperItem> res = wrapContainers(containers, items);
        List<AudioTrack> tracks = toAudioTracks(items);
        for (AudioTrack track: tracks) {
            res.add(new CdsWrapperItem(track, 1));
        }
        // Posted so the listener sees the page on the main thread even though the conversion ran
        // inside the Browse callback.
        mainHandler.post(() -> notifyResult(dl, res, tracks, totalCount));
    }

    @Override
    public void setControlPoint(ControlPoint controlPoint) {
        log.debug("Control point was set");
        this.controlPoint = controlPoint;
    }

    @Override
    public void setDisconnectionListener(ICdsDisconnectionListener listener) {
        this.disconnectionListener = listener;
    }

    @Override
    public void dispose() {
        // After shutdownNow the executor rejects new submissions, so this instance cannot browse
        // again.
        cancelBrowse();
        executor.shutdownNow();
        disconnectionListener = null;
    }
}
