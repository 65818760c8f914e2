/*
 * Shows a list of item titles, with each title coloured where it matches the current search term,
 * and opens ImagesActivity at that item's page when a row is tapped. setList supplies the rows and
 * redraws them; setSearch only stores the term, which getView applies through highlightText the
 * next time each row is bound. Matching ignores case and accents: the search runs on a copy of the
 * title with diacritics stripped and lowercased, while the colour spans are placed on the
 * untouched original.
 */
package com.obdarex.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.Activities.ImagesActivity;
import com.obdarex.Models.ItemModel;
import com.obdarex.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

public class ImagesListAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<ItemModel> mList;
    /**
     * Current search term; an empty or null term means titles are shown without highlighting.
     */
    private String mSearch;

    public ImagesListAdapter(Activity context) {
        this.mContext = context;
        mList = new ArrayList<ItemModel>();
        mSearch = "";
    }

    /**
     * Keeps the given list itself rather than a copy and redraws; a null list is tolerated because
     * getCount then reports zero rows.
     */
    public void setList(ArrayList<ItemModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * Does not trigger a redraw, so the new term shows only on rows bound afterwards, for example
     * after a later setList call.
     */
    public void setSearch(String search) {
        this.mSearch = search;
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each listener
        // below belongs to exactly one row and position.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lv, parent, false);
        TextView btn = view.findViewById(R.id.item_lv_btn);
        btn.setText(highlightText(mSearch, mList.get(position).Title, Color.YELLOW));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        mContext,
                        ImagesActivity.class
                );
                intent.putExtra("Is_Fav", false);
                intent.putExtra("Title", "Resume");
                // PageIndex is turned into a zero-based page for the pager: an item with PageIndex
                // 5 opens page 4.
                intent.putExtra("page", mList.get(position).PageIndex-1);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Returns the original text when there is nothing to highlight, otherwise a Spannable with
     * every match coloured. For example, "Café Noir" with search "e" normalizes to "cafe noir",
     * the match is at 3, and the span 3..4 covers the "é" in the original.
     */
    public CharSequence highlightText(String search, String originalText, int color) {
        if (search == null || search.equalsIgnoreCase("")) {
            return originalText;
        }

        // ignore case and accents
        String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD).
                replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

        int start = normalizedText.indexOf(search.toLowerCase(Locale.US));
        if (start < 0) {
            // not found, nothing to do
            return originalText;
        } else {
            // highlight each appearance in the original text
            // while searching in normalized text
            Spannable highlighted = new SpannableString(originalText);
            while (start >= 0) {
                // Both ends are clamped to the original length, because indexes found in the
                // normalized copy are used directly on the original text.
                int spanStart = Math.min(start, originalText.length());
                int spanEnd = Math.min(start + search.length(), originalText.length());

                highlighted.setSpan(new ForegroundColorSpan(color), spanStart, spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The next search starts at the end of the previous match, so matches never
                // overlap and the loop stops once indexOf returns -1.
                start = normalizedText.indexOf(search.toLowerCase(Locale.US), spanEnd);
            }

            return highlighted;
        }
    }
}
