/*
 * Replaces each backslash-u escape followed by four hex digits with the character it encodes,
 * leaving the rest of the text as it is.
 */
package com.pribeza.marking.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把反斜杠 u 加四位十六进制的转义还原为字符
 */
public class UnicodeDecoder {

    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        Matcher m = UNICODE.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Four hex digits always fit in one char; 0041 parses to 65, the letter A.
            char c = (char) Integer.parseInt(m.group(1), 16);
            // quoteReplacement stops a decoded backslash or dollar sign from being read as
            // replacement syntax.
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        // Copies the text after the last escape, or the whole string when none matched.
        m.appendTail(sb);
        return sb.toString();
    }
}
