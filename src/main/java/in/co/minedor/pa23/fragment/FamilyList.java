/*
 * Shows the families of one organisation in a searchable, sortable list and opens a family's
 * detail screen when a row is tapped. Rows come from the local database, and the server is asked
 * only when none are stored; its reply is saved to the database and read back. Two lists are kept.
 * The complete list is matched index by index with a lowercase search-text list that a background
 * task builds, and the filtered list is the one the adapter shows. Searching rebuilds the filtered
 * list from the complete one and animates the adapter toward it, while sorting reorders the
 * filtered list in place. The floating options button offers a family picker dialog and a sort
 * dialog.
 */
package in.co.minedor.pa23.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.FamilyCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.IConstants;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FamilyList extends AbstractFragment {

    /**
     * Handed to the base class in onCreateExtra.
     */
    private String TAG = FamilyList.class.getSimpleName();

    private RecyclerView recyclerView;
    private FamilyListItemRVAdapter familyListItemRVAdapter;

    private String orgId;

    /**
     * Rows currently shown, used to map a tapped position back to a family. A search or the
     * default sort replaces it with a new list; the other sorts reorder it in place.
     */
    private ArrayList<FamilyCO> filteredFamilyList;
    /**
     * Every family of the organisation in database order; filtering always starts from this list,
     * and its order decides the order of search results.
     */
    private ArrayList<FamilyCO> completeFamilyList;
    /**
     * Entry i is the lowercase search text of completeFamilyList entry i. It stays empty until the
     * background indexing delivers its result, and while it is empty every search matches nothing.
     */
    private ArrayList<String> familySearchTextList = new ArrayList<>();
    /**
     * Last search text, kept so that choosing the default sort can reapply it.
     */
    private String searchQuery;

    private AlertDialog familyListOptionsDialog;
    private AlertDialog sortDialog;

    @Override
    protected int getViewResource() {
        return R.layout.f_family_list;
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
    protected boolean isSearchable() {
        return true;
    }

    @Override
    protected void initializeUIValues(View view) {

        // Get org ID.
        orgId = getArguments().getString("ORG_ID");

        // Must run before the adapter is built, because it fills filteredFamilyList, which the
        // adapter is created on.
        fetchFamilyList();

        recyclerView = (RecyclerView) view.findViewById(R.id.fl_rv_list);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        familyListItemRVAdapter = new FamilyListItemRVAdapter(filteredFamilyList);
        recyclerView.setAdapter(familyListItemRVAdapter);

        familyListItemRVAdapter.setOnItemClickListener(new FamilyListItemRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // A row that is being removed or animated can report NO_POSITION; indexing the
                // list with it would go out of range.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Positions line up with filteredFamilyList because the adapter's list is always
                // brought to the same content and order.
                FamilyCO familyCO = filteredFamilyList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("CODE", familyCO.code);
                loadFragment(new ViewFamily(), ViewFamily.class.getName(), bundle);
            }
        });

        view.findViewById(R.id.fl_fab_options).setOnClickListener(this);

        // Builds the search index off the main thread from the complete list loaded by
        // fetchFamilyList.
        processInBackground();
    }

    @Override
    protected boolean filter(String newText) {

        // Remembered so that the default sort option can later filter again with the same text.
        searchQuery = newText;
        filterUsingCompleteList(newText);
        // animateTo edits the adapter's own list in place until it matches the new filtered
        // content, so the two lists end up as separate objects holding the same order.
        familyListItemRVAdapter.animateTo(filteredFamilyList);
        recyclerView.scrollToPosition(0);
        return true;
    }

    /**
     * Case-insensitive substring match. A query of "Ram" becomes "ram" and keeps every family
     * whose indexed text contains "ram"; an empty query keeps every indexed family. Looping to the
     * smaller of the two sizes avoids an out-of-range read while a freshly reloaded complete list
     * is still waiting for its new index.
     */
    private void filterUsingCompleteList(String newText) {

        String charText = newText.toLowerCase();
        filteredFamilyList = new ArrayList<>();

        for (int i=0; i<completeFamilyList.size() && i<familySearchTextList.size(); i++) {

            String searchText = familySearchTextList.get(i);

            if (searchText.contains(charText)) {
                filteredFamilyList.add(completeFamilyList.get(i));
            }
        }
    }

    private void fetchFamilyList() {

        // Two separate queries, so that sorting the filtered list never reorders the complete
        // list, which has to stay aligned with the search index.
        completeFamilyList = AppDbUtilities.getFamilyListByOrgCode(orgId);
        filteredFamilyList = AppDbUtilities.getFamilyListByOrgCode(orgId);
        // The first display is in anniversary order.
        Collections.sort(filteredFamilyList, FamilyCO.anniversaryComparator);

        // Fetch from the server if no family data is stored locally.
        if (AppValidate.isEmpty(filteredFamilyList)) {

            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchOrgFamilyList);
            connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);

            // The reply arrives later, in onNetworkSuccessResponse, which reloads the lists and
            // refreshes the adapter.
            processCloudInteraction(connectPrivateCloudBasic);
        }

        // Runs even when a request was just started; the success handler calls it again once the
        // server rows are saved.
        AppDbUtilities.updateFamilyReadByOrgId(orgId);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult networkResult) {

        // Parse data received to a list.
        ArrayList<LinkedTreeMap> arrayList = (ArrayList) ((LinkedTreeMap) networkResult.getResponseData()).get("LIST");

        // Insert the list received into the database.
        for (LinkedTreeMap linkedTreeMap: arrayList) {

            // A round trip through JSON turns Gson's generic map into a typed FamilyCO.
            String jsonString = AppController.gson.toJson(linkedTreeMap);
            FamilyCO familyCO = AppController.gson.fromJson(jsonString, FamilyCO.class);
            familyCO.modifiedOn = "";

            familyCO.saveInDB();
        }

        // Get the family list from the database and populate the list on UI; the search index is
        // rebuilt from the same rows.
        completeFamilyList = AppDbUtilities.getFamilyListByOrgCode(orgId);
        // Rebuilds the index from the reloaded complete list. Until it finishes,
        // familySearchTextList still holds the previous index, which may be empty.
        processInBackground();
        filteredFamilyList = AppDbUtilities.getFamilyListByOrgCode(orgId);
        Collections.sort(filteredFamilyList, FamilyCO.anniversaryComparator);
        // Swaps in the whole list and redraws without item animations.
        familyListItemRVAdapter.refresh(filteredFamilyList);

        if (AppValidate.isEmpty(filteredFamilyList)) {
            // Reached when the server also returned no families for this organisation.
            showUserMessage(R.string.nothing_to_show);
        }

        AppDbUtilities.updateFamilyReadByOrgId(orgId);
    }

    @Override
    protected void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.fl_fab_options:
                showOptionDialog();
                break;
        }
    }

    private void showOptionDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.select_action);
        // The dialog items come from an array resource, and which is their index, compared with
        // the option constants.
        builder.setItems(R.array.family_list_options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)  {

                switch (which) {
                    case IConstants.SEARCH_FAMILY_FAMILY_LIST_OPTIONS:
                        Bundle bundle = new Bundle();
                        bundle.putInt("CLICKED_FOR", 0);
                        bundle.putString("ORG_ID", orgId);

                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        SelectFamilyDialog selectFamilyDialog = new SelectFamilyDialog();
                        selectFamilyDialog.setArguments(bundle);
                        // A family chosen in the picker opens the same detail screen as tapping
                        // its row.
                        selectFamilyDialog.setOnDialogClickListener(new SelectFamilyDialog.OnDialogFragmentListener() {
                            @Override
                            public void onDialogInteraction(FamilyCO familyCO, int clickedFor) {

                                Bundle bundle = new Bundle();
                                bundle.putString("CODE", familyCO.code);
                                loadFragment(new ViewFamily(), ViewFamily.class.getName(), bundle);
                            }
                        });
                        selectFamilyDialog.show(fragmentManager, "LOCAL_DIALOG");
                        break;

                    case IConstants.SORT_FAMILY_FAMILY_LIST_OPTIONS:
                        showSortDialog();
                        break;

                    default:
                        break;
                }

                // Runs after any choice. familyListOptionsDialog is already assigned, because the
                // dialog is created before it can be clicked.
                familyListOptionsDialog.dismiss();
            }
        });

        familyListOptionsDialog = builder.create();
        familyListOptionsDialog.show();
    }

    private void showSortDialog() {

        String[] sortOptions = getResources().getStringArray(R.array.family_sort_options);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // A checked item of -1 shows the choices with none preselected.
        builder.setSingleChoiceItems(sortOptions, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    case 0:
                        // List by Default sort.
                        if (AppValidate.isEmpty(searchQuery)) {
                            // Without a search this reloads all families as a new list in database
                            // order, with no comparator applied.
                            filteredFamilyList = AppDbUtilities.getFamilyListByOrgCode(orgId);
                        } else {
                            // With an active search this rebuilds the filtered list in
                            // complete-list order, dropping any earlier sort.
                            filterUsingCompleteList(searchQuery);
                        }
                        break;

                    case 1:
                        // List by Name.
                        Collections.sort(filteredFamilyList, FamilyCO.alphabeticNameComparator);
                        break;

                    case 2:
                        // List by Gotra.
                        Collections.sort(filteredFamilyList, FamilyCO.alphabeticGotraComparator);
                        break;

                    case 3:
                        // List by Family Size Descending.
                        Collections.sort(filteredFamilyList, FamilyCO.familySizeDescendingComparator);
                        break;

                    case 4:
                        // List by Upcoming Anniversary.
                        Collections.sort(filteredFamilyList, FamilyCO.anniversaryComparator);
                        break;

                    default:
                        break;
                }

                // refresh rather than animateTo, because both the sorted list and the reloaded
                // list are taken over by reference.
                familyListItemRVAdapter.refresh(filteredFamilyList);
                sortDialog.dismiss();
            }
        });

        sortDialog = builder.create();
        sortDialog.show();
    }

    /**
     * doInBackground reads completeFamilyList on a worker thread. onPostExecute runs on the main
     * thread and replaces the index in one assignment, so filtering sees either the old index or
     * the complete new one.
     */
    private void processInBackground() {

        new AsyncTask<Void, Void, ArrayList<String>>() {

            @Override
            protected ArrayList<String> doInBackground(Void ...params) {

                ArrayList<String> searchTextList = new ArrayList<>();

                for (FamilyCO familyCO: completeFamilyList) {
                    searchTextList.add(familyCO.getSearchText().toLowerCase());
                }

                showUserMessage(R.string.search_indexing_done);
                return searchTextList;
            }

            @Override
            protected void onPostExecute(ArrayList<String> searchTextList) {
                familySearchTextList = searchTextList;
            }

        }.execute();
    }

    /**
     * Binds FamilyCO rows to item views, reports row taps through OnItemClickListener, and can
     * morph its list toward a new one with per-item insert, remove and move notifications.
     */
    static class FamilyListItemRVAdapter extends RecyclerView.Adapter<FamilyListItemRVAdapter.FamilyItemViewHolder> {

        /**
         * The list passed in is held by reference; animateTo, addItem, removeItem and moveItem all
         * change it directly.
         */
        List<FamilyCO> familyItemList;

        public static interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        OnItemClickListener mItemClickListener;

        public FamilyListItemRVAdapter(List<FamilyCO> familyItemList) {
            this.familyItemList = familyItemList;
        }

        public void refresh(List<FamilyCO> familyItemList) {
            this.familyItemList = familyItemList;
            notifyDataSetChanged();
        }

        class FamilyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameTV;
            TextView sonsTV;
            TextView daughtersTV;
            TextView gotraTV;
            TextView descriptionTV;
            ImageView imageIV;

            FamilyItemViewHolder(View itemView) {
                super(itemView);
                nameTV = (TextView) itemView.findViewById(R.id.ofi_tv_name);
                descriptionTV = (TextView) itemView.findViewById(R.id.ofi_tv_description);
                sonsTV = (TextView) itemView.findViewById(R.id.ofi_tv_sons);
                daughtersTV = (TextView) itemView.findViewById(R.id.ofi_tv_daughters);
                gotraTV = (TextView) itemView.findViewById(R.id.ofi_tv_gotra);
                imageIV = (ImageView) itemView.findViewById(R.id.ofi_iv_image);

                // The tap target is the row's inner layout. The position is read when the tap
                // happens, so it reflects any earlier moves.
                itemView.findViewById(R.id.ofi_ll_complete_layout).setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {

                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }

        @Override
        public FamilyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c_family_item, parent, false);
            FamilyItemViewHolder familyItemViewHolder = new FamilyItemViewHolder(view);
            return familyItemViewHolder;
        }

        @Override
        public void onBindViewHolder(FamilyItemViewHolder familyItemViewHolder, int position) {

            familyItemViewHolder.nameTV.setText(familyItemList.get(position).name);

            familyItemViewHolder.sonsTV.setText(familyItemList.get(position).sons);
            familyItemViewHolder.daughtersTV.setText(familyItemList.get(position).daughters);

            // Gotra and description are hidden when empty; both branches set visibility because
            // recycled views may still carry the state of a previous row.
            if (AppValidate.isEmpty(familyItemList.get(position).gotra)) {
                familyItemViewHolder.gotraTV.setVisibility(View.GONE);
            } else {
                familyItemViewHolder.gotraTV.setVisibility(View.VISIBLE);
                familyItemViewHolder.gotraTV.setText("[ " + familyItemList.get(position).gotra + " ]");
            }

            if (AppValidate.isEmpty(familyItemList.get(position).description)) {
                familyItemViewHolder.descriptionTV.setVisibility(View.GONE);
            } else {
                familyItemViewHolder.descriptionTV.setVisibility(View.VISIBLE);
                familyItemViewHolder.descriptionTV.setText(familyItemList.get(position).description);
            }

            // The local image file name is derived from the family code with a "_family" suffix,
            // and the shared loader receives it together with the family's file info.
            String imageName = AppUtilities.getPublicStorageDirectory(true, "Families", Utilities.getTempImageName(familyItemList.get(position).code + "_family"));

            AppUtilities.loadImageUsingVolley(familyItemViewHolder.imageIV, familyItemList.get(position).getFileInfoCO(), imageName);
        }

        @Override
        public int getItemCount() {
            return familyItemList.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        /**
         * Removals run first, then additions, then moves. For example, current [A,B,C] and new
         * [C,A,D]: B is removed to give [A,C], D is added at index 2 to give [A,C,D], and then A
         * moves from 0 to 1, giving [C,A,D].
         */
        public void animateTo(List<FamilyCO> models) {

            applyAndAnimateRemovals(models);
            applyAndAnimateAdditions(models);
            applyAndAnimateMovedItems(models);
        }

        private void applyAndAnimateRemovals(List<FamilyCO> newModels) {

            // Walks backwards so each removal does not shift the indices still to be visited.
            for (int i = getItemCount() - 1; i >= 0; i--) {

                final FamilyCO model = familyItemList.get(i);

                if (!newModels.contains(model)) {
                    removeItem(i);
                }
            }
        }

        private void applyAndAnimateAdditions(List<FamilyCO> newModels) {

            for (int i = 0, count = newModels.size(); i < count; i++) {

                final FamilyCO model = newModels.get(i);

                // contains and indexOf here rely on FamilyCO equality, so whether a row counts as
                // already present depends on that class.
                if (!familyItemList.contains(model)) {
                    addItem(i, model);
                }
            }
        }

        private void applyAndAnimateMovedItems(List<FamilyCO> newModels) {

            // Works from the end, moving each model to its target index when it sits anywhere
            // else.
            for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {

                final FamilyCO model = newModels.get(toPosition);
                final int fromPosition = familyItemList.indexOf(model);

                if (fromPosition >= 0 && fromPosition != toPosition) {
                    moveItem(fromPosition, toPosition);
                }
            }
        }

        /**
         * Does nothing when the item is not in the list.
         */
        public void removeItem(FamilyCO item) {

            int indexOfItem = familyItemList.indexOf(item);

            if (indexOfItem != -1) {

                familyItemList.remove(indexOfItem);
                notifyItemRemoved(indexOfItem);
            }
        }

        public FamilyCO removeItem(int position) {

            final FamilyCO item = familyItemList.remove(position);
            notifyItemRemoved(position);

            return item;
        }

        /**
         * Remove-then-insert keeps the list size unchanged and tells the view to animate a single
         * move.
         */
        public void moveItem(int fromPosition, int toPosition) {

            final FamilyCO item = familyItemList.remove(fromPosition);

            familyItemList.add(toPosition, item);
            notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * Ignores an item that is already present, so a row is never shown twice.
         */
        public void addItem(int position, FamilyCO item) {

            if (!familyItemList.contains(item)) {

                familyItemList.add(position, item);
                notifyItemInserted(position);
            }
        }

        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }
    }
}
