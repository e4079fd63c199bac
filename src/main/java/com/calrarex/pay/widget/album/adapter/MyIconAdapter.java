/*
 * Supplies a grid of images from one directory for choosing an icon, with a camera tile first. As
 * in MyAlbumAdapter, the constructor and notifyDataSetChanged derive the displayed list from the
 * caller's list through addCamera. getItem builds dirPath, separator and file name. getView
 * recycles rows through a ViewHolder tag before showing either the camera drawable or a thumbnail
 * loaded through ImageLoader.getInstance. No selection state is kept.
 */
package com.calrarex.pay.widget.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrarex.pay.R;
import com.calrarex.pay.widget.SquareLayout;
import com.calrarex.pay.widget.album.lib.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyIconAdapter extends BaseAdapter {
    public static final String CAMERA = "camera";
    private Context mContext;
    private List<String> images;
    /**
     * The caller's list as given. The displayed list is rebuilt from it on each
     * notifyDataSetChanged.
     */
    private List<String> sourceImages;
    private String dirPath;

    public MyIconAdapter(Context mContext, List<String> images, String dirPath) {
        this.mContext = mContext;
        this.images = images;
        this.sourceImages = images;
        this.dirPath = dirPath;
        addCamera();
    }
    /**
     * Builds a new list with CAMERA at index 0 and the source names after it, leaving the caller's
     * list untouched. A null source gives a one-element list, so getCount is at least 1 from
     * construction on.
     */
    private void addCamera() {
        if (this.images == null) {
            this.images =  new ArrayList<>();
        }

        List<String> result = new ArrayList<>();
        result.add(CAMERA);
        result.addAll(this.images);

        this.images = new ArrayList<>();
        this.images.addAll(result);
    }
    @Override
    public int getCount() {
        if (images == null) {
            return 0;
        }
        return images.size();
    }
    @Override
    public Object getItem(int position) {
        String image = images.get(position);
        // Every position, including 0, yields dirPath, the platform separator and the stored name.
        // For the camera entry that is dirPath followed by "/camera", which getView never loads.
        return dirPath + File.separator + image;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(mContext == null){
            return convertView;
        }
        if(getCount() == 0){
            return convertView;
        }
        View rowView = convertView;
        try {
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            }else {
                viewHolder = new ViewHolder();
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.papasdk_choose_icon_item,null);
                viewHolder.itemImage = (ImageView) itemView.findViewById(R.id.itemImage);
                viewHolder.itemLayout = (SquareLayout) itemView.findViewById(R.id.itemLayout);
                rowView = itemView;
                rowView.setTag(viewHolder);
            }
            // The placeholder and cleared tint come first, since a recycled row may still show
            // another item's image.
            viewHolder.itemImage.setImageResource(R.drawable.papasdk_main_normal_icon);
            viewHolder.itemImage.setColorFilter(null);
            String path = (String) getItem(position);
            // The match is made on the raw list entry. The camera tile returns before any load is
            // queued.
            if(this.images.get(position).equals(CAMERA)){
                viewHolder.itemImage.setImageResource(R.drawable.papasdk_camera);
                return rowView;
            }
            setImageByUrl(viewHolder.itemImage, path);
            // Visibility is set only on this path. The camera path leaves the view's visibility as
            // it was.
            viewHolder.itemImage.setVisibility(View.VISIBLE);
            return rowView;
        } catch (Exception e) {
            // Binding errors are printed, and the partly bound row is still returned.
            e.printStackTrace();
        }
        return rowView;
    }
    @Override
    public void notifyDataSetChanged() {
        // Runs addCamera on the caller's list before observers refresh, so the CAMERA entry stays
        // in front.
        this.images = this.sourceImages;
        addCamera();
        super.notifyDataSetChanged();
    }
    public  static ImageLoader imageLoader(){
        ImageLoader imageLoader=ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        return imageLoader;
    }
    private void setImageByUrl(ImageView imageView,String path){
        // The loader is looked up on each call through the static imageLoader().
        imageLoader().loadImage(path,imageView);
    }
    public class ViewHolder{
        ImageView itemImage;
        SquareLayout itemLayout;
    }
}
