/*
 * Base for the app's MVP fragments. onAttach casts the host activity to each provider interface
 * and stores it, so the host must implement all of them or attaching fails with
 * ClassCastException. onCreateView inflates getLayoutId, binds views with ButterKnife and fetches
 * the network checker; onDestroyView unbinds them and drops that checker. Options menus are built
 * from getMenuResId, and the search and speaker actions go to the navigator. Subclasses reach
 * navigation, player, permissions and services through the protected fields.
 */
package com.dravovex.remote.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dravovex.remote.R;
import com.dravovex.remote.discovery.listener.IDeviceRegistryProvider;
import com.dravovex.remote.support.connectivity.INetworkChecker;
import com.dravovex.remote.support.permissionmanagment.IPermissionHandler;
import com.dravovex.remote.ui.ICdsBrowserProvider;
import com.dravovex.remote.ui.IDbManagerFactory;
import com.dravovex.remote.ui.INavbarMessagingProxyProvider;
import com.dravovex.remote.ui.INavbarToolbarIconControllerProvider;
import com.dravovex.remote.ui.INavigator;
import com.dravovex.remote.ui.INetworkCheckerProvider;
import com.dravovex.remote.ui.IPlayerProvider;
import com.dravovex.remote.ui.IRemoteDeviceManagerProvider;
import com.dravovex.remote.ui.ISearchServiceProvider;
import com.dravovex.remote.ui.IServiceProvider;
import com.dravovex.remote.ui.presenters.MvpLoaderPresenter;
import com.dravovex.remote.ui.views.IBaseView;
import com.dravovex.remote.ui.views.IMainView;
import com.dravovex.remote.ui.widgets.TextToast;
import com.dravovex.remote.util.ExternalNavigator;
import com.dravovex.remote.util.IExternalNavigator;

import java.lang.ref.WeakReference;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

