package co.zalmera.gamecollection.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.provider.database.greendao.HomeGame;

/**
 * The activity calls initialize and start in onCreate, and release on destroy.
 */
public interface GameCollectionPresenter {

    /**
     * Reads the category from the extras.
     * @return false if the extras name no category.
     */
    boolean initialize(@Nullable Bundle extras);

    void start();

    void onGamePlayRequested(@NonNull HomeGame game);

    void onShareRequested(@NonNull HomeGame game);

    void release();
}
