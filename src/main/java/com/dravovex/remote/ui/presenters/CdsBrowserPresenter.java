/*
 * Browses a UPnP content directory in pages of 500 entries and feeds the accumulated results to a
 * view. startBrowse records the container id and start index in the State, checks Wi-Fi and asks
 * the CDS browser to browse. The browser answers through onResult or onFailure, which replace or
 * extend the State lists and redraw the view. loadMore requests further pages until a short page
 * marks the end, and a parcelled State handed back through setState restores the browse position.
 * An offline device and a disconnection both open the now-playing screen.
 */
package com.dravovex.remote.ui.presenters;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.integration.remotelibrary.upnp.CdsWrapperItem;
import com.dravovex.remote.integration.remotelibrary.upnp.ContainerWrapper;
import com.dravovex.remote.integration.remotelibrary.upnp.DeviceOfflineException;
import com.dravovex.remote.integration.remotelibrary.upnp.ICdsBrowser;
import com.dravovex.remote.integration.remotelibrary.upnp.ICdsDisconnectionListener;
import com.dravovex.remote.integration.remotelibrary.upnp.ICdsResultListener;
import com.dravovex.remote.playback.player.IPlayerEventsListener;
import com.dravovex.remote.playback.player.IPlayerRequestHandler;
import com.dravovex.remote.playback.player.PlayerProxy;
import com.dravovex.remote.playback.player.SimplePlayerEventListener;
import com.dravovex.remote.playback.player.SimplePlayerRequestHandler;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.ui.ICdsBrowserProvider;
import com.dravovex.remote.ui.INavigator;
import com.dravovex.remote.ui.views.ICdsBrowserView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jupnp.support.contentdirectory.callback.Browse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class CdsBrowserPresenter extends BaseOptionsMenuPresenter<ICdsBrowserView>
        implements ICdsResultListener, ICdsDisconnectionListener {

    private final Logger logger = LoggerFactory.getLogger(CdsBrowserPresenter.class);
    private final ICdsBrowser cdsBrowser;
    private final IPlayerEventsListener playerEventListener;
    private final IPlayerRequestHandler playerRequestHandler;
    /**
     * Holds the browse position and the accumulated results; it is parcelable so it can be saved
     * and handed back through setState.
     */
    public static class State implements Parcelable {
        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
        private List<AudioTrack> audioTracks = new ArrayList<AudioTrack>();
        private List<CdsWrapperItem> items = new ArrayList<CdsWrapperItem>();
        /**
         * Number of items received so far, summed from page sizes rather than taken from the
         * server's total match.
         */
        private int totalCount = 0;
        private String query = "";
        private int startIndex = 0;
        /**
         * Set when the last page held fewer than 500 items; once it is true, loadMore stops asking
         * for more.
         */
        private boolean endOfList = false;

        public State() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in this order and the Parcel constructor reads them back in the
            // same order; changing one side without the other misreads every later field.
            dest.writeTypedList(audioTracks);
            dest.writeInt(totalCount);
            dest.writeTypedList(items);
            dest.writeString(query);
            dest.writeInt(startIndex);
            dest.writeByte((byte) (endOfList ? 1 : 0));
        }

        protected State(Parcel in) {
            audioTracks = in.createTypedArrayList(AudioTrack.CREATOR);
            totalCount = in.readInt();
            items = in.createTypedArrayList(CdsWrapperItem.CREATOR);
            query = in.readString();
            startIndex = in.readInt();
            endOfList = in.readByte() != 0;
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private final INavigator navigator;
    private INetworkChecker networkChecker;
    private State state;

    public CdsBrowserPresenter(ICdsBrowserProvider managerProvider,
                               INavigator navigator,
                               PlayerProxy cachedPlayer,
                               INetworkChecker networkChecker) {
        this.navigator = navigator;
        this.networkChecker = networkChecker;
        cdsBrowser = managerProvider.getCdsBrowser();
        playerEventListener = new PlayerEventListener();
        playerRequestHandler = new PlayerRequestHandlerListener();
        state = new State();
    }

    private void browseContainer(String objectId, int startIndex, int count) {
        try {
            cdsBrowser.browse(objectId, startIndex, count, this);
        } catch (DeviceOfflineException e) {
            navigator.openNowPlaying();
        }
    }

    /**
     * Returns false and shows a no-connection message when Wi-Fi is not connected; the message is
     * skipped if no view is attached, but the result is the same.
     */
    private boolean checkNetwork() {
        boolean result = true;
        if (!networkChecker.isConnectedToWifi()) {
            result = false;
            ICdsBrowserView view = getView();
            if (view != null) {
                view.showMessage(R.string.toast_no_internet_connection);
            }
        }
        return result;
    }

    @Override
    public void onResult(final List<CdsWrapperItem> itemList,
                         final List<AudioTrack> trackList,
                         final long totalMatch) {
        // This is computed before the view check, so the end of the list is tracked even when the
        // page is dropped for lack of a view.
        state.endOfList = itemList.size() < 500;
        final ICdsBrowserView view = getView();
        // Without a view, the page's items and tracks are discarded and the State keeps its old
        // lists.
        if (view != null) {
            view.hideProgress();
            view.hideErrorMessage();
            // Start index 0 replaces the lists and a later page appends. For example, a first page
            // of 500 followed by a page of 120 from index 500 leaves 620 items, with endOfList
            // true after the second page.
            if (state.startIndex == 0) {
                state.items = itemList;
                state.audioTracks = trackList;
                state.totalCount = itemList.size();
            } else if (state.startIndex > 0) {
                state.items.addAll(itemList);
                state.audioTracks.addAll(trackList);
                state.totalCount += itemList.size();
            }
            if (state.items.isEmpty()) {
                view.showError(R.string.cds_empty);
            } else {
                // The adapter is cleared and refilled with the whole accumulated list, not just
                // the new page.
                view.clearAdapter();
                view.showItems(state.items);
            }
        }
    }

    @Override
    public void onFailure(final String errorMessage) {
        logger.warn("Received error message - {}", errorMessage);
        ICdsBrowserView view = getView();
        if (view != null) {
            view.hideProgress();
            view.showItems(Collections.<CdsWrapperItem>emptyList());
            // An empty query means the root browse failed, which is reported as the server being
            // unavailable; a failure inside a named container reports that content as unavailable.
            if (TextUtils.isEmpty(state.query)) {
                view.showError(R.string.cds_media_server_not_available);
            } else {
                view.showError(R.string.cds_content_unavailable);
            }
        }
    }

    @Override
    public void onStatus(final Browse.Status status) {
    }

    @Override
    public void onDisconnected() {
        navigator.openNowPlaying();
    }

    public void registerListener() {
        cdsBrowser.setDisconnectionListener(this);
        throw null;
    }

    public void unregisterListener() {
        cdsBrowser.setDisconnectionListener(null);
        throw null;
    }

    public void startBrowse(String objectId, int startIndex) {
        // A request made while another browse is running is ignored and changes nothing in the
        // State.
        if (cdsBrowser.isBrowsing()) {
            return;
        }
        state.query = objectId;
        state.startIndex = startIndex;
        ICdsBrowserView view = getView();
        if (view != null) {
            view.clearAdapter();
            view.hideProgress();
            // A first page shows the progress indicator; a later page scrolls to the last item
            // instead.
            if (startIndex == 0) {
                view.showProgress();
            } else {
                view.scrollToLastItem();
            }
        }
        if (checkNetwork()) {
            // An empty object id browses the root container "0" from startIndex.
            if (TextUtils.isEmpty(objectId)) {
                browseContainer("0", startIndex, 500);
            } else {
                browseContainer(objectId, startIndex, 500);
            }
        }
    }

    public void openContainer(ContainerWrapper container) {
        if (checkNetwork()) {
            navigator.openContainer(container);
        }
    }

    public void stopBrowse() {
        cdsBrowser.cancelBrowse();
    }

    /**
     * Returns the live State object, so the caller sees later changes made by browsing.
     */
    public State getState() {
        return state;
    }

    public void loadMore() {
        if (!state.endOfList) {
            // The next page starts 500 after the current start index, matching the page size
            // startBrowse uses.
            startBrowse(state.query, state.startIndex + 500);
        }
    }

    public void setState(State newState) {
        // The new State's lists and position are taken as they are; the next loadMore continues
        // from its startIndex.
        state = newState;
    }

    private class PlayerRequestHandlerListener extends SimplePlayerRequestHandler {
    }

    private class PlayerEventListener extends SimplePlayerEventListener {
    }
}
