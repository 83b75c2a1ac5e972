package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.QueryCO;
import in.co.minedor.pa23.co.SimpleListItem;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.impl.SimpleListItemRVAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists sent queries from the "LIST" argument and lets the user re-sort them from a dialog.
 */
public class SentQueryList extends AbstractFragment implements DialogInterface.OnClickListener {

	private ArrayList<QueryCO> queryCOList;
	private ArrayList<SimpleListItem> queryList;
	private SimpleListItemRVAdapter queryListRVAdapter;
	private AlertDialog sortDialog;
	private String TAG = SentQueryList.class.getSimpleName();

	@Override
	protected int getViewResource() {
		return R.layout.f_sent_query_list;
	}

	@Override
	protected void onCreateExtra() {
		super.onCreateExtra(TAG);
	}

	@Override
	protected boolean isRefresheable() {
		return false;
	}

	@Override
	protected void initializeUIValues(View view) {
		queryCOList = getArguments().getParcelableArrayList("LIST");
		convertToSimpleList();
		initializeList(view);

		// The floating action button opens the sort dialog
		view.findViewById(R.id.sql_fab_filter).setOnClickListener(this);
	}

	/**
	 * Rebuilds queryList from queryCOList in the same order. An item's position in the list is
	 * used as the index into queryCOList.
	 */
	private void convertToSimpleList() {
		queryList = new ArrayList<SimpleListItem>();

		// A null or empty argument becomes an empty list, so the loop and later sorts never meet
		// null.
		if (AppValidate.isEmpty(queryCOList)) {
			queryCOList = new ArrayList<QueryCO>();
		}
		for (QueryCO queryCO : queryCOList) {
			queryList.add(queryCO.getSimpleListItem());
		}
	}

	@Override
	protected void onNetworkSuccessResponse(NetworkResult mNetworkResult) {}

	private void initializeList(View view) {
		// Get the recycler view, which is going to be substitute for the default android List
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.sql_recycler_view_query_list);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(llm);

		// Set the recycler view adapter, which is responsible to display the data in the View Holder
		queryListRVAdapter = new SimpleListItemRVAdapter(queryList, R.layout.c_recycler_view_item_9);
		recyclerView.setAdapter(queryListRVAdapter);

		// Set the listener on the items, its an interface through which the interaction between the View item and fragment class will take
		// place
		queryListRVAdapter.setOnItemClickListener(new SimpleListItemRVAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position, SimpleListItem obj) {

				Bundle mBundle = new Bundle();
				// This relies on queryList and queryCOList sharing an order, which
				// convertToSimpleList keeps after every sort.
				mBundle.putParcelable("OBJECT", queryCOList.get(position));
				loadFragment(new ViewQuery(), ViewQuery.class.getName(), mBundle);
			}
		});
	}

	@Override
	protected void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.sql_fab_filter:
			showSortDialog();
			break;
		default:
			break;
		}
	}

	private void showSortDialog() {

		// setup the alert builder
		String[] sortOptions = getResources().getStringArray(R.array.query_filter_options);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// -1 leaves no option preselected. This Activity is the click listener.
		builder.setSingleChoiceItems(sortOptions, -1, this);

		// create and show the alert dialog
		sortDialog = builder.create();
		sortDialog.show();

	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// The indexes follow the order of R.array.query_filter_options. Any other index leaves the
		// order unchanged but still rebuilds the list.
		switch (item) {
		case 0:
			Collections.sort(queryCOList, QueryCO.timeComparator);
			break;
		case 1:
			Collections.sort(queryCOList, QueryCO.importanceComparator);
			break;
		case 2:
			Collections.sort(queryCOList, QueryCO.typeComparator);
			break;
		}
		// The display list is rebuilt after sorting. Otherwise item clicks would open the query at
		// the old position.
		convertToSimpleList();
		queryListRVAdapter.refresh(queryList);
		// Picking a single-choice item does not close the dialog by itself.
		sortDialog.dismiss();
	}
}
