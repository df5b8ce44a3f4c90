/*
 * Symmetric encryption helpers built on javax.crypto. encrypt and decrypt are a matching pair:
 * each builds its key from getKey() and getKeyAlgorithm(), an eight-byte IV and a Cipher from
 * getTransformation(), so decrypt recovers what encrypt produced only while those getters return
 * the same values. encryptSeeded follows a separate path: it derives a 128-bit AES key from a
 * caller seed, encrypts with the provider's default AES transformation and returns the ciphertext
 * as uppercase hex through toHex. encodeBase64 and decodeBase64 delegate to Base642 so callers can
 * carry ciphertext as text.
 */
package com.solbetor.finder.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    public static byte[] encrypt(String text)
        throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
               NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key is as many bytes as the UTF-8 encoding of getKey(), and the cipher accepts it
        // only if that length suits the algorithm named by getKeyAlgorithm().
        SecretKeySpec skeySpec = new SecretKeySpec(getKey().getBytes("utf-8"), getKeyAlgorithm());

        // decrypt builds the same eight-byte IV, and the two must match for a round trip to
        // succeed.
        IvParameterSpec iv = new IvParameterSpec(new byte[8]);
        Cipher cipher = Cipher.getInstance(getTransformation());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        // The plaintext is encoded as UTF-8, and decrypt decodes the result with the same charset.
        return cipher.doFinal(text.getBytes("utf-8"));
    }

    public static String decrypt(byte[] encrypted)
        throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
               NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec skeySpec = new SecretKeySpec(getKey().getBytes("utf-8"), getKeyAlgorithm());
        IvParameterSpec iv = new IvParameterSpec(new byte[8]);

        Cipher cipher = Cipher.getInstance(getTransformation());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

        byte[] original = cipher.doFinal(encrypted);
        return new String(original, "UTF-8");
    }

    public static String encodeBase64(byte[] password) {
        return Base642.encodeToString(password, false);
    }

    public static byte[] decodeBase64(String password) {
        return Base642.decode(password);
    }

    // Key, key algorithm and transformation are decoded from embedded bytes
    public static String getKey() {
        return encodeBase64(new byte[] {});
    }

    public static String getKeyAlgorithm() {
        String keyString =
                encodeBase64(new byte[] {});
        // The last two characters of the Base64 text are dropped before it is used as an algorithm
        // name, so the text must be at least two characters long or substring throws
        // StringIndexOutOfBoundsException.
        return keyString.substring(0, keyString.length() - 2);
    }

    public static String getTransformation() {
        String transformationString =
                encodeBase64(new byte[] {});
        // Only the last character is dropped here, so the text must be at least one character
        // long.
        return transformationString.substring(0, transformationString.length() - 1);
    }

    public static String encryptSeeded(String key, String clearText)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // Both strings are encoded with the platform default charset, unlike the UTF-8 used by
        // encrypt, and the hex result has two characters per ciphertext byte.
        return toHex(aesEncrypt(deriveKeyFromSeed(key.getBytes()), clearText.getBytes()));
    }

    private static byte[] deriveKeyFromSeed(byte[] seed) throws NoSuchAlgorithmException {
        final KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        SecureRandom secureRandom = SecureRandom.getInstance("");
        // The seed is set before keyGen.init draws any random bytes, so it feeds into the
        // generated key.
        secureRandom.setSeed(seed);
        // 128 bits gives a 16-byte key from getEncoded().
        keyGen.init(128, secureRandom);
        return keyGen.generateKey().getEncoded();
    }

    private static byte[] aesEncrypt(byte[] keyBytes, byte[] clearText)
        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
               NoSuchPaddingException {
        final SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        // With the bare name "AES" the provider picks the mode and padding, so this output does
        // not follow getTransformation().
        final Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        return cipher.doFinal(clearText);
    }

    public static String toHex(byte[] bytes) {
        // A null array yields an empty string instead of throwing.
        if (bytes == null) {
            return "";
        }
        StringBuffer hex = new StringBuffer(2 * bytes.length);
        for (byte b : bytes) {
            appendHexByte(hex, b);
        }
        return hex.toString();
    }

    private static void appendHexByte(StringBuffer hex, byte b) {
        final String digits = "0123456789ABCDEF";
        // Masking with 0x0f undoes sign extension: for b = (byte) 0xA7, which is -89, b >> 4 is -6
        // and -6 & 0x0f is 10, giving 'A', while b & 0x0f is 7, so the pair is "A7".
        hex.append(digits.charAt((b >> 4) & 0x0f)).append(digits.charAt(b & 0x0f));
    }
}
