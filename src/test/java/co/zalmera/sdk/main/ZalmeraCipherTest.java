/*
 * Checks how the SDK encrypts stored game data. A file encrypted and then decrypted with
 * ZalmeraCipher comes back byte for byte, and a different password makes decryption fail. The
 * per-install cipher password is created once and survives a later init. Game bytes kept in the
 * database can be read back only with that password. ZalmeraCipher reports file outcomes through a
 * callback, which the run helper turns into "complete" or "fail".
 */
package co.zalmera.sdk.main;

import android.content.Context;

import co.zalmera.ZalmeraApplication;
import co.zalmera.ZalmeraTestRunner;
import co.zalmera.provider.database.greendao.ServerGame;
import co.zalmera.provider.database.greendao.ServerGamesProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** Game files and game metadata are kept only AES-encrypted with the per-install password. */
@RunWith(ZalmeraTestRunner.class)
public class ZalmeraCipherTest {

    /**
     * Holds the round-trip test's files; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileRoundTripKeepsNoPlainBytesAndNeedsTheSamePassword() throws Exception {
        // The fixed seed gives the same 100000 random bytes on every run.
        byte[] plain = new byte[100000];
        new Random(1).nextBytes(plain);
        File zip = folder.newFile("game.zip");
        Files.write(zip.toPath(), plain);
        File encrypted = folder.newFile("game.enc");
        File decrypted = folder.newFile("game.out");

        assertEquals("complete", run(cb -> ZalmeraCipher.encryptFile("p@ss word", zip, encrypted, cb)));
        byte[] stored = Files.readAllBytes(encrypted.toPath());
        // Only the first plain.length bytes of the stored file are compared, so the check still
        // works when the encrypted file is longer than the plain one.
        assertFalse(Arrays.equals(plain, Arrays.copyOf(stored, plain.length)));

        assertEquals("complete", run(cb -> ZalmeraCipher.decryptFile("p@ss word", encrypted, decrypted, cb)));
        assertArrayEquals(plain, Files.readAllBytes(decrypted.toPath()));

        // Decrypting the byte array with the wrong password throws, while the file form reports
        // onFail instead, as the next line checks.
        assertThrows(Exception.class, () -> ZalmeraCipher.decryptByteArray("other", stored));
        assertEquals("fail", run(cb -> ZalmeraCipher.decryptFile("other", encrypted, decrypted, cb)));
    }

    @Test
    public void cipherPasswordIsMadeOnceAndKeptByLaterInits() {
        ZalmeraPreferences preferences = new ZalmeraPreferences(context);
        String password = preferences.getZalmeraCipherPassword();
        // The generated password has 8 characters, each with a code between 32 and 127.
        assertEquals(8, password.length());
        for (char c : password.toCharArray()) assertTrue(c >= 32 && c <= 127);

        // A later init must keep the stored password, not make a new one.
        Zalmera.init(context, "pub", null);

        assertEquals(password, preferences.getZalmeraCipherPassword());
    }

    /** The app's path: Splash stores game.toByteArray() as a ServerGame; PlayGame reads it back. */
    @Test
    public void gameBytesStoredByTheAppAreEncryptedAndReadBackOnlyWithThePassword() throws Exception {
        ZalmeraGame game = new ZalmeraGame(LocalBackend.game("bubble-pop", "Bubble Pop"));

        byte[] bytes = game.toByteArray();
        // ISO-8859-1 maps each byte to one character, so finding the name here would mean it is
        // stored in plain text.
        assertFalse(new String(bytes, "ISO-8859-1").contains("Bubble Pop"));
        new ServerGamesProvider().insertOrUpdate(new ServerGame(game.getCode(), bytes));
        // Clearing the session makes the get below read the row from the database.
        ZalmeraApplication.getDaoSession().clear();

        ServerGame stored = new ServerGamesProvider().get("bubble-pop");
        assertNotNull(stored);
        ZalmeraGame read = new ZalmeraGame(stored.getGameBytes());
        assertEquals("bubble-pop", read.getCode());
        assertEquals("Bubble Pop", read.getName());

        // Once the stored password changes, the same bytes can no longer be parsed, and the
        // constructor throws IllegalArgumentException.
        new ZalmeraPreferences(context).setZalmeraCipherPassword("another!");
        assertThrows(IllegalArgumentException.class, () -> new ZalmeraGame(stored.getGameBytes()));
    }

    private interface CipherCall {
        void run(ZalmeraCipher.CipherCallback callback);
    }

    /**
     * Reads the outcome right after the call, so it returns null unless the callback ran before
     * the cipher method returned.
     */
    private static String run(CipherCall call) {
        AtomicReference<String> outcome = new AtomicReference<>();
        call.run(new ZalmeraCipher.CipherCallback() {
            @Override public void onComplete() { outcome.set("complete"); }
            @Override public void onFail(Exception ex) { outcome.set("fail"); }
        });
        return outcome.get();
    }
}
