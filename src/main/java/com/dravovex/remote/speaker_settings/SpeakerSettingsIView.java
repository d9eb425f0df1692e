package com.dravovex.remote.speaker_settings;

import com.dravovex.remote.arch.IView;

/**
 * The view that shows/controls speaker settings.
 * It implements the View part of MVP.
 */
public interface SpeakerSettingsIView extends IView {


}
