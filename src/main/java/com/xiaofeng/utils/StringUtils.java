/*
 * Provides static text helpers: pinyin-based fuzzy name matching and sort letters, SHA-1 hex
 * digests, number and seconds formatting, URL and escape-style unicode conversion, and splitting a
 * comma list into image URLs. canOperate turns both names into space-separated pinyin syllables
 * and, position by position, compares each against the variants produced by replaceHeadString and
 * replaceTailString. getCode chains getHashByString into bytesToHex, and secToTime relies on
 * unitFormat for zero padding. No state is kept between calls.
 */
package com.xiaofeng.utils;

import com.xiaofeng.phoneContracts.SortToken;

import com.github.promeg.pinyinhelper.Pinyin;
import app.log.DebugLog;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 字符串工具类
 */

public class StringUtils {

    /**
     * Signum 1 reads the bytes as a non-negative big-endian magnitude, so a leading 0xFF is not
     * negative and leading zero bytes vanish, e.g. {0x01, 0x00} in radix 16 gives "100".
     */
    public static String binary(byte[] num, int radix) {
        BigInteger bi = new BigInteger(1, num);
        return bi.toString(radix);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF maps negative bytes to 0..255, and the padding below keeps two
            // digits per byte, e.g. 0x0A gives "0A", so the result is twice the array length.
            String temp = Integer.toHexString(aByte & 0xFF);
            if (temp.length() == 1) {
                sb.append("0");
            }
            sb.append(temp);
        }
        return sb.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * Sums the unsigned bytes, doubling those at odd indexes, e.g. {1, 2, 3} gives 1+4+3 = 8 and
     * returns "8"; the expression is logged alongside the result.
     */
    private static String bytesToInt(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        int sum = 0;
        DebugLog.print(bytes.length + "byte[]:" + Arrays.toString(bytes));
        for (int i = 0; i < bytes.length; i++) {
            int data = bytes[i] & 0xFF;
            if (i % 2 != 0) {
                data *= 2;
            }
            sum += data;
            sb.append(data);
            if (i != bytes.length - 1) {
                sb.append("+");
            }
        }
        DebugLog.print(sb.toString() + " = " + sum);
        return "" + sum;
    }

