/*
 * Feeds the rows of the sliding menu from a string-array resource that the night_mode preference
 * picks once, when the adapter is built. Rows are recycled: a ViewHolder stored as the view's tag
 * keeps the TextView, so a reused row only gets new text. getItem and getItemId return fixed
 * values, so callers have to go by position.
 */
package com.obdarex.Adapters;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.R;

public class IndexAdapter extends BaseAdapter {

    private Context mContext;

    public IndexAdapter(Context context) {
        mContext = context;
        // With night_mode on the adapter uses sliding_menu, otherwise sliding_menu2. A later
        // change to the preference only takes effect in a new adapter.
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("night_mode", false))
            stringArray = mContext.getResources().getStringArray(R.array.sliding_menu);
        else
            stringArray = mContext.getResources().getStringArray(R.array.sliding_menu2);
    }

    private String[] stringArray;

    @Override
    public int getCount() {
        return (stringArray == null) ? 0 : stringArray.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its holder is
        // attached. Otherwise the holder saved on the recycled view is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sliding_menu, parent, false);
            holder.tv = convertView.findViewById(R.id.itemSlidingMenu_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv.setText(stringArray[position]);
        return convertView;
    }

    private static class ViewHolder {
        private TextView tv;
    }
}
