/*
 * Supplies one zoomable image page for each list item to a ViewPager. Each page is a
 * TouchImageView that the app-wide image loader fills from the assets path of that item's Image.
 * The page view is itself the key object, so destroyItem and isViewFromObject work on that same
 * view.
 */
package com.obdarex.Adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.ExtendedViewPager.TouchImageView;
import com.obdarex.Models.ItemModel;
import com.obdarex.MyApp;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<ItemModel> mList;

    public ViewPagerAdapter(ArrayList<ItemModel> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return (mList != null) ? mList.size() : 0;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        TouchImageView imageView = new TouchImageView(container.getContext());
        String path = "assets://" + mList.get(position).Image;
        MyApp.getInstance().getImageLoader().displayImage(path, imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the added view itself as the
        // page key.
        return view == object;
    }
}
