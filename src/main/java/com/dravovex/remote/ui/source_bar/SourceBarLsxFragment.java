/*
 * The same source bar with all its behaviour, on a different layout.
 */
package com.dravovex.remote.ui.source_bar;

import com.dravovex.remote.R;

public class SourceBarLsxFragment extends SourceBarFragment {

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_source_bar_lsx;
	}
}
