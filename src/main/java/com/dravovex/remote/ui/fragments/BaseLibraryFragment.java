/*
 * Adds a progress bar to library list fragments. onCreateView inflates and binds the subclass
 * layout itself without calling the base version. showProgress and hideProgress toggle the bar and
 * ignore the call when it is not bound. The bar is hidden when the view is destroyed, and the
 * common menu is the default.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.presenters.MvpLoaderPresenter;
import com.dravovex.remote.ui.views.IBaseView;

public abstract class BaseLibraryFragment<V extends IBaseView, P extends MvpLoaderPresenter<V>>
    extends BaseFragment<V, P> {
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    public void hideProgress() {
        // The null check covers calls made before binding or after the field is cleared.
        if (this.mProgressBar != null) {
            this.mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, this.rootView);
        this.rootView.setClickable(true);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base cleanup; it is a no-op if the bar is no longer bound.
        hideProgress();
    }

    public void showProgress() {
        if (this.mProgressBar != null) {
            this.mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getMenuResId() {
        // Default menu for library screens; subclasses may override it.
        return R.menu.menu_common;
    }
}
