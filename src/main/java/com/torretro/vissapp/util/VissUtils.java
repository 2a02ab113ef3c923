/*
 * Groups small helpers. Most are static: network checks, date-string parsing and formatting,
 * number and byte-size formatting, joining values, and flattening letter-grouped city data. One
 * instance method, myDatePickerDialog, uses the context and callback given to the constructor.
 * Server times go through the private parseServerTime, which the display helpers share, and each
 * formatting call makes its own SimpleDateFormat or DecimalFormat.
 */
package com.torretro.vissapp.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.Formatter;
import android.widget.DatePicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.vissapp.javabean.CityData;
import com.torretro.vissapp.listener.VissDatePicker;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * 公共工具：网络状态、时间与数字格式、文件大小、日期选择
 */
public class VissUtils {

    /**
     * Only myDatePickerDialog uses these two fields; the static helpers take their own Context
     * where they need one.
     */
    private final Context context;
    private final VissDatePicker datePicker;

    public VissUtils(Context context, VissDatePicker datePicker) {
        this.context = context;
        this.datePicker = datePicker;
    }

    /**
     * 日期选择框，初始为今天；选中的日期以 yyyy-MM-dd 交给 VissDatePicker
     */
    public void myDatePickerDialog() {
        // Today's year, month and day become the dialog's initial selection.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is 0-based
                datePicker.onDatePicker(String.format("%d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否连着wifi
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network is asked about, so a device on mobile data alone returns false
        // here.
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobileNO(String mobiles) {
        // The second digit must be 3 to 9, so a string starting "12" fails even with 11 digits.
        // Null returns false.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 字符串转日期，解析失败返回null
     */
    public static Date stringToDate(String str, String pattern) {
        try {
            // Only ParseException is caught. A null str or an invalid pattern still throws. The
            // formatter is created per call and uses the default locale and time zone.
            return new SimpleDateFormat(pattern).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * No null check, so a null date throws.
     */
    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 数字保留两位小数，例如 "850000.0" 显示为 "850000.00"
     */
    public static String floatValue(String value) {
        // HALF_UP rounds halves away from zero: 0.125 becomes "0.13". A non-numeric or null value
        // throws from parseDouble uncaught. The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(Double.parseDouble(value));
    }

    /**
     * 用分隔符连接，例如 3、7 和 "," 得到 "3,7"
     */
    public static String join(Iterator<?> iterator, String separator) {
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            // The separator is added only when another element follows, so there is no trailing
            // separator, and an empty iterator gives "".
            if (iterator.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * 服务器时间取日期部分："yyyy-MM-ddTHH:mm:ss" 变为 "yyyy-MM-dd"
     */
    public static String transTime(String time) {
        // Null or shorter strings are returned unchanged. Otherwise the first 10 chars are kept
        // whatever the format.
        if (time == null || time.length() < 10) {
            return time;
        }
        return time.substring(0, 10);
    }

    /**
     * 相对今天显示时间：今天的只显示 "HH:mm"，其它显示 "yyyy-MM-dd"
     */
    public static String transTimeCurrent(String time) {
        Date date = parseServerTime(time);
        // Unparseable input is shown exactly as received.
        if (date == null) {
            return time;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(date);
        // "Today" is decided by comparing the day strings in the device's default time zone.
        if (day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
            return new SimpleDateFormat("HH:mm").format(date);
        }
        return day;
    }

    /**
     * 服务器时间转毫秒，解析失败为0
     */
    public static long getMS(String time) {
        Date date = parseServerTime(time);
        // A failed parse gives 0, so unparseable times compare as earlier than any parsed time
        // after the epoch.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 毫秒数（字符串）转 yyyy-MM-dd
     */
    public static String getDay(String millis) {
        // millis must be a decimal long. Anything else throws NumberFormatException, which is not
        // caught.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(millis)));
    }

    /**
     * 字节数转可读大小，例如 1536 显示为 "1.50KB"
     */
    public static String getFileSize(double size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024. 1024*1024*1024 is 1073741824, still within int, so the
        // constants don't overflow. For example, 3145728 gives "3.00MB". Negative sizes fall into
        // the bytes branch.
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024 * 1024)) + "MB";
        }
        return df.format(size / (1024 * 1024 * 1024)) + "GB";
    }

    /**
     * 本地文件的大小
     */
    public static String getFileSize(Context context, String path) {
        // File.length returns 0 for a missing path, so a missing file is shown as a zero size
        // instead of an error.
        return Formatter.formatFileSize(context, new File(path).length());
    }

    /**
     * 登录数据里的 Areas 按字母分组（{"A":[城市...],"B":[...]}），按字母顺序展开为一个列表
     */
    public static List<CityData> getCity(JSONObject areas) {
        List<CityData> list = new ArrayList<>();
        // A null map gives an empty list, never null.
        if (areas == null) {
            return list;
        }
        // The TreeSet sorts the keys in String order, so groups come out alphabetically whatever
        // order the JSON held them in.
        for (String letter : new TreeSet<>(areas.keySet())) {
            JSONArray array = areas.getJSONArray(letter);
            if (array != null) {
                // Each group is serialized back to JSON and parsed into CityData objects with
                // fastjson. Groups whose value is null are skipped.
                list.addAll(JSONArray.parseArray(array.toJSONString(), CityData.class));
            }
        }
        return list;
    }

    /**
     * "yyyy-MM-ddTHH:mm:ss[.fff]" 或 "yyyy-MM-dd HH:mm:ss"，解析失败返回null
     */
    private static Date parseServerTime(String time) {
        if (time == null || time.length() == 0) {
            return null;
        }
        // Every 'T' is replaced, turning the ISO separator into the space that the pattern below
        // expects.
        String s = time.replace('T', ' ');
        // Fractional seconds are dropped from the first '.', so a suffix such as ".123" never
        // reaches the parser.
        if (s.indexOf('.') != -1) {
            s = s.substring(0, s.indexOf('.'));
        }
        try {
            // parse(String) reads only as much text as the pattern needs, so trailing text such as
            // a zone suffix is ignored and the time is read in the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
