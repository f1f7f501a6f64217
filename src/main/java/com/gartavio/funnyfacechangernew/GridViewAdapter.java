/*
 * Supplies a grid with one image cell per resource id in the array, inflating a cell layout and
 * keeping its image view in a holder stored as the view's tag, so recycled cells skip the lookup.
 */
package com.gartavio.funnyfacechangernew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class GridViewAdapter extends BaseAdapter {

    private Integer[] image_array;
    private LayoutInflater inflater;


    public GridViewAdapter(Context context, Integer[] image_array) {
        this.image_array = image_array;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // The count follows the array, so the grid shows one cell per id.
        return image_array.length;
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
    public View getView(int position, View convertview, ViewGroup viewGroup) {
        ViewHolder holder;

        // A null convertview means there is no recycled cell to reuse; otherwise the holder set on
        // its first inflation is read back from the tag.
        if (convertview == null)
        {
            convertview = inflater.inflate(R.layout.grid_item_layout, null);
            holder = new ViewHolder();

            holder.imageView = convertview.findViewById(R.id.grid_item_image);

            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        holder.imageView.setImageResource(image_array[position]);

        return convertview;
    }

    class ViewHolder {
        ImageView imageView;
    }
}
