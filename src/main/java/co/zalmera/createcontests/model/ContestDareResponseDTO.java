/*
 * Holds a list of dares. Each dare can travel between Android components as a Parcel, written and
 * read as an int id followed by a string text.
 */
package co.zalmera.createcontests.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContestDareResponseDTO {

    private List<Dare> daring;

    public List<Dare> getDaring() {
        return daring;
    }

    public static class Dare implements Parcelable {

        private int id;
        private String text;

        /**
         * Reads the fields in the order writeToParcel writes them, id then text. Changing one
         * order without the other would mix up the values.
         */
        protected Dare(Parcel in) {
            id = in.readInt();
            text = in.readString();
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(text);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this static CREATOR field to rebuild Dare objects and Dare arrays from a
         * Parcel.
         */
        public static final Creator<Dare> CREATOR = new Creator<Dare>() {
            @Override
            public Dare createFromParcel(Parcel in) {
                return new Dare(in);
            }

            @Override
            public Dare[] newArray(int size) {
                return new Dare[size];
            }
        };
    }

}
