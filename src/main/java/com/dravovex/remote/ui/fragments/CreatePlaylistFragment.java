/*
 * A form for a new playlist with a name and an optional cover image. createPresenter passes the
 * presenter any items to add from the arguments. The Done menu item is enabled only while the
 * trimmed name is non-empty; when tapped, it passes that name to the presenter and asks it to
 * create the playlist. A cover is chosen in an external picker launched with request code 0. The
 * returned URI string becomes selectedImagePath and is passed to the presenter as the description,
 * and clearing the cover reverses this. The path is saved in the instance state and shown again
 * after recreation.
 */
package com.dravovex.remote.ui.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.R;
import com.dravovex.remote.ui.presenters.CreatePlaylistPresenter;
import com.dravovex.remote.ui.views.ICreatePlaylistView;
import com.dravovex.remote.util.IntentUtils;
import com.dravovex.remote.util.KeyboardUtil;

import java.util.ArrayList;

public class CreatePlaylistFragment extends BaseFragment<ICreatePlaylistView, CreatePlaylistPresenter> implements ICreatePlaylistView {
    @BindView(R.id.edit_playlist_name)
    EditText mEditPlaylistName;
    @BindView(R.id.image_playlist_cover)
    ImageView mImagePlaylistCover;
    @BindView(R.id.toolbar_create_playlist)
    Toolbar mToolbar;
    @BindView(R.id.text_toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.button_clear_playlist_cover)
    ImageButton mButtonClearCover;
    @BindView(R.id.button_change_playlist_cover)
    Button mButtonChangeCover;

    /**
     * The picked cover's URI as a string, or null when no cover is set; the same string is the
     * presenter's description.
     */
    private String selectedImagePath;


    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.drawable.image_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackIfNotRoot();
            }
        });
        mToolbar.inflateMenu(R.menu.menu_create_playlist);
        mToolbarTitle.setText(R.string.text_new_playlist);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the Done item is handled here; returning false for other items leaves them
                // to other handlers.
                if (item.getItemId() == R.id.action_done) {
                    KeyboardUtil.hideKeyboard(getView());
                    // The name is trimmed the same way as in the enable check, so surrounding
                    // spaces never reach the presenter.
                    final String playlistName = mEditPlaylistName.getText().toString().trim();
                    presenter.setPlaylistName(playlistName);
                    presenter.createPlaylist();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_playlist;
    }

    @Override
    protected @MenuRes
    int getMenuResId() {
        return R.menu.menu_create_playlist;
    }

    @Override
    public void showDuplicateNameError() {
        showMessage(R.string.text_playlist_duplicate_name);
    }

    @Override
    public CreatePlaylistPresenter createPresenter() {
        final Bundle arguments = getArguments();
        // Without arguments, the presenter receives null for the items to add.
        ArrayList items = null;
        if (arguments != null) {
            items = arguments.getParcelableArrayList("com.dravovex.util.ITEMS_TO_ADD");
        }
        return new CreatePlaylistPresenter(dbManagerFactory.getPlaylistManager(), items);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both picker launches use request code 0; a cancelled pick, missing data or any other
        // request goes to super.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            final Uri imageUri = data.getData();
            selectedImagePath = imageUri.toString();
            // The read permission is persisted, when the picker allows it, so the cover URI is
            // still readable after the picker's grant ends.
            persistImagePermission(data);
            showSelectedCover();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showSelectedCover() {
        mImagePlaylistCover.setImageURI(Uri.parse(selectedImagePath));
        mImagePlaylistCover.setVisibility(View.VISIBLE);
        mButtonClearCover.setVisibility(View.VISIBLE);
        mButtonChangeCover.setText(R.string.text_change_playlist_cover);
        // The cover is kept as the playlist's description.
        presenter.setDescription(selectedImagePath);
    }

    @OnClick({R.id.image_playlist_cover, R.id.button_change_playlist_cover})
    public void onPlaylistCoverClick(View v) {
        final Intent chooseIntent = IntentUtils.createImagePickerIntent();
        // If no activity handles the image picker intent, the gallery pick intent is tried with
        // the same request code; a failure there is not caught.
        try {
            startActivityForResult(chooseIntent, 0);
        } catch (ActivityNotFoundException e) {
            startActivityForResult(IntentUtils.createGalleryPickIntent(), 0);
        }
    }

    @OnClick(R.id.button_clear_playlist_cover)
    public void onClearPlaylistCoverClick(View v) {
        // Clearing undoes everything showSelectedCover set, including the presenter's description.
        selectedImagePath = null;
        mImagePlaylistCover.setImageDrawable(null);
        mImagePlaylistCover.setVisibility(View.GONE);
        mButtonClearCover.setVisibility(View.GONE);
        mButtonChangeCover.setText(R.string.text_select_playlist_cover);
        presenter.clearDescription();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.stopObserving();
        // The keyboard is hidden when the fragment leaves the foreground so it does not stay over
        // the next screen.
        KeyboardUtil.hideKeyboard(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.startObserving();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();

        // The cover preview and clear button start hidden; showSelectedCover makes them visible.
        mImagePlaylistCover.setVisibility(View.GONE);
        mButtonClearCover.setVisibility(View.GONE);

        mEditPlaylistName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // For example, "  " trims to an empty string and disables Done, while " a" enables
                // it.
                mToolbar.getMenu().findItem(R.id.action_done).setEnabled(text.length() > 0);
            }
        });

        // A cover is shown again only when a non-empty path was saved.
        if (savedInstanceState != null) {
            selectedImagePath = savedInstanceState.getString("com.dravovex.util.SELECTED_IMAGE_PATH");
            if (!TextUtils.isEmpty(selectedImagePath)) {
                showSelectedCover();
            }
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.dravovex.util.SELECTED_IMAGE_PATH", selectedImagePath);
    }

    private void persistImagePermission(Intent data) {
        // Persisting needs KitKat or later and a result whose flags include the persistable grant.
        // takeFlags keeps only the read bit, so a result granting read and persistable access
        // takes read access, and one without read passes 0. The application context's
        // ContentResolver takes the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
            final int takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
            KefRemoteApplication.getAppContext().getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
        }
    }

}
