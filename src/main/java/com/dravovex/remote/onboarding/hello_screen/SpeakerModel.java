/*
 * Lists the two models the hello screen offers, each tied to its display-name string resource.
 */
package com.dravovex.remote.onboarding.hello_screen;

import com.dravovex.remote.R;

/**
 * The speaker models onboarding can set up. The model travels between the steps as its name
 * resource id under the "Speaker_model_name_id" argument.
 */
public enum SpeakerModel {
    LSX(R.string.speaker_model_lsx),
    LS_50(R.string.speaker_model_ls50);

    /**
     * Also serves as the value passed between steps, so two models must not share an id.
     */
    private final int nameResId;

    SpeakerModel(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }
}
