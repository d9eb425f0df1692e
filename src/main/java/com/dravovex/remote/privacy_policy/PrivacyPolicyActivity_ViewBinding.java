/*
 * Binds views from a layout root into fields of a PrivacyPolicyActivity and routes clicks on the
 * agree button to its onAgreeClicked; unbind later clears those fields and the listener, and may
 * run only once per binding.
 */
package com.dravovex.remote.privacy_policy;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
    private PrivacyPolicyActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View viewButtonIAgree;

    public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
        this.target = target;

        View view;
        target.topText = Utils.findRequiredViewAsType(source, R.id.text_with_policy_link, "field 'topText'", TextView.class);
        target.textIHaveRead = Utils.findRequiredViewAsType(source, R.id.text_i_have_read, "field 'textIHaveRead'", TextView.class);
        target.checkIHaveReadConditions = Utils.findRequiredViewAsType(source, R.id.check_i_have_read, "field 'checkIHaveReadConditions'", CheckBox.class);
        // Looked up as a plain View first because it serves both the field and the click listener.
        view = Utils.findRequiredView(source, R.id.button_i_agree, "field 'buttonIAgree' and method 'onAgreeClicked'");
        target.buttonIAgree = Utils.castView(view, R.id.button_i_agree, "field 'buttonIAgree'", Button.class);
        viewButtonIAgree = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAgreeClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PrivacyPolicyActivity target = this.target;
        // Nulling target first makes a second unbind throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topText = null;
        target.textIHaveRead = null;
        target.checkIHaveReadConditions = null;
        target.buttonIAgree = null;

        // Removes the listener, which holds a reference to the activity.
        viewButtonIAgree.setOnClickListener(null);
        viewButtonIAgree = null;
    }
}