public abstract class BaseFragment<V extends IBaseView, P extends MvpLoaderPresenter<V>>
    extends MvpFragment<V, P>
    implements IBaseView {
    /**
     * These provider fields are filled in onAttach. onDetach nulls some of them again.
     */
    protected IDbManagerFactory dbManagerFactory;
    protected INavigator navigator;
    protected IExternalNavigator externalNavigator;
    protected INetworkChecker networkChecker;
    protected IPlayerProvider playerProvider;
    protected ISearchServiceProvider searchServiceProvider;
    protected IRemoteDeviceManagerProvider remoteDeviceManagerProvider;
    protected IDeviceRegistryProvider deviceRegistryProvider;
    protected IServiceProvider serviceProvider;
    protected IPermissionHandler permissionHandler;
    protected ICdsBrowserProvider cdsBrowserProvider;
    protected INavbarMessagingProxyProvider navbarMessagingProxyProvider;
    protected INavbarToolbarIconControllerProvider toolbarIconController;
    protected INetworkCheckerProvider networkCheckerProvider;
    /**
     * The inflated layout, set in onCreateView. Subclasses use it for findViewById and
     * popBackIfNotRoot posts on it.
     */
    protected View rootView;

    private Unbinder unbinder;

    /**
     * Cached so that repeated calls with the same message id reuse one TextToast.
     */
    private TextToast toast;
    private IMainView mainView;

    /**
     * Does nothing while no context is attached. Showing message A twice reuses the cached toast,
     * while a later message B replaces it with a new one.
     */
    protected void showTextToast(int messageId)
    {
        Context context = getContext();
        if (context != null)
        {
            if ((null == this.toast) || (this.toast.getMessageResId() != messageId))
            {
                this.toast = new TextToast(context, messageId, Toast.LENGTH_SHORT);
            }
            this.toast.show();
        }
    }

    /**
     * Builds a new Toast on every call, with no reuse.
     */
    protected void showToastMessage(String message)
    {
        Context context = getContext();
        if (context != null)
        {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessage(int messageId)
    {
        showTextToast(messageId);
    }

    protected abstract int getLayoutId();

    protected abstract int getMenuResId();

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Each cast throws if the activity lacks that interface. ExternalNavigator also needs a
        // FragmentActivity.
        this.dbManagerFactory = (IDbManagerFactory) activity;
        this.navigator = (INavigator) activity;
        this.externalNavigator = new ExternalNavigator((FragmentActivity) activity);
        this.playerProvider = (IPlayerProvider) activity;
        this.permissionHandler = (IPermissionHandler) activity;
        this.searchServiceProvider = (ISearchServiceProvider) activity;
        this.remoteDeviceManagerProvider = (IRemoteDeviceManagerProvider) activity;
        this.cdsBrowserProvider = (ICdsBrowserProvider) activity;
        this.mainView = (IMainView) activity;
        this.deviceRegistryProvider = (IDeviceRegistryProvider) activity;
        this.navbarMessagingProxyProvider = (INavbarMessagingProxyProvider) activity;
        this.toolbarIconController = (INavbarToolbarIconControllerProvider) activity;
        this.networkCheckerProvider = (INetworkCheckerProvider) activity;
        this.serviceProvider = (IServiceProvider) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // With attachToRoot false, the container only supplies layout params; the framework adds
        // the view itself.
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        this.unbinder = ButterKnife.bind(this, this.rootView);
        // A clickable root consumes touches, so taps on empty areas do not reach views behind this
        // fragment.
        this.rootView.setClickable(true);

        FragmentActivity activity = getActivity();
        if (null != activity)
        {
            // Fetched for each created view and cleared again in onDestroyView.
            this.networkChecker = ((INetworkCheckerProvider) activity).getNetworkChecker();
        }

        return this.rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // MIN_VALUE + 1 keeps the existing menu untouched. MIN_VALUE clears it and inflates
        // nothing. Any other id clears it, inflates that menu and binds its speaker item.
        int menuId = getMenuResId();
        if (menuId != Integer.MIN_VALUE + 1)
        {
            menu.clear();
        }

        if (menuId != Integer.MIN_VALUE && menuId != Integer.MIN_VALUE + 1)
        {
            inflater.inflate(menuId, menu);

            this.toolbarIconController
                .getNavbarToolbarIconController()
                .bindMenuItem(0, menu.findItem(R.id.action_speaker));
        }
    }

    @Override
    public void onDestroyView()
    {
        // The null check skips unbinding when no binder was stored. Nulling the binder makes a
        // later call a no-op.
        super.onDestroyView();

        if (this.unbinder != null)
        {
            this.unbinder.unbind();
            this.unbinder = null;
        }

        this.networkChecker = null;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Drops these activity-derived references and the cached toast once the fragment is
        // detached.
        this.dbManagerFactory = null;
        this.navigator = null;
        this.externalNavigator = null;
        this.playerProvider = null;
        this.remoteDeviceManagerProvider = null;
        this.cdsBrowserProvider = null;
        this.toast = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Search opens search and speaker opens about, and both report the item as handled.
        // Anything else goes to the framework, which returns false.
        int id = item.getItemId();
        if (id == R.id.action_search)
        {
            this.navigator.openSearch();
            return true;
        }
        if (id == R.id.action_speaker)
        {
            this.navigator.openAbout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * post defers the check until the current callback has finished. Back navigation then happens
     * only if the navigator reports it can go back. This needs rootView, so it only works after
     * onCreateView.
     */
    public void popBackIfNotRoot()
    {
        this.rootView.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (BaseFragment.this.navigator.canNavigateBack())
                {
                    BaseFragment.this.navigator.navigateBack();
                }
            }
        });
    }

    @Override
    public WeakReference<LoaderManager> getLoaderManagerRef()
    {
        // A new weak reference is made on each call, so holders of it do not keep the
        // LoaderManager reachable.
        return new WeakReference<>(getLoaderManager());
    }
}
