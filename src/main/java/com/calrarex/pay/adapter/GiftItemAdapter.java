/*
 * Shows a list of GifitInfo.GiftItem entries in a RecyclerView, one row per item with an image and
 * a name. onCreateViewHolder inflates the papasdk_gift_item layout, and the ViewHolder looks up
 * its icon and name views once. onBindViewHolder then fills those cached views from the item at
 * the bound position.
 */
package com.calrarex.pay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.core.ImageLoader;
import com.calrarex.pay.pa.bean.GifitInfo;

import java.util.List;

public class GiftItemAdapter extends RecyclerView.Adapter<GiftItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so the caller's later changes show only after a notify call
     * on this adapter; a null list makes getItemCount throw.
     */
    private List<GifitInfo.GiftItem> items;


    public GiftItemAdapter(Context context,List<GifitInfo.GiftItem> items){
        this.context = context;
        this.items = items;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With no parent given, the layout_* attributes on the layout's root element are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.papasdk_gift_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        GifitInfo.GiftItem item = items.get(i);
        ImageLoader.load(viewHolder.icon,item.getImg());
        viewHolder.name.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        View giftView;
        ImageView icon;

        TextView name;
        public ViewHolder(View giftView){
            super(giftView);
            this.giftView = giftView;
            icon = (ImageView) giftView.findViewById(R.id.gift_item_icon);
            name = (TextView) giftView.findViewById(R.id.gift_item_name);
        }
    }
}
