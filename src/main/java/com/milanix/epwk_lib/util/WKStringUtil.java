package com.milanix.epwk_lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text rules of the app: input checks, masking of personal data for display, prices, times, file
 * types and paging.
 */
public class WKStringUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern SAFE_CODE = Pattern.compile("^\\d{6}$");
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** A safety code is six digits. */
    public static boolean checkSafeCode(String code) {
        return code != null && SAFE_CODE.matcher(code).matches();
    }

    /** More pages exist while fewer rows are shown than the server's total. */
    public static boolean canLoadMore(int loaded, int total) {
        return loaded < total;
    }

    /** A full page came back, so a next page may exist. */
    public static boolean canLoadMoreEx(int pageSize, int fullPage) {
        return pageSize >= fullPage;
    }

    /** 13812345678 -> 138****5678. */
    public static String encryptPhoneNum(String phone) {
        if (isEmpty(phone) || phone.length() < 7) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Keeps the first character of a name: 张三丰 -> 张**. */
    public static String encryptReanName(String name) {
        if (isEmpty(name) || name.length() < 2) {
            return name == null ? "" : name;
        }
        return name.charAt(0) + stars(name.length() - 1);
    }

    /** Keeps the last four digits of a card number. */
    public static String encryptBankNum(String num) {
        if (isEmpty(num) || num.length() <= 4) {
            return num == null ? "" : num;
        }
        return "**** **** **** " + num.substring(num.length() - 4);
    }

    /** Keeps the first and the last four characters of an id card number. */
    public static String encryptIdCARD(String id) {
        if (isEmpty(id) || id.length() <= 5) {
            return id == null ? "" : id;
        }
        return id.charAt(0) + stars(id.length() - 5) + id.substring(id.length() - 4);
    }

    /** abcdef@x.com -> ab****@x.com. */
    public static String encryptEmail(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        if (at < 1) {
            return email == null ? "" : email;
        }
        String name = email.substring(0, at);
        return (name.length() > 2 ? name.substring(0, 2) : name.substring(0, 1)) + "****" + email.substring(at);
    }

    /** abcdef@x.com -> abc...@x.com: the name shortened to three characters and dots. */
    public static String encryptEmail4Point(String email) {
        int at = email == null ? -1 : email.indexOf('@');
        if (at <= 3) {
            return email == null ? "" : email;
        }
        return email.substring(0, 3) + "..." + email.substring(at);
    }

    /** Keeps the first and last two characters of a WeChat id. */
    public static String encryptWXNum(String wx) {
        if (isEmpty(wx) || wx.length() <= 4) {
            return wx == null ? "" : wx;
        }
        return wx.substring(0, 2) + "****" + wx.substring(wx.length() - 2);
    }

    /** A price with two decimals, rounded half up; text that is no number gives "0.00". */
    public static String decodePriceP2(String price) {
        try {
            return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /** Milliseconds to "yyyy-MM-dd HH:mm". */
    public static String timeFormat(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Milliseconds to "yyyy.MM.dd". */
    public static String timeFormatPoint(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(millis));
    }

    /** The task's time text as HTML, its numbers in red. */
    public static String taskTime(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = NUMBER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, "<font color=\"#f74d4d\">" + m.group() + "</font>");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The file extension after the last dot, or "". */
    public static String getLastType(String name) {
        if (name == null) {
            return "";
        }
        int q = name.indexOf('?');
        String path = q >= 0 ? name.substring(0, q) : name;
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
    }

    public static boolean isPic(String name) {
        String t = getLastType(name).toLowerCase(Locale.ROOT);
        return t.equals("jpg") || t.equals("jpeg") || t.equals("png") || t.equals("gif")
                || t.equals("bmp") || t.equals("webp");
    }

    public static boolean isAudioFile(String name) {
        String t = getLastType(name).toLowerCase(Locale.ROOT);
        return t.equals("mp3") || t.equals("amr") || t.equals("wav") || t.equals("m4a") || t.equals("aac");
    }

    /** A QR code of the text, width x height pixels, black on white; with a quiet zone when margin. */
    public static Bitmap createCode(Context context, String text, int width, int height, boolean margin) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, margin ? 1 : 0);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The QR code with the logo in its middle, a fifth of its width (error correction H keeps it readable). */
    public static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        if (qr == null || logo == null) {
            return qr;
        }
        Bitmap out = qr.copy(Bitmap.Config.ARGB_8888, true);
        int size = out.getWidth() / 5;
        Canvas canvas = new Canvas(out);
        int left = (out.getWidth() - size) / 2;
        int top = (out.getHeight() - size) / 2;
        canvas.drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
        return out;
    }

    private static String stars(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
