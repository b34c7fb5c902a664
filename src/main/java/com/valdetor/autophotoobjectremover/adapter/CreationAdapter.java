/*
 * Serves path strings from the list given to the constructor, which it keeps rather than copies,
 * so changes to that list show once the grid is notified; item ids are positions.
 */
package com.valdetor.autophotoobjectremover.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valdetor.autophotoobjectremover.R;
import com.valdetor.autophotoobjectremover.Subfile.ImagePicker;

import java.io.File;
import java.util.ArrayList;

/**
 * My Creation's grid: each cell shows the saved image at its path, decoded at a cell's size.
 */
public class CreationAdapter extends BaseAdapter {
    private static final int CELL_SIZE = 256;
    private final Context context;
    private final ArrayList<String> paths;

    public CreationAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public int getCount() {
        return this.paths.size();
    }

    public Object getItem(int position) {
        return this.paths.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled cell when given one but decodes the image again on every call, halving
     * until neither side is over 256 pixels; an unreadable file gives null, which leaves the cell
     * empty.
     */
    public View getView(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = LayoutInflater.from(this.context).inflate(R.layout.item_creation, parent, false);
        }
        Uri uri = Uri.fromFile(new File(this.paths.get(position)));
        ((ImageView) v.findViewById(R.id.creation_image)).setImageBitmap(ImagePicker.decodeScaled(this.context.getContentResolver(), uri, CELL_SIZE));
        return v;
    }
}
