package com.selvevel.utils;

import java.nio.ByteBuffer;
import java.util.Locale;

public class BytesUtils {

    /**
     * Two lower-case hex characters per byte, in array order; for example {0xCA, 0x0B} gives "ca0b".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02x", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Reads each pair of hex characters as one byte; for example "ca0b" gives {0xCA, 0x0B}.
     */
    public static byte[] hexStringToByteArray(String hexString) {
        int length = hexString.length();
        byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * The eight bytes of the value, most significant first.
     */
    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(Long.SIZE / Byte.SIZE).putLong(value).array();
    }

    /**
     * The four bytes of the value, most significant first.
     */
    public static byte[] intToBytes(int value) {
        return ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(value).array();
    }

    public static int hexStringToDecimal(String hexString) {
        return Integer.parseInt(hexString, 16);
    }

    public static long hexStringToLong(String hexString) {
        return Long.parseLong(hexString, 16);
    }

    /**
     * The value in binary digits without leading zeros; for example "05" gives "101".
     */
    public static String hexStringToBinary(String hexString) {
        return Integer.toBinaryString(hexStringToDecimal(hexString));
    }

    /**
     * The bytes read as one unsigned number, most significant first.
     */
    public static int bytesToDecimal(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
