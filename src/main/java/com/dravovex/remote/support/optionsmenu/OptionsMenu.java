/*
 * Builds the list of actions an options menu offers for one kind of screen or item, keyed by
 * MenuType. The static create method dispatches to one private builder per type; each builder
 * stores the source and adds actions in display order, sometimes depending on the source's runtime
 * type and track state. After building, create calls bindPresenter and then onMenuTypeSet, and
 * createWithState adds onRestoreState after that. The itemMenu flag is set per type by create,
 * separately from the action list.
 */
package com.dravovex.remote.support.optionsmenu;

import android.os.Bundle;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.MediaItemIdentifier;
import com.dravovex.remote.domain.Playlist;
import com.dravovex.remote.ui.presenters.BaseOptionsMenuPresenter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class that represents available actions to be displayed in an options menu
 */
public class OptionsMenu {
    /**
     * True for menus about a single item. Types whose branch in create never calls setItemMenu
     * keep Java's default of false.
     */
    private boolean itemMenu;
    /**
     * The object the menu acts on. It stays null for QUEUE and CHOOSE_PLAYLIST menus, whose
     * builders never assign it.
     */
    private IOptionsMenuParcelableSource source;
    /**
     * Maps each action to whether it is enabled. LinkedHashMap keeps insertion order, so the menu
     * lists actions in the order the builder added them.
     */
    private Map<Action, Boolean> actions;

    /**
     * Private, so instances come only from the static factories. Each starts with an empty action
     * map.
     */
    private OptionsMenu() {
        new Bundle();
        actions = new LinkedHashMap<>();
    }

    /**
     * Adds the action as enabled. Putting an action that is already present overwrites its flag
     * but keeps its original position.
     */
    private void addAction(Action action) {
        actions.put(action, true);
    }

    /**
     * Unlike addAction, this lets an action be listed but disabled.
     */
    private void setActionEnabled(Action action, Boolean enabled) {
        actions.put(action, enabled);
    }

    /**
     * Adds exactly one favorite toggle, chosen by the track's current favorite state, and only
     * when the source is a MediaItemIdentifier. For any other source, including null, nothing is
     * added.
     */
    private void addFavoriteAction(IOptionsMenuParcelableSource menuSource) {
        if (menuSource instanceof MediaItemIdentifier) {
            if (((MediaItemIdentifier) menuSource).getTrack().isFavorite()) {
                addAction(Action.REMOVE_FROM_FAVORITES);
            } else {
                addAction(Action.ADD_TO_FAVORITES);
            }
        }
    }

    /**
     * Album menu: add to queue, replace queue, add to playlist, all enabled.
     */
    private static OptionsMenu albumMenu(IOptionsMenuParcelableSource source) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        optionsMenu.addAction(Action.ADD_TO_QUEUE);
        optionsMenu.addAction(Action.REPLACE_QUEUE);
        optionsMenu.addAction(Action.ADD_TO_PLAYLIST);

