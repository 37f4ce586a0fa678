/*
 * Converts an HTML chart page into a JSON string of the form {"items":[...]}, with one object per
 * chart row holding title, artist, avatar, link and views. parse uses Jsoup to take the first
 * element with the chart class string, then reads each row inside it. Null or empty input returns
 * "{}", and a page with no chart root gives {"items":[]}.
 */
package com.altevio;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 页面解析器
 */

public class Loader {

    public static String parse(String html) {
        String ret = "{}";
        if (!TextUtils.isEmpty(html)) {
            Document document = Jsoup.parse(html);
            Elements roots = document.getElementsByClass("style-scope ytma-charts x-scope ytma-chart-0 iron-selected");
            Log.e("PLoader", "ItemRoot size:" + roots.size());
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            try {
                if (roots.size() > 0) {
                    Element root = roots.first();
                    Elements rows = root.getElementsByClass("row style-scope ytma-chart");
                    Log.i("PLoader", "Items size:" + rows.size());
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject item = new JSONObject();
                        //title, artist, views, album art url, url
                        Element row = rows.get(i);
                        // Fields are read from the row's anchors by position: the first gives the
                        // link and the art style, the second the title, and the third the artist.
                        // A row with fewer than three anchors throws IndexOutOfBoundsException,
                        // which the JSONException handler does not catch.
                        Elements elements = row.select("a");
                        String url = elements.first().attr("href");
                        String title = elements.get(1).text();
                        String album = elements.first().attr("style");
                        String artist = elements.get(2).text();
                        String views = row.getElementsByClass("views style-scope ytma-chart").first().attr("aria-label");
                        // Only the text before the first space is kept, so a label of "1,234
                        // views" becomes "1,234".
                        if (views.contains(" ")) {
                            views = views.substring(0, views.indexOf(" "));
                        }
                        // The art url runs from "//" to the next ")", with any quotes around it dropped;
                        // a style with no such url gives an empty avatar.
                        int start = album.indexOf("//");
                        int end = album.indexOf(")", start);
                        album = start < 0 || end < 0 ? "" : "http:" + album.substring(start, end).replaceAll("[\"']", "");
                        Log.i("Ploader", (i + 1) + "|" + title + "|" + artist + "|" + album + "|" + url + "|"+ views);
                        item.put("title", title);
                        item.put("artist", artist);
                        item.put("avatar", album);
                        item.put("link", url);
                        item.put("views", views);
                        array.put(item);
                    }
                }
                object.put("items", array);
                ret = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
