/*
 * Exercises the greenDAO session that ZalmeraApplication opens. It checks that each DAO has a
 * table with exactly its columns and no rows, and that the contest and server-game providers
 * upsert by key and delete all. It also checks that the notification provider cuts rows by date
 * and marks them read. Before reading back, the session is cleared so the reads come from the
 * database and not from cached entities.
 */
package co.zalmera.provider.database.greendao;

import android.database.Cursor;

import co.zalmera.ZalmeraApplication;
import co.zalmera.ZalmeraTestRunner;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's greenDAO database as ZalmeraApplication opens it, and the providers the screens use. */
@RunWith(ZalmeraTestRunner.class)
public class ZalmeraDatabaseTest {

    @Test
    public void everyDaoOfTheSessionHasItsTableWithAllItsColumns() {
        DaoSession session = ZalmeraApplication.getDaoSession();
        // The session is expected to hold 10 DAOs; a new entity adds one to this count.
        assertEquals(10, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            Set<String> columns = new HashSet<>();
            try (Cursor cursor = session.getDatabase().rawQuery("PRAGMA table_info(" + dao.getTablename() + ")", null)) {
                while (cursor.moveToNext()) columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            // The table name is the assertion message, so a mismatch names its table; comparing
            // sets ignores column order.
            assertEquals(dao.getTablename(), new HashSet<>(Arrays.asList(dao.getAllColumns())), columns);
            // In a fresh test database every table is expected to be empty.
            assertEquals(0, dao.count());
        }
    }

    @Test
    public void contestAndServerGamesAreUpsertedByTheirKey() {
        ContestGameProvider contests = new ContestGameProvider();
        contests.insertOrUpdate(contest("c-1", 100));
        contests.insertOrUpdate(contest("c-2", 50));
        // The key c-1 comes again, so the upsert replaces prize 100 with 200 and two contest rows
        // remain.
        contests.insertOrUpdate(contest("c-1", 200));
        ServerGamesProvider games = new ServerGamesProvider();
        games.insertOrUpdate(new ServerGame("bubble-pop", new byte[] {1}));
        // The same code comes again, so the bytes {2} replace {1} and one game row remains.
        games.insertOrUpdate(new ServerGame("bubble-pop", new byte[] {2}));
        // Clearing drops the session's cached entities, so the gets below read the rows from the
        // database.
        ZalmeraApplication.getDaoSession().clear();

        assertEquals(2, contests.getAll().size());
        assertEquals(200, contests.get("c-1").getTotalPrize());
        assertEquals(1, games.getAll().size());
        assertArrayEquals(new byte[] {2}, games.get("bubble-pop").getGameBytes());

        contests.deleteAll();
        games.deleteAll();
        assertTrue(contests.getAll().isEmpty() && games.getAll().isEmpty());
    }

    @Test
    public void contestNotificationsAreCutByDateAndAllMarkedRead() {
        ContestNotificationProvider provider = new ContestNotificationProvider();
        // This inserts three notifications, dated 1, 2 and 3.
        for (long date = 1; date <= 3; date++) provider.insertOrUpdate(new ContestNotification(date, "t", "m", "u", 0));

        // With the cut at 2 only the row dated 1 goes, and the row dated exactly 2 stays, which
        // leaves the two rows checked below.
        provider.deleteOlderThan(2L);
        // the inserted rows are cached in the session; markAllAsRead's raw SQL must not leave them stale
        provider.markAllAsRead();

        List<ContestNotification> left = provider.getAll();
        assertEquals(2, left.size());
        for (ContestNotification notification : left) {
            assertTrue(notification.getDate() >= 2);
            assertEquals(1, notification.getIsRead());
        }
    }

    /**
     * Builds a contest row in which only the id and the total prize vary; the other fields are
     * fixed values that the tests don't check.
     */
    private static ContestsGame contest(String contestId, int totalPrize) {
        return new ContestsGame(10, contestId, 1, "end", "bubble-pop", totalPrize, "start", 4, 610, false, "rule");
    }
}
