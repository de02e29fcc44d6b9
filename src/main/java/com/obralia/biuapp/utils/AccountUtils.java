/*
 * Validation helpers for account input, each matching the whole string against a regular
 * expression, plus a null-and-whitespace check for text fields.
 */
package com.obralia.biuapp.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountUtils {
    public static boolean isEmailAddress(String email) {
        String str = "^([^.].*[^.])@([A-Za-z0-9-]+\\.)+[A-Za-z]{2}[A-Za-z]*$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static boolean isFTagCode(String TagCode) {
        // Accepts exactly "F_" plus four digits, e.g. "F_0123"; "F_123" or "f_0123" fail.
        String str = "^F_[0-9]{4}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(TagCode);
        return m.matches();
    }

    public static boolean isTenDigits(String num) {
        String str = "\\d{10}";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(num);
        return m.matches();
    }

    /**
     * 检查字符串是否非空
     *
     * @param str 所校验的字符串
     * @return {@code true} 该字符串不为空；{@code false}
     *         该字符串为空（null或者空字符串"")
     */
    public static boolean isNotBlank(String str) {
        if (str != null && !TextUtils.isEmpty(str.trim()) && str.trim().length() >= 1) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidPassword(String password) {
        // The two lookaheads reject passwords made only of digits and symbols or only of letters
        // and symbols, so at least one letter and one digit are needed in 6 to 18 allowed
        // characters: "abc123" passes, "abcdef" fails.
        String regex = "^(?![0-9\\^\\\\\\|\\<\\>\\$\\￥\\[\\]\\{\\#\\%\\+\\=\\~\\_\\-\\/\\:\\;\\(\\)"
                + "\\&\\\"\\`\\?\\!\\*\\@\\,\\'\\.\\}\\￡\\€\\₱\\¢]+$)(?![a-zA-Z\\^\\\\\\|\\<\\>"
                + "\\$\\￥\\[\\]\\{\\#\\%\\+\\=\\~"
                + "\\_\\-\\/\\:\\;\\(\\)\\&\\\"\\`\\?\\!\\*\\@\\,\\'\\.\\}\\￡\\€\\₱"
                + "\\¢]+$)[0-9A-Za-z\\^\\\\\\|\\<\\>\\$\\￥\\[\\]\\{\\#\\%\\+\\=\\~"
                + "\\_\\-\\/\\:\\;\\(\\)\\&\\\"\\`\\?\\!\\*\\@\\,"
                + "\\'\\.\\}\\￡\\€\\₱\\¢]{6,18}$";
        return password.matches(regex);
    }
}
