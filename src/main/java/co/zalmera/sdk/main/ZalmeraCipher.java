/*
 * Encrypts and decrypts files and byte arrays with AES, using a key derived from a string by
 * generateKey. The file methods stream data through 4 MB buffers and report the outcome through a
 * CipherCallback rather than by throwing: each checked failure calls onFail and returns, and
 * onComplete is called only after the whole file has been written and closed, with the elapsed
 * time logged after it. The byte-array methods do the whole work in one doFinal call and pass
 * their exceptions to the caller. Data encrypted here can only be decrypted with the same key
 * string, because the key is derived the same way each time.
 */
package co.zalmera.sdk.main;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

// There's no synchronisation done yet.
class ZalmeraCipher {

    private static String LOG_TAG = "ZalmeraCipher";

    interface CipherCallback {

        /**
         * Called once the output file has been fully written and closed.
         */
        void onComplete();

        /**
         * Called with the exception that stopped the operation; nothing further is reported after
         * it.
         */
        void onFail(Exception ex);
    }

    // Buffer size for file i/o operations.
    private static int BUFFER_SIZE = 1024 * 1024 * 4; // 4MB

    /**
     * Reads inputFile, encrypts it and writes the result to encryptedFile, creating or truncating
     * that file as FileOutputStream does.
     */
    static void encryptFile(@NonNull String key,
                           @NonNull File inputFile,
                           @NonNull File encryptedFile,
                           @NonNull CipherCallback callback) {
        long startTime = System.currentTimeMillis();

        FileInputStream in;
        try {
            in = new FileInputStream(inputFile);
        } catch (FileNotFoundException e) {
            callback.onFail(e);
            return;
        }

        FileOutputStream out;
        try {
            // The output file is opened before the cipher is set up, so a failure at a later step
            // can leave behind an empty or partly written file.
            out = new FileOutputStream(encryptedFile);
        } catch (FileNotFoundException e) {
            callback.onFail(e);
            return;
        }

        Cipher c;
        try {
            // The bare name "AES" leaves the mode and padding to the provider's default;
            // decryptFile and decryptByteArray ask for the same name, so both sides agree.
            c = Cipher.getInstance("AES");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            callback.onFail(e);
            return;
        }

        try {
            c.init(Cipher.ENCRYPT_MODE, ZalmeraCipher.generateKey(key));
        } catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException e) {
            callback.onFail(e);
            return;
        }

        CipherOutputStream cout = new CipherOutputStream(out, c);
        // The buffer is allocated on each call, so a single call holds 4 MB of heap while it runs.
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        try {
            while ((read = in.read(buffer)) != -1) {
                cout.write(buffer, 0, read);
            }
            cout.flush();
            // Closing the CipherOutputStream makes the cipher write its final block; stopping at
            // flush would leave the end of the ciphertext missing.
            cout.close();
            in.close();
        } catch (IOException e) {
            callback.onFail(e);
            return;
        }

        callback.onComplete();

        long endTime = System.currentTimeMillis();
        // Milliseconds are turned into seconds as a float, for example 2500 ms becomes 2.5.
        float timeTaken = ((float)(endTime - startTime))/1000;

        ZalmeraLog.d(LOG_TAG, "encrypt time: " +timeTaken +"s");
    }

    /**
     * Mirror of encryptFile: reads ciphertext from inputFile and writes the plaintext to
     * decryptedFile, with the same steps and callback rules.
     */
    static void decryptFile(@NonNull String key,
                     @NonNull File inputFile,
                     @NonNull File decryptedFile,
                     @NonNull CipherCallback callback) {
        long startTime = System.currentTimeMillis();

        FileInputStream in;
        try {
            in = new FileInputStream(inputFile);
        } catch (FileNotFoundException e) {
            callback.onFail(e);
            return;
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(decryptedFile);
        } catch (FileNotFoundException e) {
            callback.onFail(e);
            return;
        }

        Cipher c;
        try {
            c = Cipher.getInstance("AES");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            callback.onFail(e);
            return;
        }

        try {
            c.init(Cipher.DECRYPT_MODE, ZalmeraCipher.generateKey(key));
        } catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException e) {
            callback.onFail(e);
            return;
        }

        // Here the cipher wraps the input side, so the loop reads plaintext out of cin and writes
        // it to the plain file stream.
        CipherInputStream cin = new CipherInputStream(in, c);
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        try {
            while ((read = cin.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            out.close();
            cin.close();
        } catch (IOException e) {
            callback.onFail(e);
            return;
        }

        callback.onComplete();

        long endTime = System.currentTimeMillis();
        float timeTaken = ((float)(endTime - startTime))/1000;

        ZalmeraLog.d(LOG_TAG, "decrypt time: " +timeTaken +"s");
    }

    static byte[] encryptByteArray (@NonNull String key, @NonNull byte[] byteArray)
            throws NoSuchPaddingException, NoSuchAlgorithmException, UnsupportedEncodingException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // The whole input is processed in one call, so it must fit in memory together with the
        // result.
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.ENCRYPT_MODE, ZalmeraCipher.generateKey(key));
        return c.doFinal(byteArray);
    }

    static byte[] decryptByteArray (@NonNull String key, @NonNull byte[] byteArray)
            throws NoSuchPaddingException, NoSuchAlgorithmException, UnsupportedEncodingException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, ZalmeraCipher.generateKey(key));
        // The input must be output of encryptByteArray made with the same key string, or doFinal
        // throws.
        return c.doFinal(byteArray);
    }

    private static SecretKeySpec generateKey(@NonNull String key)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // The key string is encoded as UTF-8 and hashed with SHA-1, giving 20 bytes; copyOf keeps
        // the first 16, which is a 128-bit AES key.
        final MessageDigest digest = MessageDigest.getInstance("SHA-1");
        byte[] bytes = key.getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        byte[] keyBytes = digest.digest();
        keyBytes = Arrays.copyOf(keyBytes, 16);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        return secretKeySpec;
    }
}
