package com.solbetor.finder.support2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Holds the MD5 digest of the last successful compute call, so it is 16 bytes once set and null
 * before.
 */
public class Md5Hash {
    private byte[] digest;

    public Md5Hash() {}

    /**
     * If MD5 is unavailable, the exception is only printed and digest keeps its previous value, or
     * stays null.
     */
    public void compute(byte[] buf1, int buf1Offset, int buf1Length) {
        try {
            // Compute MD5 digest of the given range of the buffer
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(buf1, buf1Offset, buf1Length);

            digest = digester.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Throws a NullPointerException if compute has not yet succeeded.
     */
    public int getDigestLength() {
        return digest.length;
    }

    // Copies the digest into dest starting at destOffset; bitNess is not used.
    public void copyDigestTo(byte[] dest, int destOffset, boolean bitNess) {
        // dest must hold at least destOffset + getDigestLength() bytes, or the copy throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < digest.length; i++) {
            dest[destOffset + i] = digest[i];
        }
    }
}
