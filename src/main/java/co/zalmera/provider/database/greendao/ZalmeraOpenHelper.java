/*
 * Binds DaoMaster's open helper to the given context and the fixed database name.
 */
package co.zalmera.provider.database.greendao;

import android.content.Context;

/**
 * Opens the app's database "zalmera-db".
 */
public class ZalmeraOpenHelper extends DaoMaster.OpenHelper {

    public ZalmeraOpenHelper(Context context) {
        super(context, "zalmera-db");
    }
}
