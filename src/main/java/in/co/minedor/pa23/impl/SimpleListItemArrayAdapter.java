/*
 * An ArrayAdapter that shows SimpleListItems in a ListView in one of two modes. In section mode
 * each call inflates a fresh view, either a section header or an item row, and never reuses
 * convertView. Otherwise it reuses convertView and caches its child views in a ViewHolder stored
 * as the view's tag. When a nonzero background color resource is given, it is applied to each item
 * row's rect container.
 */
package in.co.minedor.pa23.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppValidate;

import java.util.List;

public class SimpleListItemArrayAdapter extends ArrayAdapter<SimpleListItem> {

    Context context;
    int layoutResourceId;
    /**
     * Zero means no background override; the three-argument constructor leaves this at 0 and
     * isSectionList at false.
     */
    int bgColorResourceId;
    boolean isSectionList;

    public SimpleListItemArrayAdapter(Context context, int layoutResourceId, int bgColorResourceId, boolean isSectionList, List<SimpleListItem> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.bgColorResourceId = bgColorResourceId;
        this.isSectionList = isSectionList;
    }

    public SimpleListItemArrayAdapter(Context context, int layoutResourceId, List<SimpleListItem> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    /**
     * Ignores convertView and inflates on every call, so a recycled view of the other row kind is
     * never reused for the wrong layout.
     */
    public View getViewForSectionList(int position, View convertView, ViewGroup parent) {
        SimpleListItem simpleListItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A section row has its click and long-click listeners removed and long-click turned off.
        if(simpleListItem.isSection) {
            convertView = mInflater.inflate(R.layout.c_listitem_section, null);
            ((TextView) convertView.findViewById(R.id.textview_listitem_section)).setText(simpleListItem.name);
            convertView.setOnClickListener(null);
            convertView.setOnLongClickListener(null);
            convertView.setLongClickable(false);
        }
        else {
            convertView = mInflater.inflate(this.layoutResourceId, null);
            ((TextView) convertView.findViewById(R.id.textview_listitem_name)).setText(simpleListItem.name);
            // Empty description, footer or icon keep the layout's defaults, which is enough here
            // because the view was freshly inflated.
            if(AppValidate.isNotEmpty(simpleListItem.description)) ((TextView) convertView.findViewById(R.id.textview_listitem_desc)).setText(simpleListItem.description);
            if(AppValidate.isNotEmpty(simpleListItem.footer)) ((TextView) convertView.findViewById(R.id.textview_listitem_footer)).setText(simpleListItem.footer);
            // The icon string is parsed as a drawable resource id; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            if(AppValidate.isNotEmpty(simpleListItem.icon)) ((ImageView)convertView.findViewById(R.id.imageview_listitem_icon)).setImageResource(Integer.valueOf(simpleListItem.icon));
            if(this.bgColorResourceId != 0) {
                convertView.findViewById(R.id.relativelayout_listitem_rect).setBackgroundResource(this.bgColorResourceId);
            }
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(this.isSectionList) {
            convertView = getViewForSectionList(position, convertView, parent);
        }
        else {
            SimpleListItem simpleListItem = getItem(position);
            ViewHolder viewHolder;
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // On first use the child views are looked up once and stored in the tag; a recycled
            // convertView returns them from getTag.
            if (convertView == null) {
                convertView = mInflater.inflate(this.layoutResourceId, null);
                viewHolder = new ViewHolder();
                viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.textview_listitem_desc);
                viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.textview_listitem_name);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview_listitem_icon);
                viewHolder.txtFooter = (TextView) convertView.findViewById(R.id.textview_listitem_footer);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.txtDesc.setText(simpleListItem.description);
            viewHolder.txtTitle.setText(simpleListItem.name);
            // Footer and icon are cleared when empty, so a reused row does not show the previous
            // item's values.
            if(AppValidate.isNotEmpty(simpleListItem.footer)) viewHolder.txtFooter.setText(simpleListItem.footer);
            else viewHolder.txtFooter.setText("");
            if(AppValidate.isNotEmpty(simpleListItem.icon)) viewHolder.imageView.setImageResource(Integer.valueOf(simpleListItem.icon));
            else viewHolder.imageView.setImageDrawable(null);

            // The rect container is looked up on every call rather than cached in the ViewHolder,
            // and it must exist in the layout whenever a color is set.
            if(this.bgColorResourceId != 0) {
                convertView.findViewById(R.id.relativelayout_listitem_rect).setBackgroundResource(this.bgColorResourceId);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView txtDesc;
        TextView txtTitle;
        TextView txtFooter;
        ImageView imageView;
    }
}
