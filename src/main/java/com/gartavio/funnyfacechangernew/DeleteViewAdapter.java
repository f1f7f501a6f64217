/*
 * Fills a grid with thumbnails of the image views in a list supplied by the caller. Each cell gets
 * the bitmap shown by the matching ImageTouchHandler, drawn into a recycled cell layout. The
 * adapter keeps the list by reference, so its count always follows the list's current size.
 */
package com.gartavio.funnyfacechangernew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class DeleteViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<View> imageViews_array;
    private LayoutInflater inflater;


    public DeleteViewAdapter(Context context, ArrayList<View> imageViews_array) {
        this.context = context;
        this.imageViews_array = imageViews_array;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return imageViews_array.size();
    }

    /**
     * Items have no data object and no stable id, so callers must map a position back to the list
     * themselves.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        ViewHolder holder;

        // A cell is inflated only when there is none to reuse. The ViewHolder stored in the tag
        // avoids calling findViewById again each time the cell is bound.
        if (convertview == null)
        {
            convertview = inflater.inflate(R.layout.grid_item_layout, null);
            holder = new ViewHolder();

            holder.imageView = convertview.findViewById(R.id.grid_item_image);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // Each list entry must be an ImageTouchHandler whose drawable is a BitmapDrawable, or
        // these casts throw ClassCastException. The same Bitmap object is then shown both by the
        // source view and by the cell.
        ImageTouchHandler view = (ImageTouchHandler) imageViews_array.get(position);

        BitmapDrawable bitmapDrawable = (BitmapDrawable)view.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();


        holder.imageView.setImageBitmap(bitmap);

        return convertview;
    }

    class ViewHolder {
        ImageView imageView;
    }
}
