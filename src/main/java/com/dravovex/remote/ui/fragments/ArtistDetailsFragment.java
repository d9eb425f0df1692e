/*
 * Shows one artist: a header with name, counts and artwork, plus an expandable list of albums with
 * their tracks. onViewCreated builds a linear list whose adapter is wrapped by an expandable item
 * manager over a data provider that starts empty. Each onResume with arguments passes the artist
 * id to the presenter, fills the header and asks for tracks; shuffleTracks runs on every resume.
 * Album overflow clicks and the toolbar artist action open an options menu through the navigator,
 * with the presenter as its handler. The play-all button calls presenter.playAllTracks.
 */
package com.dravovex.remote.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.domain.Album;
import com.dravovex.remote.domain.AlbumWithTracks;
import com.dravovex.remote.domain.Artist;
import com.dravovex.remote.domain.AudioTrack;
import com.dravovex.remote.support.optionsmenu.OptionsMenu;
import com.dravovex.remote.ui.adapters.ArtistDetailsAdapter;
import com.dravovex.remote.ui.adapters.provider.ArtistDetailsDataProvider;
import com.dravovex.remote.ui.presenters.ArtistDetailsPresenter;
import com.dravovex.remote.ui.views.IArtistDetailsView;
import com.dravovex.remote.ui.widgets.KefDividerItemDecoration;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.io.File;
import java.util.ArrayList;

