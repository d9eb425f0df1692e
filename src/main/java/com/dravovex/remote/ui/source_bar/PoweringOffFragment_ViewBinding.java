/*
 * Wires PoweringOffFragment's text view: the constructor, reached through ButterKnife.bind, looks
 * up text_view and fails if the layout lacks it. unbind drops the fragment reference first, so a
 * second unbind throws.
 */
package com.dravovex.remote.ui.source_bar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class PoweringOffFragment_ViewBinding implements Unbinder {
	private PoweringOffFragment target;

	public PoweringOffFragment_ViewBinding(PoweringOffFragment target, View source) {
		this.target = target;

		target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
	}

	@Override
	public void unbind() {
		PoweringOffFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textView = null;
	}
}
