package in.co.minedor.pa23.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.impl.SimpleListItemArrayAdapter;

import java.util.ArrayList;

/**
 * Dialog version of AppListFragment. Arguments: "DISPLAY_LIST_ITEMS" (the rows), "CLICKED_FOR"
 * (handed back unchanged with the click), "DIALOG_TITLE" and the optional "LIST_EMPTY_TEXT".
 * A tap on a row closes the dialog, so a listener calling dismiss() again does no harm.
 */
public class AppListDialog extends DialogFragment {

    private OnListDialogFragmentListener mListener;
    /**
     * Rows use c_listitem_list unless setListItemLayoutResId gives another layout with the same
     * ids.
     */
    private int listItemLayoutResId = R.layout.c_listitem_list;

    public AppListDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<SimpleListItem> displayList = getArguments().getParcelableArrayList("DISPLAY_LIST_ITEMS");
        final int clickedFor = getArguments().getInt("CLICKED_FOR");
        String title = getArguments().getString("DIALOG_TITLE");
        String emptyText = getArguments().getString("LIST_EMPTY_TEXT");

        SimpleListItemArrayAdapter adapter = new SimpleListItemArrayAdapter(getActivity(), listItemLayoutResId, displayList);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Shown without a listener (e.g. a list only to read), a tap just closes it.
                if (mListener != null) {
                    mListener.onListDialogInteraction(displayList.get(which), clickedFor, AppListDialog.this);
                }
            }
        });
        if (displayList.isEmpty() && emptyText != null) {
            builder.setMessage(emptyText);
        }
        return builder.create();
    }

    public void setOnDialogListClickListener(OnListDialogFragmentListener listener) {
        this.mListener = listener;
    }

    /**
     * Must be called before show().
     */
    public void setListItemLayoutResId(int listItemLayoutResId) {
        this.listItemLayoutResId = listItemLayoutResId;
    }

    public interface OnListDialogFragmentListener {
        void onListDialogInteraction(SimpleListItem item, int clickedFor, AppListDialog dialog);
    }
}
