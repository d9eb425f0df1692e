/*
 * Fragment that shows the equalizer profile chooser as a list. newInstance packs the profiles,
 * current profile id and chooser type into arguments; onCreate reads them back and, if no list
 * came in, subscribes to the activity's profile manager and asks it to load. onViewCreated builds
 * the adapter from a copy of the list, with the host activity as owner and whatever delegate
 * setDelegate stored. onDestroyView disposes the subscription, and a tap on the empty space around
 * the list hides the chooser.
 */
package com.dravovex.remote.ui.options_menu;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.R;
import com.dravovex.remote.arch.BaseActivity;
import com.dravovex.remote.arch.BaseFragment;
import com.dravovex.remote.arch.IView;
import com.dravovex.remote.domain.EqProfilesBundle;
import com.dravovex.remote.domain.EqSettingsProfile;
import com.dravovex.remote.persistence.interactors.IEqProfileManager;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EqProfileChooserFragment extends BaseFragment<IView, EqProfileChooserPresenter> {

    @BindView(R.id.recycler_options)
    RecyclerView mRecyclerOptions;
    /**
     * getLayoutId switches on this, so it throws NullPointerException if no type came in the
     * arguments.
     */
    private EqProfileChooserType chooserType;
    /**
     * Comes from the arguments or from onProfilesLoaded; setupRecycler copies it, so it must be
     * non-null by the time the view is created.
     */
    private List<EqSettingsProfile> profiles;
    private IEqProfileChooserDelegate delegate;
    private RecyclerView.Adapter adapter;
    private Disposable profileSubscription;
    private long currentProfileId;

    public static EqProfileChooserFragment newInstance(List<EqSettingsProfile> profiles, long currentProfileId, EqProfileChooserType chooserType) {
        EqProfileChooserFragment fragment = new EqProfileChooserFragment();
        Bundle args = new Bundle();
        // The raw cast needs the caller's list to be an ArrayList; any other List implementation
        // fails here with ClassCastException.
        args.putParcelableArrayList("KEY_SOURCE", (ArrayList)profiles);
        args.putSerializable("KEY_CHOOSER_TYPE", chooserType);
        args.putLong("CURRENT_PROFILE_ID", currentProfileId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        switch (chooserType) {
            case TOP_WITH_BUTTON:
                return R.layout.fragment_eq_profile_chooser_top;
            case BOTTOM:
                return R.layout.fragment_eq_profile_chooser_bottom;
            default:
                // Reached only for an enum constant that has no layout listed here.
                throw new RuntimeException("Layout resource not specified for chooser type: " + chooserType.name());
        }
    }

    @Override
    protected EqProfileChooserPresenter createPresenter() {
        return new EqProfileChooserPresenter();
    }

    /**
     * Call before the view is created: setupRecycler hands the adapter the delegate held at that
     * moment, and later calls do not reach the adapter.
     */
    public void setDelegate(IEqProfileChooserDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments();
    }

    private void subscribeToProfiles() {
        // A list from the arguments skips the profile manager entirely.
        if (profiles == null) {
            IEqProfileManager epm = ((BaseActivity)getActivity()).getEqProfileManager();
            profileSubscription = epm.getProfilesObservable().subscribe(this::onProfilesLoaded);
            epm.loadProfiles();
        }
    }

    private void readArguments() {
        Bundle args = getArguments();
        // With no arguments, profiles stays null and triggers the load, while chooserType stays
        // null.
        if (args != null) {
            profiles = args.getParcelableArrayList("KEY_SOURCE");
            currentProfileId = args.getLong("CURRENT_PROFILE_ID");
            chooserType = (EqProfileChooserType) args.getSerializable("KEY_CHOOSER_TYPE");
        }
        subscribeToProfiles();
    }

    private void setupRecycler() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // A copy is passed because the adapter appends its create-new row to the list it gets; the
        // host activity must implement IEqProfileChooserOwner or the cast throws
        // ClassCastException.
        adapter = new EqProfileChooserAdapter(chooserType, new ArrayList<>(profiles), currentProfileId, (IEqProfileChooserOwner)getActivity(), delegate);
        mRecyclerOptions.setLayoutManager(llm);
        mRecyclerOptions.addItemDecoration(new KefDividerItemDecoration(getContext(), 0, true, true));
        mRecyclerOptions.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // No subscription exists when the list came from the arguments, hence the null check;
        // disposing stops onProfilesLoaded after the view is gone.
        if (profileSubscription != null) {
            profileSubscription.dispose();
            profileSubscription = null;
        }
    }

    @OnClick(R.id.view_empty_space)
    public void onEmptySpaceClick() {
        ((IEqProfileChooserOwner)getActivity()).hideEqSettingsChooser(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether the activity is being recreated for a configuration change.
        outState.putBoolean("com.dravovex.util.FRAGMENT_IS_CHANGING_CONFIGURATION", getActivity().isChangingConfigurations());
    }

    private void onProfilesLoaded(EqProfilesBundle bundle) throws Exception {
        // Replaces only the field; an adapter already built keeps its own copy and is not
        // refreshed.
        profiles = bundle.getProfiles();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // profiles must be set by now, from the arguments or a load that has already delivered,
        // since copying a null list in setupRecycler throws.
        setupRecycler();
    }
}
