package com.dravovex.remote.firmware.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.source_bar.SourceBarLsxFragment;

/**
 * Source bar variant used while updating, with the mode selector locked.
 */
public class SourceBarLsxUpdatingFragment extends SourceBarLsxFragment {

    @BindView(R.id.radiogroup_mode)
    RadioGroup mRadioGroupMode;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Disabled after super so the parent's setup cannot re-enable it. The group and its child
        // buttons are disabled.
        mRadioGroupMode.setEnabled(false);
        for (int i = 0; i < mRadioGroupMode.getChildCount(); i++) {
            mRadioGroupMode.getChildAt(i).setEnabled(false);
        }
    }
}
