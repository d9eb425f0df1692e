/*
 * View contract for the speaker list; the presenter pushes each freshly loaded list through
 * showSpeakers.
 */
package com.dravovex.remote.my_speakers;

import com.dravovex.remote.arch.IView;
import com.dravovex.remote.domain.Speaker;

import java.util.List;

/**
 * View of the stored speaker list.
 */
public interface IMySpeakersView extends IView {
    void showSpeakers(List<Speaker> speakers);
}
