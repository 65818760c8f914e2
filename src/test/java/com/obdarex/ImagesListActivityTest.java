/*
 * Robolectric tests of the image list reached from the pages' menu. Its search field filters the
 * rows and the results label, matches are highlighted, and a tapped filtered row opens the page at
 * that row's place in the full list. highlightText is also checked on its own for matches that
 * ignore accents and case.
 */
package com.obdarex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.Adapters.ImagesListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.obdarex.Screens.click;
import static com.obdarex.Screens.menuRow;
import static com.obdarex.Screens.startNext;
import static com.obdarex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagesListActivityTest {

    private static Activity openList() throws ClassNotFoundException {
        Activity pages = ImagesActivityTest.openPage(0);
        menuRow(pages, R.id.activityImages_fl_menu, 1);
        return startNext(pages);
    }

    private static TextView row(Activity list, int position) {
        ListView listView = (ListView) list.findViewById(R.id.activityImagesList_lv);
        return (TextView) listView.getAdapter().getView(position, null, listView);
    }

    /**
     * The label is read straight after setText, so the filter and the label update as the text
     * changes.
     */
    private static String search(Activity list, String key) {
        ((EditText) list.findViewById(R.id.activityImagesList_et_search)).setText(key);
        return text(list, R.id.activityImagesList_tv_resultsFound);
    }

    @Test
    public void searchFiltersHighlightsAndOpensTheTappedPage() throws Exception {
        Activity list = openList();
        assertEquals("16 results found", text(list, R.id.activityImagesList_tv_resultsFound));
        assertEquals("Surah Naas", row(list, 13).getText().toString());

        // " RAHMAN " still matches 10 titles, so the key is trimmed and case is ignored. One match
        // is worded "1 result found", and no match is worded "No results found".
        assertEquals("10 results found", search(list, " RAHMAN "));
        assertEquals("1 result found", search(list, "kursi "));
        Spanned title = (Spanned) row(list, 0).getText();
        ForegroundColorSpan mark = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        // The highlight span covers the matched "Kursi" in the title's own case.
        assertEquals("Kursi", title.subSequence(title.getSpanStart(mark), title.getSpanEnd(mark)).toString());
        assertEquals("No results found", search(list, "zzz"));

        search(list, "naas");
        row(list, 0).performClick();
        Activity pages = startNext(list);
        // The only row left for "naas" opens page extra 13, which is its index in the full list
        // (row 13 above), and it shows as page 14.
        assertEquals(13, pages.getIntent().getIntExtra("page", -1));
        assertEquals("Page 14 / 16", text(pages, R.id.activityImages_tv_number));
    }

    @Test
    public void shareAndBack() throws Exception {
        Activity list = openList();
        click(list, R.id.activityImages_fl_share);
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.obdarex"));
        click(list, R.id.activityImages_fl_back);
        assertTrue(list.isFinishing());
    }

    @Test
    public void highlightTextMarksEveryMatchIgnoringAccentsAndCase() {
        // A null context is enough for highlightText.
        ImagesListAdapter adapter = new ImagesListAdapter(null);
        // In "Éé café EE" the key "ee" matches "Éé" at 0..2 and "EE" at 8..10, while "é " in café
        // does not, which gives two spans.
        Spanned marked = (Spanned) adapter.highlightText("ee", "Éé café EE", Color.YELLOW);
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, marked.getSpanStart(spans[0]));
        assertEquals(10, marked.getSpanEnd(spans[1]));
        String plain = "Surah Naas";
        // With no match, or with an empty key, the same String object comes back without marks.
        assertSame(plain, adapter.highlightText("kursi", plain, Color.YELLOW));
        assertSame(plain, adapter.highlightText("", plain, Color.YELLOW));
    }
}
