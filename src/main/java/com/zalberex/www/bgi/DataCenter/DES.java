/*
 * Encrypts strings with DES/ECB/PKCS5Padding and returns lowercase hex; decryptDES parses that hex
 * back to bytes and decrypts with a key built the same way. The key and the text both use the
 * platform default charset.
 */
package com.zalberex.www.bgi.DataCenter;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {

    /**
     * 对数据进行DES加密算法
     */
    public static  String encryptDES(String encryptString,String encryptKey)
            throws Exception {
        SecureRandom sr = new SecureRandom();
        // Only the first 8 key bytes are used, so keys that share them produce the same cipher.
        DESKeySpec dks = new DESKeySpec(encryptKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        //key的长度不能够小于8位字节
        SecretKey secretKey = keyFactory.generateSecret(dks);
        // The padding always adds bytes: a 5-byte text becomes 8 bytes (16 hex characters), and an
        // 8-byte text becomes 16 bytes (32 hex characters).
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
        byte[] data = encryptString.getBytes();
        byte[] encryptedData = cipher.doFinal(data);
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < encryptedData.length; i++) {
            hexString.append(byteToHex(encryptedData[i]));
        }

        return hexString.toString();
    }

    /**
     * 对数据进行DES解密算法
     */
    public static  String decryptDES(String decryptString, String decryptKey)
            throws Exception {
        // encryptDES writes the cipher bytes as hex, two characters a byte.
        byte[] encryptedData = new byte[decryptString.length() / 2];
        // With odd-length input the last character is never read; a non-hex pair throws
        // NumberFormatException.
        for (int i = 0; i < encryptedData.length; i++) {
            encryptedData[i] = (byte) Integer.parseInt(decryptString.substring(2 * i, 2 * i + 2), 16);
        }
        // The key is built as encryptDES builds it, from its first 8 bytes.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(decryptKey.getBytes()));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        byte[] decryptedData = cipher.doFinal(encryptedData);
        return new String(decryptedData);
    }


    /**
     * 单个字节转换为两位十六进制字符串
     */
    public static  String byteToHex(byte b) {
        // Masking with 0xFF maps a negative byte into 0–255, so -1 becomes ff. A small value such
        // as 10 gives a, which is padded to 0a.
        String hexString = Integer.toHexString(b & 0x00FF);
        if (hexString.length() < 2) {
            hexString = "0" + hexString;
        }
        return hexString;
    }

}
