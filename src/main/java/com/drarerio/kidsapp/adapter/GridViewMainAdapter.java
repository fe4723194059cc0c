/*
 * Binds a list of GridViewMainModel entries to grid cells. Each cell shows an option image loaded
 * through Picasso and a caption in a bold condensed Roboto font. The count and the items come
 * straight from the list passed in.
 */
package com.drarerio.kidsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.kidsapp.FrameUtils.MyBaseAdapter;
import com.drarerio.kidsapp.R;
import com.drarerio.kidsapp.model.GridViewMainModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridViewMainAdapter extends MyBaseAdapter {

    Activity activity;
    LayoutInflater inflater;
    ArrayList<GridViewMainModel> list;
    private Typeface fonts;

    /**
     * The caller's list is kept by reference rather than copied. The font is read from assets once
     * here and shared by every row.
     */
    public GridViewMainAdapter(Activity activity, ArrayList<GridViewMainModel> list) {
        super(activity);
        this.activity = activity;
        this.list = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fonts = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-BoldCondensed_1.ttf");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. A recycled cell keeps its views but has its image
        // and caption rebound below, so it shows the current row.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_gridview_main, null, false);
        final GridViewMainModel model = list.get(position);
        ViewHolder holder = new ViewHolder();
        holder.optionImage = (ImageView) convertView.findViewById(R.id.optionImage);
        holder.optionText = (TextView) convertView.findViewById(R.id.optionText);
        // The placeholder shows while the image loads, and the launcher icon replaces it if
        // loading fails.
        Picasso.with(activity).load(model.getOption_image())
                .placeholder(R.mipmap.icon_144)
                .error(R.mipmap.ic_launcher)
                .into(holder.optionImage);
        holder.optionText.setText(model.getGame_option());
        holder.optionText.setTypeface(fonts);

        return convertView;
    }

    @Override
    public void onTaskComplete(String result, String key) {

    }

    class ViewHolder {
        ImageView optionImage;
        TextView optionText;
    }
}
