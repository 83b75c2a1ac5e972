/*
 * Lists the locally stored addresses in a RecyclerView and lets the user add, edit or delete them.
 * Add and edit both open AddNewAddressDialog, telling it which mode to use through a "CODE"
 * argument. Its callback reloads the whole list from the database and pushes it to the adapter.
 * Delete removes the record from the database, then removes the same index from the in-memory
 * list. Click positions from the adapter are used as indexes into addressList, so the list and the
 * adapter must stay in the same order.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.Address;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.impl.AddressRVAdapter;

import java.util.ArrayList;

public class ManageAddressList extends AbstractFragment {

    private String TAG = ManageAddressList.class.getSimpleName();

    /**
     * Holds the rows the adapter shows; it is replaced whenever a dialog callback reloads from the
     * database, and the click handlers always index into the current value.
     */
    private ArrayList<Address> addressList;
    private AddressRVAdapter addressRVAdapter;

    @Override
    protected int getViewResource() {
        return R.layout.f_manage_items;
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
        initializeList(view);
        view.findViewById(R.id.mi_button_add_new).setOnClickListener(this);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult result) {

    }

    private void initializeList(final View view) {
        addressList = AppDbUtilities.getAddressList();
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.mi_rv_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);

        // The adapter keeps a reference to this list until refresh supplies a new one.
        addressRVAdapter = new AddressRVAdapter(addressList, true);
        rv.setAdapter(addressRVAdapter);

        addressRVAdapter.setOnItemClickListener(new AddressRVAdapter.OnItemClickListener() {
            @Override
            public void onViewClick(View caller, int position) {

            }

            @Override
            public void onEditClick(View caller, int position) {
                Address address = addressList.get(position);
                Bundle bundle = new Bundle();
                // "EDIT" together with the Parcelable address under "OBJECT" puts the dialog in
                // edit mode for that record.
                bundle.putString("CODE", "EDIT");
                bundle.putParcelable("OBJECT", address);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                AddNewAddressDialog addNewAddressDialog = new AddNewAddressDialog();
                addNewAddressDialog.setArguments(bundle);
                addNewAddressDialog.setOnDialogClickListener(new AddNewAddressDialog.OnDialogFragmentListener() {
                    // Reloads from the database rather than patching the list, so the adapter
                    // picks up whatever the dialog saved.
                    @Override
                    public void onAddressAddedInteraction() {
                        addressList = AppDbUtilities.getAddressList();
                        addressRVAdapter.refresh(addressList);
                    }
                });
                addNewAddressDialog.show(fragmentManager, "Dialog");
            }

            @Override
            public void onDeleteClick(View caller, int position) {
                // The database row goes first and the list entry second; refresh then redraws from
                // the shortened list without another query.
                Address address = addressList.get(position);
                address.removeFromDB();
                addressList.remove(position);
                addressRVAdapter.refresh(addressList);
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.mi_button_add_new:
                Bundle bundle = new Bundle();
                // "ADD" with no "OBJECT" argument opens the dialog for a new address.
                bundle.putString("CODE", "ADD");

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                AddNewAddressDialog addNewAddressDialog = new AddNewAddressDialog();
                addNewAddressDialog.setArguments(bundle);
                addNewAddressDialog.setOnDialogClickListener(new AddNewAddressDialog.OnDialogFragmentListener() {
                    @Override
                    public void onAddressAddedInteraction() {
                        addressList = AppDbUtilities.getAddressList();
                        addressRVAdapter.refresh(addressList);
                    }
                });
                addNewAddressDialog.show(fragmentManager, "Dialog");
                break;
        }
    }
}
