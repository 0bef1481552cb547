/*
 * Static helpers shared across screens: phone and ID number checks, timestamp formatting with
 * relative day labels, number parsing with fallbacks, phone intents, URL encoding and one loading
 * dialog. Every date formatter goes through formatTimestampWithPattern, whose integer code picks
 * the pattern. The relative formatters use daysBetween and isSameYear to choose that code. The
 * loading dialog is kept in one static field, so showLoading dismisses any dialog still showing
 * before it creates a new one.
 */
package com.qualanex.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualanex.base.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 * 
 */
@SuppressLint("SimpleDateFormat")
public class CommonUtils {

	/**
	 * 验证手机号码是否正确
	 */
	public static boolean isValidPhone(String value) {
		if (TextUtils.isEmpty(value)) {
			return false;
		}
		// Accepts exactly eleven digits: a 1, then one of 3, 4, 5, 7, 8 or 9, then nine more;
		// matches() requires the whole string to fit.
		return value.matches("[1][345789]\\d{9}");
	}

	/**
	 * Images are cached on disk but not in memory and are decoded as RGB_565; the same res
	 * drawable is shown while loading, for an empty URL and on failure.
	 */
	public static void displayImage(String url, ImageView v, ImageLoader loader,
			int res) {
		// 以res作为占位图构建显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(res)
				.showImageForEmptyUri(res)
				.showImageOnFail(res)
				.delayBeforeLoading(0)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.build();
		loader.displayImage(url, v,
				options);
	}

