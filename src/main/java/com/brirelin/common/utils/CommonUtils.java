/*
 * Turns byte arrays into hexadecimal text and computes SHA-1 digests of strings. SHA1 encodes the
 * string as UTF-8, digests it and passes the 20 digest bytes to bytesToHex, which gives 40
 * uppercase characters. convertToHex is a separate lowercase encoder that shares no state with the
 * other methods.
 */
package com.brirelin.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils
{
    /**
     * Lookup table indexed by a nibble value from 0 to 15; bytesToHex reads it, so its output is
     * uppercase.
     */
    public final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Hashes a string with SHA-1.
     *
     * @param toHash toHash
     * @return a given string hashed with SHA-1
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    public static String
    SHA1( String toHash )
            throws NoSuchAlgorithmException, UnsupportedEncodingException
    {
        final MessageDigest md = MessageDigest.getInstance("SHA-1");

        byte[] messageBytes = toHash.getBytes( "UTF-8" );
        md.update(messageBytes, 0, messageBytes.length);

        byte[] digest = md.digest();

        return bytesToHex(digest);
    }

    /**
     * Convert Byte array to HEX
     *
     * @param b incoming byte array
     * @return string
     */
    public static String
    bytesToHex( byte[] b )
    {
        char[] charArray = new char[b.length * 2];

        int halfLength = 2;
        for ( int i = 0; i < b.length; i++ )
        {
            // Masking with 0xFF drops sign extension: byte -1 becomes 255, and its high nibble 15
            // and low nibble 15 give "FF".
            int v = b[i] & 0xFF;
            charArray[i * halfLength] = hexArray[v >>> 4];
            charArray[i * halfLength + 1] = hexArray[v & 0x0F];
        }
        return new String(charArray);
    }

    public static String
    convertToHex( byte[] hashBytes )
    {
        StringBuilder hexString = new StringBuilder();
        for ( byte b : hashBytes )
        {
            int     value     = ( b >>> 4 ) & 0x0F;
            boolean firstByte = true;

            // Runs twice per byte, high nibble first and then low, with firstByte marking the
            // pass; 0x3A gives '3' and then 10 - 10 + 'a', which is 'a'.
            while ( true )
            {
                if ( ( value >= 0 ) && ( value <= 9 ) )
                {
                    value += '0';
                }
                else
                {
                    value -= 10;
                    value += 'a';
                }

                hexString.append( ( char ) value );

                value = b & 0x0F;

                if ( firstByte )
                {
                    firstByte = false;
                }
                else
                {
                    break;
                }
            }
        }

        return hexString.toString();
    }
}
