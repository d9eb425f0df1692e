/*
 * Butter Knife binding that fills the search fragment's result list and nothing-found label from
 * the inflated view, throwing IllegalStateException if either id is missing. unbind clears both
 * fields and drops the target, so a second call throws.
 */
package com.dravovex.remote.integration.base.fragment.child;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravovex.remote.R;

public class SearchChildFragment_ViewBinding implements Unbinder
{
    private SearchChildFragment target;

    public SearchChildFragment_ViewBinding(SearchChildFragment target, View source)
    {
        this.target = target;

        target.mRecyclerContent = Utils.findRequiredViewAsType(source, R.id.recycler_search_result, "field 'mRecyclerContent'", RecyclerView.class);
        target.mTextNothingFound = Utils.findRequiredViewAsType(source, R.id.text_nothing_found, "field 'mTextNothingFound'", TextView.class);
    }

    @Override
    public void unbind()
    {
        SearchChildFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first marks the binding as spent for any later unbind.
        this.target = null;

        target.mRecyclerContent = null;
        target.mTextNothingFound = null;
    }
}
