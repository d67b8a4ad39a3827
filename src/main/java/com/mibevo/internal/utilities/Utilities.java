/*
 * Static helpers for Android screens: device identifier, popup menus, integer rescaling,
 * colour-tag conversion, timestamp reformatting, phone calls and opening links. Every link opener
 * ends in openWebsite's view intent. The Instagram and Facebook variants first look up the
 * matching app and rewrite the URL into its form when it is found, and they fall back to the
 * original URL when the lookup or launch fails.
 */
package com.mibevo.internal.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.PopupMenu;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilities {

    public static boolean isProfileImageEdited = false;

    /**
     * Falls back to the literal "empty" when the telephony service reports a null or empty
     * identifier, so a returned value is never null or empty.
     */
    public static String getDeviceID(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = telephonyManager.getDeviceId();
        if (deviceID == null || deviceID.length() == 0) {
            deviceID = "empty";
        }
        return deviceID;
    }

    public static PopupMenu getPopupMenu(Activity activity, View view, int res) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(res, popupMenu.getMenu());
        return popupMenu;
    }


    /**
     * Maps number linearly from the interval onto the return range in integer arithmetic,
     * multiplying before dividing to keep precision: 5 in 0..10 onto 0..100 gives 5*100/10 = 50,
     * and 3 in 0..10 onto 0..4 gives 12/10 = 1. Equal interval bounds throw ArithmeticException.
     */
    public static int scaleNumber(int number, int minInterval, int maxInterval, int minReturnValue, int maxReturnValue) {
        return (number - minInterval) * (maxReturnValue - minReturnValue) / (maxInterval - minInterval) + minReturnValue;
    }

    /**
     * Replaces span tags with font tags and rgb colour declarations with hex colours.
     * @param htmlString
     * @return html string containing font tags for text color
     */
    String setHtmlFontTag(String htmlString) {
        String spanStartTag = "<\\s*span\\s*style";
        String spanEndTag = "<\\/span>";
        String regex = "rgb\\s*\\(\\s*\\d+\\s*,\\s*\\d+\\s*,\\s*\\d+\\s*\\)";
        String text = htmlString.replaceAll(spanStartTag, "<font style");

        text = text.replaceAll(spanEndTag, "</font>");
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(htmlString);
        // Each rgb match is split at its two commas into channel strings, so "rgb(255, 0, 16)"
        // gives r "255", g "0" and b "16".
        while (matcher.find()) {
            int firstCommaIndex = matcher.group(0).indexOf(",");
            int secondCommaIndex = matcher.group(0).indexOf(",", firstCommaIndex + 1);
            String r = matcher.group(0).substring(matcher.group(0).indexOf("(") + 1, firstCommaIndex).trim();
            String g = matcher.group(0).substring(firstCommaIndex + 1, secondCommaIndex).trim();
            String b = matcher.group(0).substring(secondCommaIndex + 1, matcher.group(0).indexOf(")")).trim();
            // The rebuilt pattern matches the whole "color: rgb(...);" declaration with any
            // spacing and replaces it with the bare hex string, two lowercase digits per channel,
            // so 255, 0, 16 becomes #ff0010.
            String rgbCordinate = "\\s*color\\s*:\\s*rgb\\s*\\(\\s*" + r + "\\s*,\\s*" + g + "\\s*,\\s*" + b + "\\s*\\)\\s*;";
            String hexColor = String.format("#%02x%02x%02x", Integer.valueOf(r), Integer.valueOf(g), Integer.valueOf(b));
            text = text.replaceAll(rgbCordinate, hexColor);
        }
        return text;
    }


    /**
     * Parses "yyyy-MM-dd hh:mm:ss", where hh is the 12-hour field, and re-emits it day first with
     * an am/pm marker; unparseable input throws ParseException to the caller.
     */
    public static String changeDateFormat(String timeDate) throws ParseException {
        SimpleDateFormat sourceSdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date sourceDate = null;
        sourceDate = sourceSdf.parse(timeDate);

        DateFormat targetSdf = new DateFormat();

        return targetSdf.format("dd-MM-yyyy hh:mm:ss a", sourceDate).toString();
    }

    /**
     * The context must be an Activity, because it is cast for the permission check before the call
     * intent starts.
     */
    public static void callPhoneNumber(String contact, Context context) {
        PermissionChecker.checkCallPhonePermission((Activity) context);
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + contact));
        context.startActivity(intent);
    }

    public static void openIngramUrl(Context context, String url) {
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        String instagramUrl = "https://www.instagram.com/";

        if (url.contains(instagramUrl)) {
            // Drops the 26-character prefix to leave the user name. If the app is installed the
            // link is rewritten to the _u/ form; if it is not, getPackageInfo throws and the catch
            // opens the original URL.
            String instagramUserName = url.substring(26);
            PackageManager packageManager = contextWeakReference.get().getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo("com.instagram.android", 0);
                if (packageInfo != null) {
                    openWebsite("http://instagram.com/_u/" + instagramUserName, context);
                } else {
                    openWebsite(url, context);
                }
            } catch (PackageManager.NameNotFoundException | IndexOutOfBoundsException | ActivityNotFoundException e) {
                openWebsite(url, context);
            }

        } else {
            openWebsite(url, context);
        }

    }

    /**
     * With no activity able to handle the URL, startActivity throws ActivityNotFoundException,
     * which the social helpers catch.
     */
    public static void openWebsite(String url, Context context) {
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        contextWeakReference.get().startActivity(intent);
    }

    public static void openFacebookUrl(Context context, String url) {
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        String facebookUrl = "https://www.facebook.com/";

        if (!url.contains(facebookUrl)) {
            openWebsite(url,context);
        } else {
            String facebookName = url.substring(25);
            PackageManager packageManager = contextWeakReference.get().getPackageManager();
            try {
                PackageInfo info = packageManager.getPackageInfo("com.facebook.katana", 0);
                if (info.versionCode >= 3002850) {
                    openWebsite ("fb://facewebmodal/f?href=" + url,context);
                } else {
                    openWebsite("fb://page/" + facebookName,context);
                }
            } catch (PackageManager.NameNotFoundException | IndexOutOfBoundsException | ActivityNotFoundException e) {
                openWebsite(url,context);
            }
        }
    }



    /**
     * Removes every tag with a non-greedy match, so "<b>Hi</b>" becomes "Hi"; null or empty input
     * gives "".
     */
    public static String trimHtmlTags(String title) {
        if (title != null && title.length() > 0) {
            return title.replaceAll("\\<.*?>", "");
        } else {
            return "";
        }
    }
}
