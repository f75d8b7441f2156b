/*
 * Turns byte counts into short display strings in binary units of 1024. Digits come from an
 * English-locale DecimalFormat, so the decimal point is '.' whatever the device locale.
 * formatBytesDecimal and getSizeUnit pick the same unit for the same size, and formatSize joins
 * the two. formatBytesShort gives a whole number of units with no unit text.
 */
package com.ralrobex.funnyplay.gp.common.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FileSizeFormatter {

    /**
     * Rounds to whole units of the largest unit reached: 1536 bytes is 1.5 KB and becomes "2", and
     * sizes under 512 bytes give "0". An int tops out just under 2 GiB, so the GB branch only
     * yields "1" or "2".
     */
    public static String formatBytesShort(int size) {
        NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);
        if ((float) size >= 1024 * 1024 * 1024) {
            float num = Math.round((float) size / ((float) (1024 * 1024 * 1024)));
            if (num >= 100) {
                DecimalFormat df = new DecimalFormat("###");
                // The locale instance is reused when it is a DecimalFormat; otherwise the freshly
                // built pattern formatter is kept.
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern("###");
                }
                return df.format(num);
            } else {
                DecimalFormat df = new DecimalFormat("##");
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern("##");
                }
                return df.format(Math.round(num));
            }
        } else if (size >= 1024 * 1024) {
            float num = Math.round((float) size / ((float) (1024 * 1024)));
            if (num >= 100) {
                DecimalFormat df = new DecimalFormat("###");
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern("###");
                }
                return df.format(num);
            } else {
                DecimalFormat df = new DecimalFormat("##");
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern("##");
                }
                return df.format(num);
            }
        } else {
            float num = Math.round((float) size / 1024);
            if (num >= 100) {
                DecimalFormat df = new DecimalFormat("###");
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern("###");
                }
                return df.format(num);
            } else {
                DecimalFormat df = new DecimalFormat("##");
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern("##");
                }
                return df.format(num);
            }
        }
    }

    public static String formatBytesDecimal(long size) {
        if (size == 0) {
            return "0";
        }

        NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);

        DecimalFormat df = new DecimalFormat("###.00");
        if (nf instanceof DecimalFormat) {
            df = (DecimalFormat) nf;
            df.applyPattern("###.00");
        }

        float num;
        // Units switch at exactly 1024, 1024² and 1024³ bytes, matching getSizeUnit.
        if ((float) size >= 1024 * 1024 * 1024) {
            // GB
            num = ((float) size) / ((float) (1024 * 1024 * 1024));
        } else if (size >= 1024 * 1024) {
            // MB
            num =  ((float) size) / ((float) (1024 * 1024));
        } else if (size >= 1024) {
            num = ((float) size) / ((float) 1024);
        } else {
            num = size;
        }
        // Formats to two decimals, then cuts the text to at most four characters, which keeps
        // about three significant digits.
        String ret = df.format(num);
        // Examples: 1.5 KB formats as "1.50" and stays; 12.5 MB gives "12.50", cut to "12.5";
        // 123.5 gives "123.50", whose dot at index 3 cuts it to "123" with no trailing dot;
        // 1048575 bytes is 1023.999 KB, formatted "1024.00" and cut to "1024".
        if (3 == ret.indexOf('.')) {
            return ret.substring(0, 3);
        }
        return ret.substring(0, ret.length() < 4 ? ret.length() : 4);
    }

    public static String formatSize(long size) {
        // Zero is handled here because getSizeUnit returns "" for it.
        if (size == 0) {
            return "0KB";
        }
        return FileSizeFormatter.formatBytesDecimal(size) + getSizeUnit(size);
    }

    public static String getSizeUnit(long size) {
        float num = size;
        if (num >= 1024 * 1024 * 1024) {
            return "GB";
        }
        if (num >= 1024 * 1024) {
            return "MB";
        }
        if (num >= 1024) {
            return "KB";
        }
        // Negative sizes fall through to "".
        if (num > 0) {
            return "B";
        }
        return "";
    }

    /**
     * Exactly 1 MiB returns 1 here, since the MB test is strictly greater; zero and negative sizes
     * also return 1.
     */
    public static int getSizeUnitIndex(long size) {
        float num = size;
        if (num >= 1024 * 1024 * 1024) {
            // GB
            return 3;
        }
        if (num > 1024 * 1024) {
            // MB
            return 2;
        }
        return 1;
    }

}
