/*
 * Butter Knife binding for the search category header's view holder; the constructor looks up the
 * required title TextView, and findRequiredViewAsType throws IllegalStateException naming the
 * field if the id is missing.
 */
package com.dravovex.remote.integration.base.adapter.items;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class MusicServiceSearchCategoryHeader$ViewHolder_ViewBinding implements Unbinder
{

    public MusicServiceSearchCategoryHeader$ViewHolder_ViewBinding(MusicServiceSearchCategoryHeader.ViewHolder target, View source)
    {
        Utils.findRequiredViewAsType(source, R.id.text_search_category_title, "field 'textTitle'", TextView.class);
        throw null;
    }

    @Override
    public void unbind()
    {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
