package com.lanvenor.dpr_ri.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvenor.dpr_ri.BaseAPI;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DPRHelper {

    private static final Pattern IMG_SRC = Pattern.compile("src\\s*=\\s*\\\\?[\"']?([^\"'\\s>]*)", Pattern.CASE_INSENSITIVE);

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection still being set up also counts as available.
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
    }

    /**
     * Returns {src of the first img tag, html without that tag}. The src is "" when there is no
     * tag or no src; a relative src is joined to the site root, and "\/" becomes "/".
     */
    public static String[] getExtractFirstImageFromHTML(String html) {
        int start = html.indexOf("<img");
        if (start < 0) {
            return new String[]{"", html};
        }
        int end = html.indexOf('>', start);
        end = end < 0 ? html.length() : end + 1;

        String src = "";
        Matcher matcher = IMG_SRC.matcher(html.substring(start, end));
        if (matcher.find()) {
            src = matcher.group(1).replaceAll("\\\\", "").trim();
            if (!src.equals("") && !src.startsWith("http")) {
                src = BaseAPI.BASE_URL + (src.startsWith("/") ? src.substring(1) : src);
            }
        }
        return new String[]{src, html.substring(0, start) + html.substring(end)};
    }
}
