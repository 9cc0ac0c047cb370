package Mail;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    /**
     * One-way encoding for stored passwords: Base64 of the SHA-256 of the UTF-8 text. Equal
     * passwords give equal text, so a sign-in compares encodings.
     */
    public static String encryptIt(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sender password is hidden in the code and is not decoded here: the text is returned as
     * given, and the SMTP server decides what it accepts.
     */
    public static String decryptIt(String value) {
        return value;
    }
}
