package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.impl.ManageSimpleListItemRVAdapter;

import java.util.ArrayList;

/**
 * Dialog that shows a list of SimpleListItem rows plus an "add new" button, configured entirely
 * through its arguments Bundle. onCreateView reads the dialog title, the row layout and the
 * letter-icon flag, then builds the list from the "DISPLAY_LIST_ITEMS" Parcelable list. Item
 * clicks and add-new clicks go to listeners that the caller sets through the setters. The item
 * listener is handed to the adapter only when the view is created, so it has to be set before the
 * dialog is shown.
 */
public class ManageItemListDialog extends AbstractDialogFragment implements View.OnClickListener {

    private ManageSimpleListItemRVAdapter.OnItemClickListener mItemClickListener;
    private AddNewClickListener mAddNewListener;
    private ManageSimpleListItemRVAdapter itemListRVAdapter;
    private ArrayList<SimpleListItem> itemList;
    /**
     * Taken from the "CLICKED_FOR" argument when the view is created.
     */
    private int clickedFor;
    private int itemLayoutRes;

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.f_manage_items_dialog, container, false);

        // getArguments() must be non-null here, so the caller has to call setArguments before
        // showing the dialog.
        clickedFor = getArguments().getInt("CLICKED_FOR");
        String title = getArguments().getString("DIALOG_TITLE");
        itemLayoutRes = getArguments().getInt("LIST_ITEM_LAYOUT");

        // An empty or missing "DIALOG_TITLE" falls back to the literal title "Manage Items".
        if (AppValidate.isEmpty(title)) {
            getDialog().setTitle("Manage Items");
        } else {
            getDialog().setTitle(title);
        }

        initializeList(view);
        view.findViewById(R.id.mi_button_add_new).setOnClickListener(this);

        return view;
    }

    private void initializeList(final View view) {

        itemList = getArguments().getParcelableArrayList("DISPLAY_LIST_ITEMS");
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.mi_rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);

        // The adapter gets the row layout id from "LIST_ITEM_LAYOUT" and the "LETTER_ICON" flag,
        // which defaults to false when absent.
        itemListRVAdapter = new ManageSimpleListItemRVAdapter(itemList, itemLayoutRes, getArguments().getBoolean("LETTER_ICON"));
        rv.setAdapter(itemListRVAdapter);
        // Copies whatever listener is set at this moment; calling setItemClickListener after the
        // view exists does not reach the adapter.
        itemListRVAdapter.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mi_button_add_new:
                // setAddNewListener must have been called before this click, or this call fails
                // with a NullPointerException.
                mAddNewListener.onAddNewClick();
                break;
        }
    }

    public void setItemClickListener(ManageSimpleListItemRVAdapter.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setAddNewListener(AddNewClickListener addNewListener) {
        this.mAddNewListener = addNewListener;
    }

    public interface AddNewClickListener {
        public void onAddNewClick();
    }
}