        return optionsMenu;
    }

    /**
     * Same three actions in the same order as albumMenu.
     */
    private static OptionsMenu artistMenu(IOptionsMenuParcelableSource source) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        optionsMenu.addAction(Action.ADD_TO_QUEUE);
        optionsMenu.addAction(Action.REPLACE_QUEUE);
        optionsMenu.addAction(Action.ADD_TO_PLAYLIST);

        return optionsMenu;
    }

    /**
     * Puts REMOVE_FROM_FAVORITES first without checking the track's state, since items in this
     * list are already favorites.
     */
    private static OptionsMenu favoritesItemMenu(IOptionsMenuParcelableSource source, final BaseOptionsMenuPresenter presenter) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        optionsMenu.addAction(Action.REMOVE_FROM_FAVORITES);
        optionsMenu.addAction(Action.ADD_TO_QUEUE);
        optionsMenu.addAction(Action.ADD_TO_PLAYLIST);
        return optionsMenu;
    }

    /**
     * Whole-favorites menu: queue actions only, no playlist action.
     */
    private static OptionsMenu favoritesMenu(IOptionsMenuParcelableSource source) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        optionsMenu.addAction(Action.ADD_TO_QUEUE);
        optionsMenu.addAction(Action.REPLACE_QUEUE);
        return optionsMenu;
    }

    /**
     * When the source is a track whose file is unavailable, the menu holds only REMOVE_FROM_QUEUE.
     * Otherwise it gets the favorite toggle, then add to playlist, go to album and go to artist.
     * For example, an available non-favorite track yields ADD_TO_FAVORITES, ADD_TO_PLAYLIST,
     * GO_TO_ALBUM, GO_TO_ARTIST.
     */
    private static OptionsMenu mediaPlayerMenu(IOptionsMenuParcelableSource source) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        if (source instanceof MediaItemIdentifier) {
            // The early return skips every later action, so an unplayable track can only be
            // removed.
            if (!((MediaItemIdentifier) source).getTrack().isFileAvailable()) {
                optionsMenu.addAction(Action.REMOVE_FROM_QUEUE);
                return optionsMenu;
            }
        }

        optionsMenu.addFavoriteAction(source);

        optionsMenu.addAction(Action.ADD_TO_PLAYLIST);
        optionsMenu.addAction(Action.GO_TO_ALBUM);
        optionsMenu.addAction(Action.GO_TO_ARTIST);
        return optionsMenu;
    }

    /**
     * Favorite toggle (for MediaItemIdentifier sources) first, then queue, playlist and
     * delete-from-playlist actions.
     */
    private static OptionsMenu playlistItemMenu(IOptionsMenuParcelableSource source, final BaseOptionsMenuPresenter presenter) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        optionsMenu.addFavoriteAction(source);
        optionsMenu.addAction(Action.ADD_TO_QUEUE);
        optionsMenu.addAction(Action.ADD_TO_PLAYLIST);
        optionsMenu.addAction(Action.DELETE_FROM_PLAYLIST);
        return optionsMenu;
    }

    /**
     * Requires a Playlist source. All four actions are always listed and carry an enabled flag
     * instead of being omitted.
     */
    private static OptionsMenu playlistMenu(IOptionsMenuParcelableSource source) {
        // instanceof is false for null, so a null source also throws here.
        if (!(source instanceof Playlist)) {
            throw new IllegalArgumentException("Source for this menu type must be an instance of Playlist!");
        }
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;

        Playlist playlist = (Playlist) source;
        boolean hasTracks = !playlist.hasNoTracks();
        boolean hasUri = !playlist.hasUri();

        // The flags are computed once above from the playlist. For example, an empty playlist
        // gives ADD_TO_QUEUE=false and REPLACE_QUEUE=false, while the two edit/delete entries take
        // the hasUri local.
        optionsMenu.setActionEnabled(Action.EDIT_PLAYLIST, hasUri);
        optionsMenu.setActionEnabled(Action.ADD_TO_QUEUE, hasTracks);
        optionsMenu.setActionEnabled(Action.REPLACE_QUEUE, hasTracks);
        optionsMenu.setActionEnabled(Action.DELETE_PLAYLIST, hasUri);
        return optionsMenu;
    }

    /**
     * Same unavailable-file early exit as mediaPlayerMenu. Otherwise it adds the same actions plus
     * REMOVE_FROM_QUEUE as the last entry.
     */
    private static OptionsMenu queueItemMenu(IOptionsMenuParcelableSource source) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        if (source instanceof MediaItemIdentifier) {
            if (!((MediaItemIdentifier) source).getTrack().isFileAvailable()) {
                optionsMenu.addAction(Action.REMOVE_FROM_QUEUE);
                return optionsMenu;
            }
        }
        optionsMenu.addFavoriteAction(source);
        optionsMenu.addAction(Action.ADD_TO_PLAYLIST);
        optionsMenu.addAction(Action.GO_TO_ALBUM);
        optionsMenu.addAction(Action.GO_TO_ARTIST);
        optionsMenu.addAction(Action.REMOVE_FROM_QUEUE);
        return optionsMenu;
    }

    /**
     * Takes no source, so the source field stays null for this menu.
     */
    private static OptionsMenu queueMenu() {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.addAction(Action.EDIT_QUEUE);
        optionsMenu.addAction(Action.CREATE_PLAYLIST);
        optionsMenu.addAction(Action.CLEAR_QUEUE);
        return optionsMenu;
    }

    /**
     * Favorite toggle, then queue and playlist actions.
     */
    private static OptionsMenu recentItemMenu(IOptionsMenuParcelableSource source) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        optionsMenu.addFavoriteAction(source);
        optionsMenu.addAction(Action.ADD_TO_QUEUE);
        optionsMenu.addAction(Action.ADD_TO_PLAYLIST);
        return optionsMenu;
    }

    /**
     * Same two queue actions as favoritesMenu.
     */
    private static OptionsMenu recentMenu(IOptionsMenuParcelableSource source) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        optionsMenu.addAction(Action.ADD_TO_QUEUE);
        optionsMenu.addAction(Action.REPLACE_QUEUE);
        return optionsMenu;
    }

    /**
     * Offers only ADD_TO_QUEUE.
     */
    private static OptionsMenu remoteMediaItemMenu(IOptionsMenuParcelableSource source) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        optionsMenu.addAction(Action.ADD_TO_QUEUE);
        return optionsMenu;
    }

    /**
     * Stores the source but adds no actions, leaving an empty action map.
     */
    private static OptionsMenu tidalAlbumAndPlaylistMenu(IOptionsMenuParcelableSource source) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        return optionsMenu;
    }


    /**
     * Favorite toggle, then add to queue and add to playlist.
     */
    private static OptionsMenu trackMenu(IOptionsMenuParcelableSource source, final BaseOptionsMenuPresenter presenter) {
        OptionsMenu optionsMenu = new OptionsMenu();
        optionsMenu.source = source;
        optionsMenu.addFavoriteAction(source);
        optionsMenu.addAction(Action.ADD_TO_QUEUE);
        optionsMenu.addAction(Action.ADD_TO_PLAYLIST);

        return optionsMenu;
    }

    /**
     * Every MenuType constant has a case here. The presenter is handed to some builders and then
     * to bindPresenter.
     */
    public static OptionsMenu create(MenuType menuType, IOptionsMenuParcelableSource source, final BaseOptionsMenuPresenter presenter) {
        OptionsMenu optionsMenu;
        // A null menuType makes the enum switch throw NullPointerException before any case is
        // reached.
        switch (menuType) {
            case ALBUM: {
                optionsMenu = albumMenu(source);
                // Only ALBUM sets itemMenu to false explicitly; ARTIST, QUEUE and the other
                // collection menus rely on the default.
                optionsMenu.setItemMenu(false);
                break;
            }
            case ARTIST: {
                optionsMenu = artistMenu(source);
                break;
            }
            case TRACK: {
                optionsMenu = trackMenu(source, presenter);
                optionsMenu.setItemMenu(true);
                break;
            }
            case QUEUE: {
                optionsMenu = queueMenu();
                break;
            }
            case QUEUE_ITEM: {
                optionsMenu = queueItemMenu(source);
                optionsMenu.setItemMenu(true);
                break;
            }
            case PLAYLIST: {
                optionsMenu = playlistMenu(source);
                break;
            }
            case PLAYLIST_ITEM: {
                optionsMenu = playlistItemMenu(source, presenter);
                optionsMenu.setItemMenu(true);
                break;
            }
            case FAVORITES: {
                optionsMenu = favoritesMenu(source);
                break;
            }
            case FAVORITES_ITEM: {
                optionsMenu = favoritesItemMenu(source, presenter);
                optionsMenu.setItemMenu(true);
                break;
            }
            case MEDIA_PLAYER: {
                optionsMenu = mediaPlayerMenu(source);
                break;
            }
            case REMOTE_MEDIA_ITEM: {
                optionsMenu = remoteMediaItemMenu(source);
                optionsMenu.setItemMenu(true);
                break;
            }
            // No actions are added and the source is not stored. The only effect is the item flag:
            // true for a MediaItemIdentifier, false otherwise (including null).
            case CHOOSE_PLAYLIST: {
                optionsMenu = new OptionsMenu();
                if (source instanceof MediaItemIdentifier) {
                    optionsMenu.setItemMenu(true);
                } else {
                    optionsMenu.setItemMenu(false);
                }
                break;
            }
            case RECENT: {
                optionsMenu = recentMenu(source);
                break;
            }
            case RECENT_ITEM: {
                optionsMenu = recentItemMenu(source);
                optionsMenu.setItemMenu(true);
                break;
            }
            case TIDAL_ALBUM_AND_PLAYLIST: {
                optionsMenu = tidalAlbumAndPlaylistMenu(source);
                break;
            }
            // Unreachable for current constants; it throws if a new MenuType is added without a
            // case.
            default:
                throw new RuntimeException("Invalid menu type");
        }
        // Runs after the actions are built, so these calls see a finished menu.
        optionsMenu.bindPresenter(presenter);
        optionsMenu.onMenuTypeSet(menuType);
        return optionsMenu;
    }

    /**
     * Builds exactly as create does, then applies the saved state, so state is restored after the
     * presenter and menu type are set.
     */
    public static OptionsMenu createWithState(MenuType type, IOptionsMenuParcelableSource source, final BaseOptionsMenuPresenter presenter, Bundle bundle) {
        OptionsMenu optionsMenu = OptionsMenu.create(type, source, presenter);
        optionsMenu.onRestoreState(bundle);
        return optionsMenu;
    }

    /**
     * No-op here; the third step in createWithState.
     */
    public void onRestoreState(Bundle bundle) {
    }

    /**
     * No-op here; called last by create.
     */
    public void onMenuTypeSet(MenuType menuType) {
    }

    /**
     * No-op here; called by create before onMenuTypeSet.
     */
    public void bindPresenter(final BaseOptionsMenuPresenter presenter) {
    }

    public boolean getItemMenu() {
        return itemMenu;
    }

    public void setItemMenu(boolean isItemMenu) {
        this.itemMenu = isItemMenu;
    }

    /**
     * Each action carries the string resource for its menu title.
     */
    public enum Action {
        PLAY_NOW(R.string.options_play_now),
        PLAY_NEXT(R.string.options_play_next),
        ADD_TO_QUEUE(R.string.options_add_to_queue),
        REPLACE_QUEUE(R.string.options_replace_queue),
        ADD_TO_PLAYLIST(R.string.options_add_to_playlist),
        ADD_TO_FAVORITES(R.string.options_add_to_favorites),
        DELETE_FROM_PLAYLIST(R.string.options_delete_from_playlist),
        EDIT_PLAYLIST(R.string.options_edit_playlist),
        DELETE_PLAYLIST(R.string.options_delete_playlist),
        REMOVE_FROM_FAVORITES(R.string.options_remove_from_favorites),
        CREATE_PLAYLIST(R.string.options_create_playlist),
        CLEAR_QUEUE(R.string.options_clear_queue),
        GO_TO_ALBUM(R.string.options_go_album),
        GO_TO_ARTIST(R.string.options_go_artist),
        REMOVE_FROM_QUEUE(R.string.options_remove_from_queue),
        EDIT_QUEUE(R.string.options_edit_queue);

        Action(int titleResId, int actionId) {

        }

        /**
         * The single-argument form passes 0 as actionId.
         */
        Action(int titleResId) {
            this(titleResId, 0);
        }
    }

    /**
     * Selects which builder create uses.
     */
    public enum MenuType {
        TRACK,
        ALBUM,
        ARTIST,
        QUEUE,
        QUEUE_ITEM,
        PLAYLIST,
        PLAYLIST_ITEM,
        FAVORITES,
        FAVORITES_ITEM,
        MEDIA_PLAYER,
        CHOOSE_PLAYLIST,
        RECENT,
        RECENT_ITEM,
        REMOTE_MEDIA_ITEM,
        TIDAL_ALBUM_AND_PLAYLIST
    }
}