	/**
	 * 
	 * 
	 * 长整形date转化成yyyy-MM-dd
	 * 
	 */
	public static String formatTimestamp(long statusTime) {
		return formatTimestampWithPattern(statusTime, 0);
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm
	 */
	public static String getCurrentTime() {
		return formatTimestampWithPattern(System.currentTimeMillis(), 4);
	}

	/**
	 * 根据不同的格式转换日期
	 * 
	 * @param statusTime
	 *            long
	 * @param pattern
	 * @return String
	 */
	@SuppressLint("SimpleDateFormat")
	private static String formatTimestampWithPattern(long statusTime,
			int pattern) {
		// Each call builds a new SimpleDateFormat in the default time zone. An unknown code leaves
		// sdf null and so falls back to yyyy-MM-dd below, and any exception returns the raw
		// milliseconds as text.
		try {
			Date date = new Date(statusTime);
			String format = "";
			SimpleDateFormat sdf = null;
			switch (pattern) {
			case 0:
				// 格式化为yyyy-MM-dd
				sdf = new SimpleDateFormat("yyyy-MM-dd");
				break;
			case 1:
				// 格式化为HH:mm
				sdf = new SimpleDateFormat("HH:mm");
				break;
			case 2:
				// 格式化为MM-dd
				sdf = new SimpleDateFormat("MM-dd");
				break;
			case 3:
				// 格式化为MM-dd HH:mm
				sdf = new SimpleDateFormat("MM-dd HH:mm");
				break;
			case 4:
				// 格式化为yyyy-MM-dd HH:mm
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				break;
			}
			if (sdf == null) {
				// 默认yyyy-MM-dd格式化
				sdf = new SimpleDateFormat("yyyy-MM-dd");
			}
			format = sdf.format(date);
			return format;
		} catch (Exception e) {
			return statusTime + "";
		}
	}

	/**
	 * 根据秒计算处时间– yyyy-MM-dd
	 * 
	 * @param seconds
	 * @return
	 */
	public static String formatSecondsDate(String seconds) {
		String result = seconds;
		try {
			// The input counts seconds, so it is multiplied by 1000 to get milliseconds; a
			// non-numeric string such as "abc" is returned unchanged.
			result = formatTimestampWithPattern(
					Long.parseLong(seconds) * 1000l, 0);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 根据秒计算处时间– MM-dd HH:mm
	 * 
	 * @param seconds
	 * @return
	 */
	public static String formatRelativeDateTime(String seconds) {
		StringBuffer sb = new StringBuffer();
		try {
			// The input is converted from seconds to milliseconds; a parse failure, or a
			// ParseException from daysBetween, returns the input string unchanged.
			long time = Long.parseLong(seconds) * 1000;
			Date yesterday = new Date();
			yesterday.setTime(time);
			Date today = new Date();

			// 计算相差的天数
			int intervalDays = CommonUtils.daysBetween(yesterday, today);
			boolean isSameYear = CommonUtils.isSameYear(yesterday, today);

			// 判断在哪天
			if (intervalDays > 2) {
				// 同年格式化MM-dd HH:mm，否则yyyy-MM-dd HH:mm
				if (isSameYear) {
					// Anything three or more calendar days back shows its date and time, and the
					// year is added only when it differs from the current year.
					sb.append(formatTimestampWithPattern(time, 3));
				} else {
					sb.append(formatTimestampWithPattern(time, 4));
				}
			} else if (intervalDays == 2) {
				// The label is written directly before the time with no separator; two calendar
				// days back gets the day-before-yesterday label.
				sb.append("前天");
				// 格式化HH:mm
				sb.append(formatTimestampWithPattern(time, 1));
			} else if (intervalDays == 1) {
				sb.append("昨天");
				// 格式化HH:mm
				sb.append(formatTimestampWithPattern(time, 1));
			} else {
				// A count of zero lands here, and so does a negative count, which means a time
				// later than now; both get the today label.
				sb.append("今天");
				// 格式化HH:mm
				sb.append(formatTimestampWithPattern(time, 1));
			}

		} catch (Exception e) {
			return seconds;
		}
		return sb.toString();
	}

	/**
	 * 根据秒计算处时间– MM-dd
	 * 
	 * @param seconds
	 * @return
	 */
	public static String formatRelativeDate(String seconds) {
		// Uses the same day-distance rules as formatRelativeDateTime, but older entries drop the
		// time: MM-dd within the same year and yyyy-MM-dd otherwise, while the last three days
		// still show HH:mm after their label.
		StringBuffer sb = new StringBuffer();
		try {
			long time = Long.parseLong(seconds) * 1000;
			Date yesterday = new Date();
			yesterday.setTime(time);
			Date today = new Date();

			// 计算相差的天数
			int intervalDays = CommonUtils.daysBetween(yesterday, today);
			boolean isSameYear = CommonUtils.isSameYear(yesterday, today);

			// 判断在哪天
			if (intervalDays > 2) {
				// 同年格式化MM-dd，否则yyyy-MM-dd
				if (isSameYear) {
					sb.append(formatTimestampWithPattern(time, 2));
				} else {
					sb.append(formatTimestampWithPattern(time, 0));
				}
			} else if (intervalDays == 2) {
				sb.append("前天");
				// 格式化HH:mm
				sb.append(formatTimestampWithPattern(time, 1));
			} else if (intervalDays == 1) {
				sb.append("昨天");
				// 格式化HH:mm
				sb.append(formatTimestampWithPattern(time, 1));
			} else {
				sb.append("今天");
				// 格式化HH:mm
				sb.append(formatTimestampWithPattern(time, 1));
			}
		} catch (Exception e) {
			return seconds;
		}
		return sb.toString();
	}

	/**
	 * 根据秒计算剩余处时间
	 * 
	 * @param seconds
	 * @return
	 */
	public static String formatRemainingTime(String seconds) {
		// Builds an HTML fragment that shows only the largest whole unit, with the number inside a
		// coloured font tag; for example 90000 seconds gives 1500 minutes, 25 hours and 1 day, so
		// the day branch is used.
		StringBuffer sb = new StringBuffer();
		try {
			long time = Long.parseLong(seconds);
			// 剩余分钟
			int min = (int) (time / 60);

			// 剩余小时
			int hour = min / 60;

			// 剩余天数
			int day = hour / 24;
			sb.append("<font color='#4fafb2'>");
			if (day >= 1) {
				sb.append(day);
				sb.append("</font>天结束");
			} else if (hour >= 1) {
				sb.append(hour);
				sb.append("</font>小时结束");
			} else {
				sb.append(min);
				sb.append("</font>分钟结束");
			}
		} catch (Exception e) {
			sb.append(seconds);
		}
		return sb.toString();
	}

	/**
	 * 计算两个日期之间相差的天数
	 * 
	 * @param smdate
	 *            较小的时间
	 * @param bdate
	 *            较大的时间
	 * @return 相差天数
	 * @throws ParseException
	 */
	@SuppressLint("SimpleDateFormat")
	public static int daysBetween(Date smdate, Date bdate) throws ParseException {
		// Both dates are cut to local midnight by formatting and re-parsing them as yyyy-MM-dd, so
		// only calendar days count: 23:59 and 00:01 on the next day are one day apart.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		smdate = sdf.parse(sdf.format(smdate));
		bdate = sdf.parse(sdf.format(bdate));
		Calendar cal = Calendar.getInstance();
		cal.setTime(smdate);
		long time1 = cal.getTimeInMillis();
		cal.setTime(bdate);
		long time2 = cal.getTimeInMillis();
		// The millisecond gap is divided by 86,400,000 and truncated toward zero; a bdate earlier
		// than smdate gives a negative count.
		long between_days = (time2 - time1) / (1000 * 3600 * 24);
		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * 判断两个时间是否在同一年
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 * @throws ParseException
	 */
	public static boolean isSameYear(Date date1, Date date2)
			throws ParseException {
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		date1 = sdf.parse(sdf.format(date1));
		date2 = sdf.parse(sdf.format(date2));

		Calendar cb1 = Calendar.getInstance();
		cb1.setTime(date1);
		Calendar cb2 = Calendar.getInstance();
		cb2.setTime(date2);
		// Only the YEAR fields of the two default-zone calendars are compared.
		result = cb1.get(Calendar.YEAR) == cb2.get(Calendar.YEAR);
		return result;
	}

	/**
	 * 统一的数字格式处理. 以统一在看板上看到各自的数字
	 * 
	 * @param intToString
	 * @return
	 */
	public static String formatCount(int intToString) {
		String str;
		// Values up to 99 print unchanged, negatives included, and 100 or more collapse to "99+".
		if (intToString < 100) {
			str = String.valueOf(intToString);
		} else {
			str = "99+";
		}
		return str;
	}

	/**
	 * 统一String转Integer转换
	 * 
	 * @param str
	 * @return
	 */
	public static int parseIntOrDefault(String str) {
		// Returns -1 for null or unparseable input, so a caller cannot tell a failure from a
		// parsed -1; the Logger.info call has an empty body.
		int defVal = -1;
		try {
			defVal = Integer.parseInt(str);
		} catch (Exception e) {
			Logger.info(":Exception:e:" + e.toString());
		}
		return defVal;
	}

	/**
	 * 统一String转Float转换
	 * 
	 * @param str
	 * @return
	 */
	public static float parseFloatOrDefault(String str) {
		// Falls back to 0.0f, which a caller cannot tell apart from a parsed zero.
		float defVal = 0.0f;
		try {
			defVal = Float.parseFloat(str);
		} catch (Exception e) {
			Logger.info(":Exception:e:" + e.toString());
		}
		return defVal;
	}

	/**
	 * @Description: 验证身份证
	 * @param str
	 */
	public static boolean isValidIdCard(String str) {
		// Checks the 18-character shape only: six digits not starting with 0, a four-digit year
		// starting 1 to 9, month 01 to 12, a day field up to 31, three digits, then a digit or X
		// in either case.
		String regex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X|x)$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * 验证文本框是否为空字符串
	 */
	public static boolean isTextEmpty(TextView textIn) {
		// Text made only of whitespace counts as empty because getTrimmedText trims it first, and
		// a null view counts as empty too.
		return isEmpty(getTrimmedText(textIn));
	}

	/**
	 * 返回控件去掉空白字符后的字符串
	 */
	public static String getTrimmedText(TextView textIn) {
		if (null != textIn) {
			return textIn.getText().toString().trim();
		}
		return "";
	}

	/**
	 * @Description: 拨打电话
	 */
	public static void callPhone(Activity context, String phone) {
		// ACTION_CALL starts the call at once and needs the CALL_PHONE permission, while
		// dialPhone's ACTION_DIAL only opens the dialer with the number filled in.
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phone)));
	}

	/**
	 * @Description: 拨号
	 */
	public static void dialPhone(Activity context, String phone) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phone)));
	}

	/**
	 * @Description: 判断字符串是否相等
	 */
	public static boolean isEqual(String text1, String text2) {
		return text2 != null && text1.equals(text2);
	}

	/**
	 * @Description: 判断是否为空
	 */
	public static boolean isEmpty(String s) {
		return null == s || "".equals(s);
	}

	/**
	 * @Description: 转化为utf-8编码
	 * @param
	 * @return String
	 */
	public static String urlEncode(String url) {
		// Null input gives an empty string; URLEncoder uses form encoding, so a space becomes "+".
		String encodeUrl = "";
		if (url != null) {
			try {
				encodeUrl = URLEncoder.encode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return encodeUrl;
	}

	/**
	 * 进程判断. return boolean 返回类型： true：该应用处于前台
	 */
	public static boolean isAppInForeground(Context context) {
		// Looks only at the most recent task and returns true when its top or base activity
		// belongs to the hard-coded package name.
		boolean isForeground = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> rti = am.getRunningTasks(1);
		for (RunningTaskInfo info : rti) {
			if (info.topActivity.getPackageName().equals(
					"com.qualanex.base")
					|| info.baseActivity.getPackageName().equals(
							"com.qualanex.base")) {
				isForeground = true;
				break;
			}
		}
		return isForeground;
	}

	/**
	 * 日期转换
	 * 
	 * @param dateStr
	 * @param reg1
	 * @param reg2
	 * @return
	 */
	public static String convertDateFormat(String dateStr, String reg1,
			String reg2) {
		// Parses with reg1 and formats with reg2; if parsing fails, the input string is returned
		// unchanged.
		String dateStr2 = dateStr;
		try {
			SimpleDateFormat sdf1 = new SimpleDateFormat(reg1);
			SimpleDateFormat sdf2 = new SimpleDateFormat(reg2);
			Date date = sdf1.parse(dateStr);
			dateStr2 = sdf2.format(date);
		} catch (ParseException e) {
		}
		return dateStr2;
	}

	public static int parseIntSafe(String str) {
		// Uses the same -1 fallback as parseIntOrDefault, but logs nothing.
		int num = -1;
		try {
			num = Integer.valueOf(str);
		} catch (Exception e) {
		}
		return num;

	}

	public static String formatChineseDateTime(final String OldDateTime) {
		// Takes milliseconds, not seconds like the other string formatters; non-numeric input
		// throws NumberFormatException to the caller.
		SimpleDateFormat dft = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		long date = Long.valueOf(OldDateTime);
		return dft.format(new Date(date));
	}


	/**
	 * Holds at most one loading dialog for the whole app; showLoading replaces it and
	 * dismissLoading reads it.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * 显示加载动画
	 */
	public static void showLoading(Activity context) {
		// Any exception while building or showing the dialog is swallowed, so the caller carries
		// on without a dialog.
		try {
			String msg = context.getResources().getString(R.string.loading_message);
			// Closes the dialog left by an earlier call so that only one is on screen.
			dismissLoading();
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(true);
			progressDialog.setOwnerActivity(context);
			progressDialog.setMessage(msg);
			progressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 隐藏加载动画
	 */
	public static void dismissLoading() {
		// Does nothing when no dialog exists or the dialog is already hidden; the field keeps its
		// reference after dismiss.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	public static  String getVersionName(Context context) {
		// Falls back to "1.0" if the package lookup throws.
		String versionName = "1.0";
		try {
			PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pkg.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
