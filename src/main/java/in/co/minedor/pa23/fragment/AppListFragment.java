package in.co.minedor.pa23.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.impl.SimpleListItemArrayAdapter;

import java.util.ArrayList;

/**
 * A list built entirely from its arguments. Item clicks go to the host activity together with the
 * "CLICKED_FOR" code, so one listener can serve several lists.
 */
public class AppListFragment extends AbstractFragment implements AdapterView.OnItemClickListener {

    public interface OnAppListFragmentListener {
        void onAppListInteraction(SimpleListItem simpleListItem, int clickedFor, AppListFragment listFragment);
    }



    private OnAppListFragmentListener mListener;

    /**
     * The fragment's ListView/GridView.
     */
    private AbsListView mListView;

    /**
     * The Adapter which will be used to populate the ListView/GridView with
     * Views.
     */
    private SimpleListItemArrayAdapter mAdapter;
    private ArrayList<SimpleListItem> displayList;
    private int clickedFor;
    private String emptyText;
    /**
     * Overwritten in onCreate, where a missing "LIST_LAYOUT" arrives as 0 and is replaced by the
     * default layout.
     */
    private int listItemLayoutResId = -1;
    private boolean isSectionList;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AppListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Absent keys give null, 0 or false. A null list or empty text is passed on unchanged.
        this.displayList = getArguments().getParcelableArrayList("DISPLAY_LIST_ITEMS");
        this.clickedFor = getArguments().getInt("CLICKED_FOR");
        this.emptyText = getArguments().getString("LIST_EMPTY_TEXT");
        this.listItemLayoutResId = getArguments().getInt("LIST_LAYOUT");
        this.isSectionList = getArguments().getBoolean("IS_SECTION_LIST");
        // if not set set to default layout
        if(this.listItemLayoutResId == 0)
            this.listItemLayoutResId = R.layout.c_listitem_list;
        int bgRectColorResId = getArguments().getInt("LIST_ITEM_BG_RECT_COLOR_RES_ID");
        mAdapter = new SimpleListItemArrayAdapter(getActivity(), listItemLayoutResId, bgRectColorResId, isSectionList, displayList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // Both layouts must contain a view with android.R.id.list, which is cast to AbsListView
        // below, and a TextView with android.R.id.empty, shown in its place while it is empty.
        if(isSectionList){
            view = inflater.inflate(R.layout.fragment_list_with_sections, container, false);
        }else{
            view = inflater.inflate(R.layout.fragment_list, container, false);
        }

        // Set the adapter
        mListView = (AbsListView) view.findViewById(android.R.id.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setEmptyView(view.findViewById(android.R.id.empty));
        // set Empty text
        setEmptyText(emptyText);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnAppListFragmentListener, otherwise attaching
            // fails with a ClassCastException.
            mListener = (OnAppListFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so clicks arriving after detach are dropped by the null check in onItemClick.
        mListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != mListener) {
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mListener.onAppListInteraction(displayList.get(position), clickedFor, this);
        }
    }

    /**
     * The default content for this Fragment has a TextView that is shown when
     * the list is empty. If you would like to change the text, call this method
     * to supply the text it should use.
     */
    public void setEmptyText(CharSequence emptyText) {
        // Only a TextView empty view gets the text; otherwise this does nothing. Requires
        // onCreateView to have run.
        View emptyView = mListView.getEmptyView();

        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }
    public void refreshList(ArrayList<SimpleListItem> newSimpleListItems){
        displayList = newSimpleListItems;
        // A fresh adapter replaces the old one instead of updating it. It is built with the
        // background colour and section flag given in onCreate.
        int bgRectColorResId = getArguments().getInt("LIST_ITEM_BG_RECT_COLOR_RES_ID");
        this.mAdapter = new SimpleListItemArrayAdapter(getActivity(), listItemLayoutResId, bgRectColorResId, isSectionList, newSimpleListItems);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Affects only adapters created afterwards, in onCreate or refreshList.
     */
    public void setListItemLayoutResId(int listItemLayoutResId) {
        this.listItemLayoutResId = listItemLayoutResId;
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected int getViewResource() {
        // The layout is inflated in onCreateView instead, so no resource id is given here.
        return 0;
    }

    @Override
    protected void onCreateExtra() {

    }



    @Override
    protected boolean isRefresheable() {
        return false;
    }

    @Override
    protected void initializeUIValues(View v) {

    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

    }
}
