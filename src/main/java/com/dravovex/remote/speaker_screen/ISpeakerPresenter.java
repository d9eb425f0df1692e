package com.dravovex.remote.speaker_screen;

import com.dravovex.remote.arch.Presenter;

/**
 * The utility to deal with presentation logic
 * of the speaker screen
 */

public interface ISpeakerPresenter extends Presenter<ISpeakerIView> {
}
