/*
 * Serves playlist entries by index and keeps a multi-selection as a list of ordinals read from
 * those entries. Selection is checked and toggled through the entry at an index, so the stored
 * ordinals, not the positions, decide what counts as selected. Inherits a pinned row position and
 * also keeps a separate pinned track id.
 */
package com.dravovex.remote.ui.adapters.provider;

import com.dravovex.remote.domain.MediaItemIdentifier;

import java.util.ArrayList;
import java.util.List;

public class PlaylistItemsDataProvider extends BaseSwipeableDataProvider {
    private List<MediaItemIdentifier> items;
    /**
     * Ordinals of the selected entries. getSelectedIds returns this same list, so callers see
     * later toggles and clears.
     */
    private ArrayList<Long> selectedIds = new ArrayList<>();
    /**
     * Compared against an item's track id in isPinnedItem. It is separate from the inherited
     * pinnedPosition, which holds a row index.
     */
    private long pinnedItemId = -1;

    public PlaylistItemsDataProvider(List<MediaItemIdentifier> items) {
        this.items = items;
    }

    public void clearSelection() {
        selectedIds.clear();
    }

    public int getItemCount() {
        return items.size();
    }

    public MediaItemIdentifier getItem(int index) {
        // An explicit bounds check puts the bad index into the exception message. For example,
        // index 5 with 3 items throws "index = 5".
        if (index < 0 || index >= getItemCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }

        return items.get(index);
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    public boolean isSelected(int index) {
        // There is no bounds check here, so an out-of-range index throws from List.get instead.
        return selectedIds.contains(items.get(index).getOrdinal());
    }

    public boolean isPinnedItem(MediaItemIdentifier item) {
        return pinnedItemId == item.getTrack().getId();
    }

    public void setItems(List<MediaItemIdentifier> items) {
        this.items = items;
    }

    public void toggleSelection(int index) {
        Long OrderId = items.get(index).getOrdinal();
        if (selectedIds.contains(OrderId)) {
            // The argument is a Long object, so remove(Object) is chosen and deletes the matching
            // ordinal value, not the element at that index.
            selectedIds.remove(OrderId);
        } else {
            selectedIds.add(OrderId);
        }
    }
}
