/*
 * Encrypts strings with AES in CBC mode under a fixed key and IV and writes the result as
 * lowercase hex; decrypt reverses this. The constructor builds the key, the IV and one Cipher that
 * both methods share. encrypt pads the text with spaces to a multiple of 16 bytes before
 * encrypting, and decrypt strips trailing spaces afterwards, so text must go through both methods
 * of this class as a pair.
 */
package com.qualanex.common.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密
 *
 */
public class AesCipher {
    private String key = "YOUR_AES_KEY_16B";
    private String iv = "fedcba9876543210";

    private IvParameterSpec ivSpec;
    private SecretKeySpec keySpec;
    private Cipher cipher;

    public AesCipher() {
        ivSpec = new IvParameterSpec(iv.getBytes());

        keySpec = new SecretKeySpec(key.getBytes(), "AES");

        try {
            // With NoPadding the input length must already be a multiple of 16 bytes, which
            // padToBlockSize arranges before encryption.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    public String encrypt(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }

        String encrypted = null;

        try {
            // The cipher is re-initialised on every call because encrypt and decrypt share this
            // one instance.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] b = cipher.doFinal(padToBlockSize(text).getBytes());
            encrypted = toHex(b);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encrypted;
    }

    public String decrypt(String code) {
        if (code == null || code.length() == 0) {
            return null;
        }

        String decrypted = null;

        try {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] b = cipher.doFinal(hexToBytes(code));
            if (b == null) {
                return null;
            }
            // Removes the space padding added by padToBlockSize; any trailing spaces that were in
            // the original text are removed as well.
            decrypted = new String(b).replaceAll(" +$", "");
        } catch (Exception e) {
        }

        return decrypted;
    }

    private String toHex(byte[] buf) {
        if (buf == null) {
            return null;
        }

        String result = "";
        for (int i = 0, len = buf.length; i < len; i++) {
            // Bytes below 16 get a leading zero so that each byte takes exactly two hex digits,
            // for example 0x0a becomes "0a".
            if ((buf[i] & 0xFF) < 16) {
                result += "0" + Integer.toHexString(buf[i] & 0xFF);
            } else {
                result += Integer.toHexString(buf[i] & 0xFF);
            }
        }

        return result;
    }

    public byte[] hexToBytes(String hexString) {
        byte[] bytes = null;

        if (hexString != null && hexString.length() >= 2) {
            // Reads two digits per byte, so an odd-length string leaves its last digit unread; a
            // string shorter than two characters returns null.
            bytes = new byte[hexString.length() / 2];
            for (int i = 0, len = bytes.length; i < len; i++) {
                bytes[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
            }
        }

        return bytes;
    }

    // place spaces at the end of the value so the length is the multiple of 16
    private String padToBlockSize(String value) {
        // Counts encoded bytes and always adds 1 to 16 spaces: 5 bytes get 11 spaces, and 16 bytes
        // get a whole extra block of 16.
        int len = 16 - (value.getBytes().length % 16);

        for (int i = 0; i < len; i++) {
            value += ' ';
        }

        return value;
    }
}
