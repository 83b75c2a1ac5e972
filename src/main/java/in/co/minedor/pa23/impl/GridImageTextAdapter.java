/*
 * Feeds a list of GridItem to an AdapterView grid. Each cell is a c_grid_item_image_text view
 * showing the item's name and image resource, and its label is tagged with the item's code.
 */
package in.co.minedor.pa23.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.GridItem;

import java.util.List;

public class GridImageTextAdapter extends BaseAdapter {
    private Context mContext;
    private List<GridItem> items;

    public GridImageTextAdapter(Context c, List<GridItem> items) {
        mContext = c;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // inflate or reuse a grid item view showing the item's label and image
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater;
        View gridItemView;
        // Looked up on every call, even when a recycled view means nothing will be inflated.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout_ attributes are not applied.
            gridItemView = inflater.inflate(R.layout.c_grid_item_image_text, null);
        }
        else gridItemView = convertView;

        // A reused convertView has its text, tag and image all overwritten, so no earlier item's
        // data is left behind.
        TextView textView = (TextView) gridItemView.findViewById(R.id.grid_item_label);
        textView.setText(items.get(position).name);
        // The code is stored as the label's tag, so a click handler can read it back from the view
        // itself.
        textView.setTag(items.get(position).code);
        ImageView imageView = (ImageView) gridItemView.findViewById(R.id.grid_item_image);
        imageView.setImageResource(items.get(position).imageResource);
        return gridItemView;
    }
}
