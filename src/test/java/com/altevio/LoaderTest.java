/*
 * Checks that Loader.parse turns chart page HTML into a JSON string holding an "items" array. The
 * test builds a page from row fragments, then checks each row's title, artist, avatar, link and
 * views fields, plus the null, empty and chart-less inputs.
 */
package com.altevio;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    /**
     * Builds one row in the markup the parser reads: the first anchor holds the link and a
     * background-image URL, the next two hold title and artist, and views sit in an aria-label.
     */
    private static String row(String href, String art, String title, String artist, String label) {
        return "<div class=\"row style-scope ytma-chart\">"
                + "<a href=\"" + href + "\" style=\"background-image: url(" + art + ")\"></a>"
                + "<a>" + title + "</a><a>" + artist + "</a>"
                + "<div class=\"views style-scope ytma-chart\" aria-label=\"" + label + "\"></div></div>";
    }

    @Test
    public void parsesEveryRowOfTheSelectedChart() throws Exception {
        // The rows cover the art and label forms: protocol-relative art gains "http:", quoted art
        // is unwrapped, empty art gives an empty avatar, and a trailing " views" is dropped.
        String html = "<html><body>"
                + "<div class=\"style-scope ytma-charts x-scope ytma-chart-0 iron-selected\">"
                + row("/watch?v=one", "//img.example/one.jpg", "First Song", "First Artist", "1,234 views")
                + row("/watch?v=two", "//img.example/two.jpg", "Second Song", "Second Artist", "987")
                + row("/watch?v=three", "&quot;//img.example/three.jpg&quot;", "Third Song", "Third Artist", "5 views")
                + row("/watch?v=four", "", "Fourth Song", "Fourth Artist", "6 views")
                + "</div></body></html>";

        JSONArray items = new JSONObject(Loader.parse(html)).getJSONArray("items");

        assertEquals(4, items.length());
        assertItem(items.getJSONObject(0), "First Song", "First Artist", "http://img.example/one.jpg", "/watch?v=one", "1,234");
        assertItem(items.getJSONObject(1), "Second Song", "Second Artist", "http://img.example/two.jpg", "/watch?v=two", "987");
        assertItem(items.getJSONObject(2), "Third Song", "Third Artist", "http://img.example/three.jpg", "/watch?v=three", "5");
        assertItem(items.getJSONObject(3), "Fourth Song", "Fourth Artist", "", "/watch?v=four", "6");
    }

    /**
     * getString throws on a missing key, so an absent field fails the test.
     */
    private static void assertItem(JSONObject item, String title, String artist, String avatar, String link, String views)
            throws Exception {
        assertEquals(title, item.getString("title"));
        assertEquals(artist, item.getString("artist"));
        assertEquals(avatar, item.getString("avatar"));
        assertEquals(link, item.getString("link"));
        assertEquals(views, item.getString("views"));
    }

    @Test
    public void emptyInputAndPageWithoutChart() {
        // A row with no selected chart container around it gives an empty items array, not an
        // empty object.
        assertEquals("{}", Loader.parse(null));
        assertEquals("{}", Loader.parse(""));
        assertEquals("{\"items\":[]}", Loader.parse("<html><body><div class=\"row style-scope ytma-chart\"></div></body></html>"));
    }
}
