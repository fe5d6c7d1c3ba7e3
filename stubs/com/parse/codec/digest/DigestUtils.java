// Stand-in for the commons-codec copy that the LeanCloud SDK bundles (com.parse.codec.digest), not
// served by any registry: hands on to the real org.apache.commons.codec.digest.DigestUtils.
package com.parse.codec.digest;

public class DigestUtils {
    /** The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits. */
    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