    /**
     * 场景:比对查询内容和已有内容 对应的String 是否存在
     *
     * @param newName  最新的name
     * @param dataName 已有的name
     */
    public static boolean canOperate(String newName, String dataName) {
        boolean matched;
        String[] data = Pinyin.toPinyin(dataName, " ").split(" ");
        List<String> newList = new ArrayList<>();
        StringBuilder result = new StringBuilder();
        String[] newSplit = Pinyin.toPinyin(newName, " ").split(" ");
        for (Object aNewSplit : newSplit) {
            newList.add((String) aNewSplit);
        }
        // Only positions present in both syllable lists are compared; extra syllables in either
        // name are ignored here.
        for (int i = 0; i < data.length; i++) {
            if (i < newList.size()) {
                String goal = data[i];
                String source = newList.get(i);
                String head = null, tail = null;
                head = replaceHeadString(goal);
                tail = replaceTailString(goal);
                boolean contains_1 = source.equals(head);
                boolean contains_2 = source.equals(tail);
                // A syllable matches if it equals the goal or one of its variants, e.g. goal
                // "ZHANG" also accepts "ZANG" (head) and "ZHAN" (tail).
                matched = contains_1 | contains_2 | source.equals(goal);
                result.append(matched);
                if (i != data.length - 1) {
                    result.append(" ");
                }
            }
        }
        // The count used is the number of pieces left after splitting on "true", not the number of
        // matches, e.g. "true false true" splits to ["", " false "], length 2, and with three
        // syllables in newName 3 - 2 = 1 passes.
        String[] split = result.toString().split("true");
        DebugLog.print(split.length + "个");
        return newSplit.length - split.length <= 1;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so 2.675, stored slightly below, rounds
     * to 2.67 at two digits.
     */
    public static double formatToDigits(double f, int digits) {
        BigDecimal bigDecimal = new BigDecimal(f);
        bigDecimal = bigDecimal.setScale(digits, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes as 40 uppercase hex characters, or an empty string when
     * hashing fails.
     */
    public static String getCode(String content) {
        byte[] hash = getHashByString(content);
        String shaStr = bytesToHex(hash);
        return shaStr;
    }

    private static byte[] getHashByString(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();
            digest.update(content.getBytes(StandardCharsets.UTF_8));
            return digest.digest();
        } catch (Exception e) {
            // Any failure, including a null content throwing inside the try, yields an empty
            // array, which bytesToHex turns into "".
            return "".getBytes();
        }

    }

    /**
     * Returns one uppercase letter taken from the start of the name's pinyin, or "#"; null and
     * empty names return before any conversion.
     */
    public static String getSortLetter(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        String letter = "#";
        String pinyin = Pinyin.toPinyin(name, "");
        // This needs toPinyin to return a non-empty string; otherwise substring throws. A first
        // character outside A-Z yields "#".
        String firstChar = pinyin.substring(0, 1).toUpperCase(Locale.CHINESE);
        if (firstChar.matches("[A-Z]")) {
            letter = firstChar.toUpperCase(Locale.CHINESE);
        }
        return letter;
    }

    public static String numberFilter(int number) {
        // 10000..999999 becomes ten-thousands with one decimal, e.g. 12345 gives "1.2万".
        if (number > 9999 && number <= 999999) {
            String format = new DecimalFormat("##.#").format( number / 10000.0f);
            return format + "万";
        }
        if (number > 999999 && number <= 99999999) {
            // Integer division truncates, e.g. 1234567 gives "123万".
            return number/10000 + "万";
        }
        if (number > 99999999) {
            // Above 99999999 the value is expressed in hundred-millions, e.g. 150000000 gives
            // "1.5亿"; values up to 9999 and negatives fall through unchanged.
            String format = new DecimalFormat("##.#").format(number / 100e6f);
            return format + "亿";
        }
        return number +"";
    }

    /**
     * 场景:按照sortKey  解析汉字  取第一个字母
     */
    public static SortToken parseSortKey(String sortKey) {
        SortToken token = new SortToken();
        if (sortKey != null && sortKey.length() > 0) {
            String compactKey = sortKey.replace(" ", "");
            // Spaces are removed, then runs of CJK ideographs act as separators so only the
            // spelled segments remain, e.g. "张 ZHANG 三 SAN" gives pieces ["", "ZHANG", "SAN"],
            // simpleSpell "ZS" and wholeSpell "ZHANGSAN"; the empty leading piece is skipped
            // below.
            String[] pieces = compactKey.split("[\\u4E00-\\u9FA5]+");
            for (String piece : pieces) {
                if (piece.length() > 0) {
                    token.simpleSpell += piece.charAt(0);
                    token.wholeSpell += piece;
                }
            }
        }
        return token;
    }

    /**
     * Applies only the first rule that matches, but that rule replaces every occurrence; ZH, CH
     * and SH are tested before Z, C and S so "ZHANG" becomes "ZANG" and not "ZHHANG", while "ZAO"
     * becomes "ZHAO" and "LAN" becomes "NAN".
     */
    public static String replaceHeadString(String stringGoal) {
        String strReplaced = stringGoal;
        if (stringGoal.contains("ZH")) {
            strReplaced = stringGoal.replace("ZH", "Z");
        } else {
            if (stringGoal.contains("CH")) {
                strReplaced = stringGoal.replace("CH", "C");
            } else {
                if (stringGoal.contains("SH")) {
                    strReplaced = stringGoal.replace("SH", "S");
                } else {
                    if (stringGoal.contains("Z")) {
                        strReplaced = stringGoal.replace("Z", "ZH");
                    } else {
                        if (stringGoal.contains("C")) {
                            strReplaced = stringGoal.replace("C", "CH");
                        } else {
                            if (stringGoal.contains("S")) {
                                strReplaced = stringGoal.replace("S", "SH");
                            } else {
                                if (stringGoal.contains("L")) {
                                    strReplaced = stringGoal.replace("L", "N");
                                } else {
                                    if (stringGoal.indexOf('N') == 0) {
                                        strReplaced = stringGoal.replace("N", "L");
                                    } else {
                                        // nothing to replace, return without logging
                                        return stringGoal;
                                    }
                                }
                            }

                        }

                    }
                }
            }
        }
        DebugLog.print("strReplaced=" + strReplaced);
        return strReplaced;
    }

    /**
     * Same first-match scheme for finals: ANG, ENG and ING come before AN, EN and IN, so "ZHANG"
     * becomes "ZHAN" rather than "ZHANGG", and "JIN" becomes "JING"; with no rule matching, the
     * input is returned.
     */
    public static String replaceTailString(String stringGoal) {
        String stringReplaced = stringGoal;
        if (stringGoal.contains("ANG")) {
            stringReplaced = stringGoal.replace("ANG", "AN");
        } else {
            if (stringGoal.contains("ENG")) {
                stringReplaced = stringGoal.replace("ENG", "EN");
            } else {
                if (stringGoal.contains("ING")) {
                    stringReplaced = stringGoal.replace("ING", "IN");
                } else {
                    if (stringGoal.contains("AN")) {
                        stringReplaced = stringGoal.replace("AN", "ANG");
                    } else {
                        if (stringGoal.contains("EN")) {
                            stringReplaced = stringGoal.replace("EN", "ENG");
                        } else {
                            if (stringGoal.contains("IN")) {
                                stringReplaced = stringGoal.replace("IN", "ING");
                            }
                        }
                    }
                }
            }
        }
        return stringReplaced;
    }

    /**
     * 场景:将秒转换为   00：00：00 类似方式   若秒数大于99 * 3600   则返回 99:59:59
     *
     * @param timer 传进来的秒数
     */
    public static String secToTime(int timer) {
        // Negative input is clamped to zero, giving "00:00".
        int time = (timer <= 0) ? 0 : timer;
        String result = "00:00";
        // Under one hour only minutes and seconds are shown, e.g. 125 gives "02:05".
        if (time / 60 < 60) {
            int minute = time / 60;
            int second = time % 60;
            result = unitFormat(minute) + ":" + unitFormat(second);
        } else {
            int hour = time / 3600;
            // From 100 hours (360000 seconds) on the text is fixed; otherwise 3725 gives hour 1,
            // minute 2, second 5, "01:02:05".
            if (hour > 99) {
                result = "99:59:59";
            } else {
                int minute = time % 3600 / 60;
                int second = time - hour * 3600 - minute * 60;
                result = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return result;
    }

    public static String stringToUnicode(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            stringBuilder.append("\\u");
            stringBuilder.append(Integer.toHexString(c));
        }
        return stringBuilder.toString().replaceAll("\\\\", "0x");
    }

    /**
     * 场景:分割图片路径为String    XXX , XXX , XXX , XXX  到 List<String>  中去
     */
    public static List<String> toList(String urlLinkString) {
        List<String> urlList = new ArrayList<>();
        // Empty pieces from ",," or a leading comma are skipped; each kept piece gets the fixed
        // image-host prefix. A null argument throws.
        String[] split = urlLinkString.split(",");
        if (split.length != 0) {
            for (String aSplit : split) {
                if (!aSplit.equals("")) {
                    urlList.add("http://www.images.example/" + aSplit);
                }
            }
        }
        return urlList;
    }

    public static String toURLDecode(String reversalURLEncoder) {
        try {
            // "+" decodes to a space and %XX sequences as UTF-8; malformed escapes throw
            // IllegalArgumentException, which is not caught here.
            return URLDecoder.decode(reversalURLEncoder, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return reversalURLEncoder;
        }
    }

    public static String toURLEncoder(String myName) {
        try {
            return URLEncoder.encode(myName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return myName;
        }
    }

    public static String unicodeToString(String string) {
        String newString = string.replace("0x", "\\");
        StringBuilder stringBuilder = new StringBuilder();
        String[] hex = newString.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            int data = Integer.parseInt(hex[i], 16);
            stringBuilder.append((char) data);
        }
        return stringBuilder.toString();
    }

    /**
     * Pads 0..9 to two digits; negatives and values of 10 or more, e.g. 100, are left as is.
     */
    private static String unitFormat(int i) {
        String retStr = "";
        if (i >= 0 && i < 10) {
            retStr = "0" + i;
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
