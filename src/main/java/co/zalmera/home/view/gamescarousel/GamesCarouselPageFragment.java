/*
 * Shows one game in the carousel: its wall image, its name and a thumbnail URL handed to the image
 * provider. newInstance stores only the game code in the fragment arguments. onCreate reads the
 * code back, loads the HomeGame from HomeGameProvider and creates an ImageProvider tied to this
 * fragment. onCreateView inflates, binds and fills the views from that game, so it depends on
 * onCreate having run first. Whole-page clicks go to the Callback set by the adapter, view
 * bindings are released in onDestroyView, and image memory is released in onDestroy.
 */
package co.zalmera.home.view.gamescarousel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.zalmera.R;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.database.greendao.HomeGameProvider;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;

public class GamesCarouselPageFragment extends Fragment {
    interface Callback {
        void onFragmentClicked();
    }

    /**
     * This is the argument key for the game code. The framework keeps fragment arguments when the
     * fragment is recreated, which does not happen for the plain fields below.
     */
    private static String KEY_GAME = "game";
    private String gameCode;
    private HomeGame game;

    @BindView(R.id.wall_image_view)
    ImageView wallImageView;
    @BindView(R.id.game_name_text_view)
    TextView gameNameTextView;
    private Unbinder unbinder;

    private ImageProvider imageProvider;
    private Callback callback;

    private HomeGameProvider homeGameProvider;

    static GamesCarouselPageFragment newInstance(@NonNull String gameCode) {
        GamesCarouselPageFragment gamesCarouselPageFragment = new GamesCarouselPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GAME, gameCode);
        gamesCarouselPageFragment.setArguments(bundle);
        return gamesCarouselPageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameCode = getArguments().getString(KEY_GAME);
        // The game is looked up once here and reused by each onCreateView call for this instance.
        game = getHomeGameProvider().getGameByCode(gameCode);
        imageProvider = new GlideImageProvider(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutResourceView = inflater.inflate(R.layout.zalmera_game_carousel_item, container, false);
        layoutResourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback!=null) {
                    callback.onFragmentClicked();
                }
            }
        });
        // Binding must run before the lines below, which read the bound wallImageView and
        // gameNameTextView fields.
        unbinder = ButterKnife.bind(this, layoutResourceView);
        // The wall URL is loaded into the bound view, while the thumbnail URL is passed to
        // downloadImage with no target view.
        imageProvider.loadImage(game.getWallUrl(), wallImageView, 0.5f, android.R.color.white, android.R.color.darker_gray);
        imageProvider.downloadImage(game.getThumbnailUrl());
        gameNameTextView.setText(game.getName());
        return layoutResourceView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound view fields after the view is destroyed, and the next
        // onCreateView binds again to the new view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // This pairs with the ImageProvider created in onCreate.
        imageProvider.releaseMemory();
        super.onDestroy();
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    private HomeGameProvider getHomeGameProvider() {
        // The provider is created lazily on first use, which happens in onCreate.
        if(homeGameProvider ==null) {
            homeGameProvider = new HomeGameProvider();
        }
        return homeGameProvider;
    }
}
