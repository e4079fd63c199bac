/*
 * Shows the images of one directory with a leading camera entry, and marks images that appear in a
 * caller-supplied selection list. The constructor and notifyDataSetChanged both rebuild the
 * displayed list from the caller's list through addCamera, which puts the CAMERA sentinel at index
 * 0. getItem turns a stored file name into dirPath, separator and name. getView recycles rows
 * through a ViewHolder tag and resets the image and flag. It then either shows the camera icon or
 * loads the thumbnail through ImageLoader.getInstance and sets the selected flag.
 */
package com.calrarex.pay.widget.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calrarex.pay.R;
import com.calrarex.pay.widget.album.lib.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyAlbumAdapter extends BaseAdapter {
    public static final String CAMERA = "camera";
    private Context mContext;
    /**
     * Displayed list: CAMERA followed by the file names, always a new list built by addCamera.
     */
    private List<String> images;
    /**
     * The caller's list as passed in, re-read on each notifyDataSetChanged so later edits to it
     * show up.
     */
    private List<String> sourceImages;
    private String dirPath;

    /**
     * Holds full paths, compared by equals against getItem results; may be null.
     */
    private List<String> mSelectedImages;
    public MyAlbumAdapter(Context mContext, List<String> images, String dirPath, List<String> mSelectedImages) {
        this.mContext = mContext;
        this.images = images;
        this.sourceImages = images;
        this.dirPath = dirPath;
        this.mSelectedImages = mSelectedImages;
        addCamera();
    }
    /**
     * Copies into new lists, so the caller's list is not modified. With source ["a.jpg","b.jpg"],
     * images becomes ["camera","a.jpg","b.jpg"] and getCount returns 3. A null source yields just
     * ["camera"].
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
        // addCamera always assigns a list, so after construction this branch is not taken.
        if (images == null) {
            return 0;
        }
        return images.size();
    }
    @Override
    public Object getItem(int position) {
        String image = images.get(position);
        // With dirPath "/sdcard/DCIM" and name "a.jpg" this gives "/sdcard/DCIM/a.jpg" under
        // Android's "/" separator. Position 0 gives dirPath followed by "/camera".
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
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.papasdk_my_album_item,null);
                viewHolder.image = (ImageView) itemView.findViewById(R.id.image);
                viewHolder.flag = (ImageView) itemView.findViewById(R.id.image_flag);
                rowView = itemView;
                rowView.setTag(viewHolder);
            }
            // The row is reset before binding because a recycled row may still hold the previous
            // item's picture, tint and selected flag.
            viewHolder.image.setImageResource(R.drawable.papasdk_main_normal_icon);
            viewHolder.image.setColorFilter(null);
            viewHolder.flag.setImageResource(R.drawable.papasdk_pic_select_default);
            String path = (String) getItem(position);
            // The sentinel is matched on the raw name in images, not on the path built by getItem.
            if(this.images.get(position).equals(CAMERA)){
                viewHolder.image.setImageResource(R.drawable.papasdk_camera);
                // The camera tile has no selection mark. The next real image shown in this
                // recycled row turns the flag visible again.
                viewHolder.flag.setVisibility(View.GONE);
                return rowView;
            }
            setImageByUrl(viewHolder.image, path);
            viewHolder.flag.setVisibility(View.VISIBLE);
            checkSelected(viewHolder.image, viewHolder.flag, path);
            return rowView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowView;
    }
    private void checkSelected(ImageView image, ImageView flag, String path) {
        // With no selection list, the default flag set above stays.
        if (mSelectedImages == null || mSelectedImages.size() == 0) {
            return;
        }
        for (int i=0; i<mSelectedImages.size(); i++) {
            // The loop does not stop at the first match. A duplicate path just sets the same
            // resource again.
            if (mSelectedImages.get(i).equals(path)) {
                flag.setImageResource(R.drawable.papasdk_pic_select_selected);
            }
        }
    }
    @Override
    public void notifyDataSetChanged() {
        // Restarting from the caller's list keeps addCamera from stacking a second CAMERA entry on
        // the displayed list.
        this.images = this.sourceImages;
        addCamera();
        super.notifyDataSetChanged();
    }
    public  static ImageLoader imageLoader(){
        ImageLoader imageLoader=ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        return imageLoader;
    }
    private void setImageByUrl(ImageView imageView,String path){
        // The loader is fetched through the static method on every call rather than held in a
        // field.
        imageLoader().loadImage(path,imageView);
    }
    public class ViewHolder{
        ImageView image;
        ImageView flag;
    }
}
