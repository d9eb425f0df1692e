/*
 * Lists search results whose items can be artists or audio tracks. onActivityCreated reads the
 * query from the "arg_query" argument and passes it to a SearchResultPresenter. A tapped artist
 * opens by its id through the navigator, and a tapped track goes through presenter checks that
 * choose how it plays or show an unsupported-track toast. onResume refreshes the presenter and
 * onDestroyView asks it to clear its history.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.dravovex.remote.R;
import com.dravovex.remote.domain.Artist;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.ui.presenters.SearchResultPresenter;
import com.dravovex.remote.ui.views.IBaseView;
import com.dravovex.remote.util.ToastUtils;

public class SearchResultsFragment extends BaseFragment<IBaseView, SearchResultPresenter> implements AdapterView.OnItemClickListener {

    @BindView(R.id.list_results)
    ListView mListResults;

    private BaseAdapter adapter;
    private String query;

    /**
     * Checks run in order. File availability and queue permission gate everything, then
     * canPlayTrack, then canRepeat, then canShuffle. Example: available, queueable, playable,
     * canRepeat false and canShuffle true leads to onPlayAll. Failing either gate shows the toast.
     */
    private void playAudioTrack(AudioTrack audioTrack) {
        if(audioTrack.isFileAvailable() && presenter.canAddToQueue(audioTrack)) {
            if(presenter.canPlayTrack(audioTrack)) {
                if(presenter.canRepeat()) {
                    presenter.onShuffleAll();
                } else if(presenter.canShuffle()) {
                    presenter.onPlayAll();
                } else {
                    presenter.openTrack(audioTrack);
                }
            } else {
                presenter.openTrack(audioTrack);
            }
        } else {
            ToastUtils.showToast(R.string.unsupported_track);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_results_full;
    }

    @Override
    protected int getMenuResId() {
        return Integer.MIN_VALUE;
    }

    @Override
    public SearchResultPresenter createPresenter() {
        return new SearchResultPresenter(navigator);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        mListResults.setOnItemClickListener(this);
        // An adapter held on the fragment is reattached to the newly created ListView; when it is
        // null the list is left without one.
        if(adapter != null) {
            mListResults.setAdapter(adapter);
        }
        // Without arguments the query stays unchanged and the presenter is not told about it.
        if(args != null) {
            query = args.getString("arg_query");
            presenter.onQueryChanged(query);
        }
    }

    @Override
    public void onDestroyView() {
        presenter.onClearHistory();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items that are neither Artist nor AudioTrack fall through both branches and the tap does
        // nothing.
        Object object = adapter.getItem(position);
        if(object instanceof Artist) {
            Artist artist = (Artist) object;
            long artistId = artist.getId();
            navigator.openArtist(artistId);
        } else if(object instanceof AudioTrack) {
            playAudioTrack((AudioTrack) object);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onRefresh();
    }

}
