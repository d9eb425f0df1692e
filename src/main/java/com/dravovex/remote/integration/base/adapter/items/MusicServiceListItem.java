/*
 * Common contract for parcelable list entries: each reports its container type and display title.
 */
package com.dravovex.remote.integration.base.adapter.items;

import android.os.Parcelable;

import com.dravovex.remote.integration.base.ContainerType;

public interface MusicServiceListItem extends Parcelable {
    ContainerType getContainerType();

    String getTitle();
}
