package co.zalmera.provider.database.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's database "zalmera-db". On a schema upgrade every table is dropped and created
 * again, so the stored rows are lost; games and strings are fetched again on the next start.
 */
public class ZalmeraOpenHelper extends DaoMaster.OpenHelper {

    public ZalmeraOpenHelper(Context context) {
        super(context, "zalmera-db");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        ContestNotificationDao.dropTable(db, true);
        ContestsGameDao.dropTable(db, true);
        DownloadedGameDao.dropTable(db, true);
        FavoriteGameDao.dropTable(db, true);
        GameJavascriptSessionDao.dropTable(db, true);
        HardcodedStringsDao.dropTable(db, true);
        HomeGameDao.dropTable(db, true);
        NotificationGameDao.dropTable(db, true);
        PlayedGameDao.dropTable(db, true);
        ServerGameDao.dropTable(db, true);
        onCreate(db);
    }
}
