/*
 * Feeds an AdapterView with rows built in code from a private copy of UnionItem entries. getCount
 * reports the size of the copy. getView makes a LinearLayout, horizontal by default, holding the
 * item's drawable and then its name. getItem returns null and getItemId returns 0 for every
 * position.
 */
package com.calrarex.pay.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrarex.pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 以图标加名称的形式显示 UnionItem 列表
 */
public class UnionAdapter extends BaseAdapter {
    Context mContext ;
    /**
     * Filled by copying in the constructor, so later changes to the caller's list are not seen;
     * passing a null list makes addAll throw.
     */
    List<UnionItem> items = new ArrayList<>(0);

    public UnionAdapter(Context context,List<UnionItem> items){
        mContext = context ;
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is built on every call; the view passed in for reuse is not used.
        UnionItem item = items.get(i);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.papasdk_bank_item_bg));
        linearLayout.setGravity(Gravity.CENTER);
        //设置图标
        ImageView img = new ImageView(mContext);
        // getResourceId must name a drawable, or getDrawable throws Resources.NotFoundException.
        img.setImageDrawable(mContext.getResources().getDrawable(item.getResourceId()));

        //设置名字
        TextView title = new TextView(mContext);
        title.setText(item.getName());

        linearLayout.addView(img);
        linearLayout.addView(title);
        return linearLayout;
    }
}
