/*
 * Puts every navigation request behind one interface, so a screen can move to library views,
 * playback, the queue, search, a device or an options menu without knowing the host that carries
 * it out. The interface holds no state and sets no order of calls.
 */
package com.dravovex.remote.ui;

import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.integration.remotelibrary.upnp.ContainerWrapper;
import com.dravovex.remote.support.optionsmenu.IOptionsMenuParcelableSource;
import com.dravovex.remote.support.optionsmenu.OptionsMenu;
import com.dravovex.remote.ui.presenters.BaseOptionsMenuPresenter;

import java.util.ArrayList;

import org.jupnp.model.meta.Device;

/**
 * Screen changes the library and player screens ask of their host activity.
 */
public interface INavigator {

    boolean canNavigateBack();

    void navigateBack();

    void openAbout();

    void openSearch();

    void openNowPlaying();

    void openQueue();

    void openSpeakerMenu();

    void openAlbum(long id);

    void openArtist(long artistId);

    void openContainer(ContainerWrapper container);

    void playTrack(AudioTrack track);

    void showDevice(Device device);

    void showFavourites();

    void showPlaylists();

    void showRecent();

    /**
     * Takes the full playlist list along with the chosen playlist, so the details screen receives
     * both in one call.
     */
    void showPlaylistDetails(Playlist playlist, ArrayList<Playlist> allPlaylists);

    void showOptionsMenu(OptionsMenu.MenuType menuType, IOptionsMenuParcelableSource source,
                         BaseOptionsMenuPresenter presenter);
}
