/*
 * Exposes a proto Game to SDK users through read-only getters. The public byte-array constructor
 * and toByteArray are inverses. toByteArray serializes the proto and encrypts it with the stored
 * cipher password; the constructor decrypts and parses such bytes. Both rethrow any exception as
 * IllegalArgumentException. Parceling writes the proto inside a ZalmeraParcelableGame and reads it
 * back the same way.
 */
package co.zalmera.sdk.main;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import co.zalmera.sdk.proto.Game;

/**
 * Public wrapper around the proto Game. The byte form handed to callers is encrypted with the
 * cipher password kept in ZalmeraPreferences.
 */
public class ZalmeraGame implements Parcelable {

    private ZalmeraGame() {
    }

    ZalmeraGame(@NonNull Game game) {
        this.game = game;
    }

    /**
     * The password is read from preferences on each call, through the lazily built preferences
     * object.
     */
    public ZalmeraGame(@NonNull byte[] zalmeraGameEncryptedByteArray) {
        String password = getZalmeraPreferences().getZalmeraCipherPassword();
        try {
            this.game = Game.parseFrom(ZalmeraCipher.decryptByteArray(password, zalmeraGameEncryptedByteArray));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private ZalmeraGame(Parcel in) {
        // Must read exactly what writeToParcel writes: one ZalmeraParcelableGame wrapping the
        // proto.
        this.game = ((ZalmeraParcelableGame) in.readParcelable(ZalmeraParcelableGame.class.getClassLoader())).getGame();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    Game getGame() {
        return game;
    }

    @NonNull
    public String getCode() {
        return game.getCode();
    }

    @NonNull
    public String getName() {
        return game.getName();
    }

    public int getOrientation() {
        // Maps the proto's portrait flag to 0x1 and any other value to 0x2.
        return game.getIsPortrait() ? 0x1 : 0x2;

    }

    @NonNull
    public String getDescription() {
        return game.getDescription();
    }

    @NonNull
    public String getThumbnailUrl() {
        return game.getThumbnailUrl();
    }

    @NonNull
    public String getCoverUrl() {
        return game.getCoverUrl();
    }

    @NonNull
    public String getWallUrl() {
        return game.getWallUrl();
    }

    public int getCategoryId() {
        return game.getCategoryId();
    }

    @NonNull
    public String getCategoryName() {
        return game.getCategoryName();
    }

    @NonNull
    public String getCategoryIcon() {
        return game.getCategoryIcon();
    }

    @NonNull
    public byte[] toByteArray() {
        byte[] gameByteArray = game.toByteArray();
        String password = getZalmeraPreferences().getZalmeraCipherPassword();
        try {
            return ZalmeraCipher.encryptByteArray(password, gameByteArray);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wraps the proto so that the Parcel constructor can read it back as one parcelable.
        dest.writeParcelable(new ZalmeraParcelableGame(game), flags);
    }

    /**
     * Built lazily from the application context, so an instance made from a proto needs no
     * preferences until bytes are encrypted or decrypted.
     */
    private ZalmeraPreferences getZalmeraPreferences() {
        if (zalmeraPreferences == null) {
            zalmeraPreferences = new ZalmeraPreferences(Zalmera.getApplicationContext());
        }
        return zalmeraPreferences;
    }

    private Game game;

    private ZalmeraPreferences zalmeraPreferences;

    /**
     * Parcelable requires this static CREATOR; createFromParcel hands off to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ZalmeraGame> CREATOR = new Parcelable.Creator<ZalmeraGame>() {
        public ZalmeraGame createFromParcel(Parcel in) {
            return new ZalmeraGame(in);
        }

        public ZalmeraGame[] newArray(int size) {
            return new ZalmeraGame[size];
        }
    };

}
