/*
 * Narrows Presenter to IEqualizerModeIView views and declares no members of its own.
 */
package com.dravovex.remote.equalizer.screens.eq_container;

import com.dravovex.remote.arch.Presenter;

public interface IEqualizerModePresenter extends Presenter<IEqualizerModeIView> {
}
