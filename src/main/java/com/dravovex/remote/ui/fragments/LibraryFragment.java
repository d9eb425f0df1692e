/*
 * Hosts a tab strip and a view pager over the library pages, starting on the artists page unless
 * the arguments carry a tab index. The pager gets a fresh adapter each time the view is created.
 * The current page is saved on pause, but it is only reused when the fragment has no arguments,
 * since the arguments are read again on every view creation.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.dravovex.remote.R;
import com.dravovex.remote.ui.adapters.LibraryPagerAdapter;
import com.dravovex.remote.ui.presenters.LibraryPresenter;
import com.dravovex.remote.ui.views.ILibraryView;

public class LibraryFragment extends BaseFragment<ILibraryView, LibraryPresenter> {
  @BindView(R.id.tabs) TabLayout mTabs;
  @BindView(R.id.pager) ViewPager mPager;

  /**
   * Ordinal of the page to open, defaulting to the artists page.
   */
  private int selectedTab = LibraryPagerAdapter.Pages.ARTISTS.ordinal();

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_library;
  }

  @Override
  protected int getMenuResId() {
    return R.menu.menu_common;
  }

  @Override
  public LibraryPresenter createPresenter() {
    return new LibraryPresenter();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (getArguments() != null) {
      // If arguments exist but lack this key, getInt yields 0, so the first page is opened.
      selectedTab = getArguments().getInt("com.dravovex.util.CURRENT_TAB");
    }

    setupPager();
  }

  private void setupPager() {
    mPager.setAdapter(null);

    LibraryPagerAdapter adapter = new LibraryPagerAdapter(getChildFragmentManager());
    mPager.setAdapter(adapter);
    // Keeps up to three pages on each side of the current one alive off screen.
    mPager.setOffscreenPageLimit(3);
    mTabs.setupWithViewPager(mPager);
    mPager.setCurrentItem(selectedTab);
  }

  @Override
  public void onPause() {
    selectedTab = mPager.getCurrentItem();
    super.onPause();
  }

  public interface PagerReadyCallback {
    void onPagerReady(Fragment fragment);
  }
}