public class ArtistDetailsFragment extends BaseFragment<IArtistDetailsView, ArtistDetailsPresenter> implements IArtistDetailsView,
                                                                                                               ArtistDetailsAdapter.IArtistDetailsClickListener
{

    @BindView(R.id.recycler_artist_details)
    RecyclerView mRecyclerArtists;

    @BindView(R.id.image_art)
    ImageView mImageArt;
    @BindView(R.id.text_title)
    TextView mTextArtistName;
    @BindView(R.id.text_subtitle)
    TextView mTextAlbumsCount;

    /**
     * Only set when the artist has a non-empty art path; otherwise it keeps its previous value.
     * When it is empty, bindArtistHeader loads the placeholder drawable instead.
     */
    private String artPath;

    private ArtistDetailsAdapter adapter;
    /**
     * The manager's wrapping adapter is what the RecyclerView is given. The inner adapter is never
     * set on the view directly.
     */
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Maps the flat list positions to album groups and their track children. It is created fresh
     * in setupRecyclerView.
     */
    private RecyclerViewExpandableItemManager itemManager;
    private RecyclerView.LayoutManager layoutManager;
    private ArtistDetailsDataProvider dataProvider;

    /**
     * Wired by the generated binding through a debouncing listener.
     */
    @OnClick(R.id.button_play_all)
    public void onPlayAllClick(View view)
    {
        presenter.playAllTracks();
    }

    /**
     * The presenter is passed with the item, so the menu's actions are handled by the presenter.
     */
    @Override
    public void onAlbumMenuClick(AlbumWithTracks item)
    {
        this.navigator.showOptionsMenu(OptionsMenu.MenuType.ALBUM, item, presenter);
    }

    @Override
    public void onAlbumItemClick(Album album)
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public ArtistDetailsPresenter createPresenter()
    {
        return null;
    }

    @Override
    public void onDestroyView()
    {
        // Called before super, so it runs while the views are still bound. The base onDestroyView
        // then unbinds them and clears the network checker.
        this.presenter.addToQueue();
        super.onDestroyView();
    }

    @Override
    public void onTrackClick(
        AudioTrack audioTrack, int position, int indexInAlbum)
    {
        this.playerProvider.getPlayerProxy();
        // always ends in a NullPointerException
        throw null;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_artist_details;
    }

    @Override
    protected int getMenuResId()
    {
        return R.menu.menu_artist;
    }

    /**
     * Only the artist action is handled here, and it uses whatever artist the presenter holds at
     * that moment. Other items fall through to the base, which handles search and speaker.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_artist_menu)
        {
            this.navigator.showOptionsMenu(OptionsMenu.MenuType.ARTIST, this.presenter.getArtist(), this.presenter);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_artist_menu);
        if (item != null)
        {
            // 255 is a Drawable's full alpha, so the icon is drawn fully opaque every time the
            // menu is prepared.
            item.getIcon().setAlpha(255);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Without arguments, only shuffleTracks runs. If the key is absent, Bundle.getLong returns
        // 0.
        Bundle arguments = getArguments();
        if (null != arguments)
        {
            long artistId = arguments.getLong("com.dravovex.util.ARTIST_ID");

            // The id goes to the presenter before bindArtistHeader reads presenter.getArtist and
            // before loadTracks.
            this.presenter.onTrackClicked(artistId);
            bindArtistHeader();
            this.presenter.loadTracks();
        }

        this.presenter.shuffleTracks();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();

    }

    /**
     * With no artist, both texts are hidden, but artwork is still loaded from the last artPath or
     * the placeholder. For example, an empty artPath loads the drawable directly, while a path
     * whose file fails to load falls back to the same drawable through error().
     */
    private void bindArtistHeader()
    {
        if (null == presenter.getArtist())
        {
            this.mTextArtistName.setVisibility(View.GONE);
            this.mTextAlbumsCount.setVisibility(View.GONE);
        }
        else
        {
            Artist artist = presenter.getArtist();

            this.mTextArtistName.setVisibility(View.VISIBLE);
            this.mTextAlbumsCount.setVisibility(View.VISIBLE);

            this.mTextArtistName.setText(artist.getName());
            this.mTextAlbumsCount.setText(artist.formatCounts(", "));

            String artistArtPath = artist.getArtistArtPath();
            if (!TextUtils.isEmpty(artistArtPath))
            {
                this.artPath = artistArtPath;
            }
        }

        Picasso picasso = KefRemoteApplication.getPicasso();

        RequestCreator artReq;
        if (!TextUtils.isEmpty(this.artPath))
        {
            artReq = picasso.load(new File(this.artPath))
                            .error(R.drawable.new_aux_on);
        }
        else
        {
            artReq = picasso.load(R.drawable.new_aux_on);
        }

        // fit() waits until the image view has been measured and scales the image to its bounds.
        // centerCrop fills those bounds and trims the overflow.
        artReq.fit()
              .centerCrop()
              .into(this.mImageArt);
    }

    /**
     * Clears the old manager, adapters and layout manager and detaches them from the view, so
     * every call builds a fresh chain.
     */
    private void setupRecyclerView()
    {
        this.itemManager = null;
        this.adapter = null;
        this.wrappedAdapter = null;
        this.layoutManager = null;

        // Turns off split touch dispatch, so one gesture goes to a single child instead of several
        // rows at once.
        this.mRecyclerArtists.setMotionEventSplittingEnabled(false);

        this.mRecyclerArtists.setAdapter(null);
        this.mRecyclerArtists.setLayoutManager(null);
        this.mRecyclerArtists.setItemAnimator(null);

        int spacingInPixels = (int) getResources().getDimension(R.dimen.margin_default);
        this.mRecyclerArtists.addItemDecoration(new KefDividerItemDecoration(getContext(), spacingInPixels, false, false));

        //RecyclerView Layout
        this.layoutManager = new LinearLayoutManager(getActivity());

        // A null saved state means the expansion state is not restored. Every group is opened by
        // expandAll after wrapping.
        this.itemManager = new RecyclerViewExpandableItemManager(null);

        //Adapter设置数据
        this.dataProvider = new ArtistDetailsDataProvider(new ArrayList<>());
        // Uses the player proxy from playerProvider, which onAttach sets, so this must run while
        // the fragment is attached.
        this.adapter = new ArtistDetailsAdapter(this.itemManager, this.dataProvider, this, this.playerProvider.getPlayerProxy());

        this.wrappedAdapter = this.itemManager.createWrappedAdapter(this.adapter);
        this.itemManager.expandAll();


        // Change animations are disabled, so item updates rebind in place instead of cross-fading.
        final SimpleItemAnimator animator = new RefactoredDefaultItemAnimator();

        animator.setSupportsChangeAnimations(false);
        this.mRecyclerArtists.setLayoutManager(this.layoutManager);
        this.mRecyclerArtists.setAdapter(this.wrappedAdapter);
        this.mRecyclerArtists.setItemAnimator(animator);
        // Adapter changes may re-lay out the RecyclerView itself, because its size is not declared
        // fixed.
        this.mRecyclerArtists.setHasFixedSize(false);

        // Runs last, after the layout manager, wrapped adapter and animator are set on the view.
        this.itemManager.attachRecyclerView(this.mRecyclerArtists);
    }

}
