/*
 * Contract for the Parcelable object an options menu is built for, exposing a title and subtitle.
 */
package com.dravovex.remote.support.optionsmenu;

import android.os.Parcelable;

public interface IOptionsMenuParcelableSource extends Parcelable {
    String getTitle();

    String getSubtitle();
}
