/*
 * View contract the presenter calls after each EQ settings change.
 */
package com.dravovex.remote.equalizer.screens.kef_signature;

import com.dravovex.remote.arch.IView;

public interface IKefAudioSignatureView extends IView {
    void updateSignatureState();
}
