/*
 * Base fragment that builds its view from getLayoutId and binds it with ButterKnife. Once the view
 * exists, it fetches or creates its presenter through a BaseViewModel scoped to the fragment and
 * attaches itself as view and lifecycle. The presenter outlives view destruction and configuration
 * changes: onDestroyView detaches it, each new view attaches it again, and onFirstViewAttached
 * runs only when the presenter was just created.
 */
package com.dravovex.remote.arch;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.dravovex.remote.R;
import com.dravovex.remote.ui.dialogs.AlertDialogFragment;
import android.net.Uri;

import java.util.List;

/*
   Base fragment that keeps its presenter in a BaseViewModel and binds its views with ButterKnife.
 */

public abstract class BaseFragment<V extends IView, P extends Presenter<V>> extends Fragment implements IView {

    protected P presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    public void openBrowser(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        DialogFragment alertDialog = AlertDialogFragment.newTitleInstance(R.string.dialog_cannot_open_browser);
        if (!tryStartActivity(intent)) {
            // The dialog is shown through the host activity's fragment manager with no tag.
            alertDialog.show(getActivity().getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with onViewCreated. The presenter lives in the ViewModel, so a fragment on the
        // back stack reattaches it when its view is rebuilt.
        presenter.detachLifecycle(getLifecycle());
        presenter.detachView();
    }

    protected abstract int getLayoutId();

    public boolean tryStartActivity(Intent intent) {
        // Needs the fragment to be attached to an activity, since getActivity is used without a
        // check.
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = activities.size() > 0;
        if (isIntentSafe) {
            getActivity().startActivity(intent);
        }
        return isIntentSafe;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseViewModel<V, P> vm = ViewModelProviders.of(this).get(BaseViewModel.class);

        boolean firstViewAttach = false;
        if (vm.getPresenter() == null) {
            vm.setPresenter(createPresenter());
            firstViewAttach = true;
        }

        presenter = vm.getPresenter();
        //noinspection unchecked
        presenter.attachLifecycle(getLifecycle());
        final V v = (V) this;
        presenter.attachView(v);

        // True only when this call created the presenter, so setup done in onFirstViewAttached is
        // not repeated after the view is recreated or the screen rotates.
        if(firstViewAttach) {
            presenter.onFirstViewAttached();
        }
    }

    protected abstract P createPresenter();

    @Override
    public LifecycleRegistry getLifecycle() {
        // The fragment's own registry, which receives the lifecycle events.
        return (LifecycleRegistry) super.getLifecycle();
    }

}
