/*
 * Wraps a protobuf Game so it can travel through an Android Parcel. writeToParcel stores the
 * serialized message as its byte length followed by the bytes, and the private Parcel constructor,
 * reached through CREATOR, reads them back in that same order and parses them into a Game.
 */
package co.zalmera.sdk.main;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import co.zalmera.sdk.proto.Game;

import com.google.protobuf.InvalidProtocolBufferException;

class ZalmeraParcelableGame implements Parcelable {

    private Game game;

    ZalmeraParcelableGame(@NonNull Game game) {
        this.game = game;
    }

    private ZalmeraParcelableGame(Parcel parcel) {
        // The length written first sizes the array, since readByteArray expects an array matching
        // the written length.
        byte[] array = new byte[parcel.readInt()];
        parcel.readByteArray(array);
        try {
            game = Game.parseFrom(array);
        } catch (InvalidProtocolBufferException e) {
            // When parsing fails, only a warning is logged and game stays null.
            ZalmeraLog.w(e);
        }
    }

    public static final Parcelable.Creator<ZalmeraParcelableGame> CREATOR
            = new Parcelable.Creator<ZalmeraParcelableGame>() {
        public ZalmeraParcelableGame createFromParcel(Parcel in) {
            return new ZalmeraParcelableGame(in);
        }

        public ZalmeraParcelableGame[] newArray(int size) {
            return new ZalmeraParcelableGame[size];
        }
    };

    @NonNull
    public Game getGame() {
        return game;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        byte[] array = game.toByteArray();
        parcel.writeInt(array.length);
        parcel.writeByteArray(array);
    }
}
