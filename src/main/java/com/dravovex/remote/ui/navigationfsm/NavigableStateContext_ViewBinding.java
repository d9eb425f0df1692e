/*
 * Binder for NavigableStateContext whose constructor requires a toolbar view in the source and
 * whose unbind always throws IllegalStateException.
 */
package com.dravovex.remote.ui.navigationfsm;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class NavigableStateContext_ViewBinding implements Unbinder {
    public NavigableStateContext_ViewBinding(NavigableStateContext target, View source) {
        // Throws, naming the field, if R.id.toolbar is missing or is not a Toolbar.
        Toolbar toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
