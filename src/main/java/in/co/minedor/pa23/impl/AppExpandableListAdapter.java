/*
 * Feeds an ExpandableListView from a SparseArray of Group objects, each holding a children list
 * that supplies the child rows. getGroup and getChild look items up by position, and the two view
 * methods use them to fill a reused convertView or a newly inflated row. Ids are plain positions,
 * the adapter says they are not stable, and no child row can be selected.
 */
package in.co.minedor.pa23.impl;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.Group;
import in.co.minedor.pa23.co.GroupChild;

/**
 * Groups are read by SparseArray key 0..n-1, so the keys must run without gaps. A group icon is a
 * drawable name, e.g. "ic_light_action_person"; a name with no drawable shows no icon.
 */
public class AppExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * The caller's SparseArray is kept as given, not copied, so each call reads its current
     * contents.
     */
    private final SparseArray<Group> groups;
    private final LayoutInflater inflater;
    private final Activity activity;

    public AppExpandableListAdapter(Activity activity, SparseArray<Group> groups) {
        this.activity = activity;
        this.groups = groups;
        // One inflater, taken from the activity, serves both the group and the child rows.
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is only the child's position, so the first child of every group gets id 0; this
        // matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row is inflated with the parent for its layout params but not attached, because
            // the list view adds it itself.
            convertView = inflater.inflate(R.layout.c_expandable_list_group, parent, false);
        }
        Group group = (Group) getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.elg_tv_name)).setText(group.name);
        // The name is looked up in this app's drawables on every bind; getIdentifier returns 0 for
        // a name it cannot find.
        int iconResId = activity.getResources().getIdentifier(group.icon, "drawable", activity.getPackageName());
        ((ImageView) convertView.findViewById(R.id.elg_iv_icon)).setImageResource(iconResId);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.c_expandable_list_child, parent, false);
        }
        GroupChild child = (GroupChild) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.elc_tv_name)).setText(child.name);
        ((TextView) convertView.findViewById(R.id.elc_tv_value)).setText(child.value);
        ((TextView) convertView.findViewById(R.id.elc_tv_description)).setText(child.description);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // False makes child rows ignore selection, so a tap on a child is not handled as a click.
        return false;
    }
}
