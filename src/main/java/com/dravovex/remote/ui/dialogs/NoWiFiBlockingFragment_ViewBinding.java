/*
 * Binds the connect button to the fragment's mButtonConnect field and sends its clicks to
 * onConnectClick through a debouncing listener. unbind clears the field and the listener, and it
 * throws if called a second time.
 */
package com.dravovex.remote.ui.dialogs;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class NoWiFiBlockingFragment_ViewBinding implements Unbinder {
    private NoWiFiBlockingFragment target;

    private View sourceView;

    public NoWiFiBlockingFragment_ViewBinding(final NoWiFiBlockingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if R.id.button_connect is not in the layout, and the description
        // names the field and method in the error.
        view = Utils.findRequiredView(source, R.id.button_connect, "field 'mButtonConnect' and method 'onConnectClick'");
        target.mButtonConnect = Utils.castView(view, R.id.button_connect, "field 'mButtonConnect'", Button.class);
        // Kept so unbind can detach the click listener from the same view.
        sourceView = view;
        // DebouncingOnClickListener ignores repeated clicks that come in quick succession, so one
        // tap runs the action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConnectClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NoWiFiBlockingFragment target = this.target;
        // The target is set to null below, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fragment's reference so it no longer points at a view that has been released.
        target.mButtonConnect = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
