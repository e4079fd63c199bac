/*
 * Feeds a list of ImageFolder entries to an AdapterView, one row per folder. Each row shows the
 * folder's first image as a cover, its name, and its image count in parentheses. getView inflates
 * the row layout only when no recycled view is offered, and caches the three child views in a
 * ViewHolder stored as the view's tag, so reused rows only rebind data. Cover images go to an
 * ImageLoader the constructor creates with LIFO order.
 */
package com.calrarex.pay.widget.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrarex.pay.R;
import com.calrarex.pay.widget.album.lib.ImageFolder;
import com.calrarex.pay.widget.album.lib.ImageLoader;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    ImageLoader mImageLoader;
    private Context mContext;
    private List<ImageFolder> folders;

    public AlbumAdapter(Context ctx, List<ImageFolder> data){
        mContext = ctx;
        folders = data;
        // Each adapter builds its own loader here, while the static imageLoader() below returns
        // the one from ImageLoader.getInstance.
        mImageLoader=new ImageLoader(1,ImageLoader.Type.LIFO);

    }

    public int getCount() {
        // A null list counts as empty, so getView takes its early return instead of indexing.
        if(folders == null){
            return 0;
        }
        return folders.size();
    }

    public Object getItem(int position) {
        // The list is indexed directly, so position must be below getCount().
        return folders.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(mContext == null){
            return convertView;
        }
        // With no folders, the offered view, possibly null, is handed back unchanged.
        if(getCount() == 0){
            return convertView;
        }
        View rowView = convertView;
        try {
            ViewHolder viewHolder;
            if (convertView != null) {
                // A recycled view already carries the holder set as its tag when it was first
                // inflated.
                viewHolder = (ViewHolder) convertView.getTag();
            }else {
                viewHolder = new ViewHolder();

                // Inflated with no parent, so the root's layout parameters are not resolved
                // against a parent.
                rowView = LayoutInflater.from(mContext).inflate(R.layout.papasdk_album_item,null);

                viewHolder.cover = (ImageView) rowView.findViewById(R.id.album_cover);

                viewHolder.name = (TextView) rowView.findViewById(R.id.album_name);

                viewHolder.count = (TextView) rowView.findViewById(R.id.album_count);

                rowView.setTag(viewHolder);
            }

            ImageFolder folder = (ImageFolder) this.folders.get(position);

            setImageByUrl(viewHolder.cover, folder.getFirstImagePath());

            viewHolder.name.setText(folder.getName());

            // A folder holding 12 images shows "(12)".
            viewHolder.count.setText("(" + folder.getCount() + ")");

            return rowView;

        } catch (Exception e) {
            // Any failure while binding is printed, and the row built so far is returned anyway.
            e.printStackTrace();
        }
        return rowView;
    }

    public  static ImageLoader imageLoader(){
        ImageLoader imageLoader=ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        return imageLoader;
    }
    private void setImageByUrl(ImageView imageView, String path){
        mImageLoader.loadImage(path,imageView);
    }

    public class ViewHolder{
        ImageView cover;
        TextView name;
        TextView count;
    }
}
