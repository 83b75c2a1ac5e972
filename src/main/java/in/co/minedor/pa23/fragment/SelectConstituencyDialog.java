/*
 * Runs a dialog that walks the user down a location hierarchy and hands the chosen constituency
 * back to a listener. A switch picks urban mode (city, then ward) or rural mode (city, then block,
 * gram panchayat, village) and shows the matching container. Each spinner's selection listener
 * refreshes the next level from the parent record. When the parent has no records, a server
 * request is sent; onNetworkSuccessResponse saves the reply to the DB and fills the spinner.
 * Spinners hold only display strings, so the lookup methods map the shown text back to a record in
 * one of the list fields, and Continue builds a UserConstituencyCO from those records.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.BlockTehsilCO;
import in.co.minedor.pa23.co.CityCO;
import in.co.minedor.pa23.co.GramPanchayatCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.co.PanchayatVillageCO;
import in.co.minedor.pa23.co.UserConstituencyCO;
import in.co.minedor.pa23.co.WardNoCO;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.PoliticalAppCustomizations;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Before the dialog is shown, its arguments must carry CLICKED_FOR and a listener must be set with
 * setOnDialogClickListener. onCreateView reads the argument, and processSelection calls the
 * listener.
 */
public class SelectConstituencyDialog extends AbstractDialogFragment implements View.OnClickListener {

    /**
     * Receives the result. Only processSelection calls it, once per successful Continue, right
     * before dismissing.
     */
    private OnDialogFragmentListener mListener;
    /**
     * Tag read from the CLICKED_FOR argument and passed back unchanged with the selection; the
     * dialog itself never interprets it.
     */
    private int clickedFor;
    /**
     * Checked means rural mode: refreshByAreaType then shows the rural container, and
     * processSelection builds a rural selection.
     */
    private SwitchCompat areaTypeSC;
    private Spinner citySpinner, wardSpinner, blockSpinner, gramPanchayatSpinner, villageSpinner;
    private LinearLayout ruralContainerLL, urbanContainerLL;
    /**
     * Filled from the count fields of the selected parent record, not from the size of the loaded
     * lists.
     */
    private TextView wardCountTV, tehsilCountTV, gramPanchayatCountTV, villageCountTV;

    /**
     * Called with a fully built selection and the clickedFor value. Nothing is called when
     * validation fails or when Cancel is pressed.
     */
    public interface OnDialogFragmentListener {
        void onConstituencySelection(UserConstituencyCO selectedUserConstituencyCO, int clickedFor);
    }

    /**
     * Backing records for the spinners. Each spinner shows strings taken from one of these lists,
     * and the name lookups search the same list, so a list and its spinner are always rebuilt
     * together.
     */
    List<CityCO> cityList;
    List<WardNoCO> wardNoCOList;
    List<BlockTehsilCO> blockTehsilCOList;
    List<GramPanchayatCO> gramPanchayatCOList;
    List<PanchayatVillageCO> panchayatVillageCOList;
    /**
     * City code sent with the latest ward or block request. onNetworkSuccessResponse compares it
     * with the current city to decide whether a reply may replace the shown list. Separate fields
     * keep a ward request and a block request from overwriting each other's code.
     */
    String wardFetchCityCode, blockFetchCityCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_select_constituency, container, false);
        getDialog().setTitle(R.string.select_constituency);

        // Bundle.getInt returns 0 when the key is absent. getArguments itself must not be null at
        // this point.
        clickedFor = getArguments().getInt("CLICKED_FOR");

        areaTypeSC = (SwitchCompat) view.findViewById(R.id.sc_switch_area_type);

        citySpinner = (Spinner) view.findViewById(R.id.sc_spinner_city);
        wardSpinner = (Spinner) view.findViewById(R.id.sc_spinner_ward_no);
        blockSpinner = (Spinner) view.findViewById(R.id.sc_spinner_tehsils);
        gramPanchayatSpinner = (Spinner) view.findViewById(R.id.sc_spinner_gram_panchayat);
        villageSpinner = (Spinner) view.findViewById(R.id.sc_spinner_villages);

        ruralContainerLL = (LinearLayout) view.findViewById(R.id.sc_ll_rural_container);
        urbanContainerLL = (LinearLayout) view.findViewById(R.id.sc_ll_urban_container);

        wardCountTV = (TextView) view.findViewById(R.id.sc_tv_no_of_wards);
        tehsilCountTV = (TextView) view.findViewById(R.id.sc_tv_no_of_tehsils);
        gramPanchayatCountTV = (TextView) view.findViewById(R.id.sc_tv_no_of_gram_panchayats);
        villageCountTV = (TextView) view.findViewById(R.id.sc_tv_no_of_villages);

        // Listeners are attached before initializeUI so the city listener is already in place when
        // populateCitySpinner sets the first adapter and the selection cascade starts.
        setListeners(view);
        initializeUI();
        return view;
    }

    /**
     * Shows the container for the switch's current state, then loads cities from the local DB. The
     * server is asked only when the DB returns none, and in that case the spinner is filled later
     * from onNetworkSuccessResponse.
     */
    private void initializeUI() {
        if ("5".equals("6")) {
            if (PoliticalAppCustomizations.isOnlyRural) {
                areaTypeSC.setChecked(true);
                areaTypeSC.setVisibility(View.GONE);
            } else if (PoliticalAppCustomizations.isOnlyUrban) {
                areaTypeSC.setChecked(false);
                areaTypeSC.setVisibility(View.GONE);
            }
        }

        // Runs before the city list is loaded, so the visible mode's child list is refreshed
        // against whatever the city spinner holds now. It is refreshed again once a city is
        // selected.
        refreshByAreaType();

        cityList = AppDbUtilities.getCityCOList();
        if (AppValidate.isEmpty(cityList)) {
            fetchCityListFromServer();
        } else {
            populateCitySpinner();
        }
    }

    /**
     * Rebuilds the ward list for a city. A null city and a city with no wards both end with an
     * empty list and an emptied spinner, and the no-ward case also starts a server request.
     * Example: a city with three loaded wards shows three entries; a city with none shows an empty
     * spinner until the reply arrives.
     */
    private void refreshWardSpinnerBySelectedCity(CityCO selectedCityCO) {
        boolean isEmptyDescendants = false;
        if (selectedCityCO == null) {
            isEmptyDescendants = true;
        } else {
            // Asks the city record to load its own ward list before the list is read.
            selectedCityCO.populateWardNoList();
            wardNoCOList = selectedCityCO.wardNoCOList;
            if (AppValidate.isEmpty(wardNoCOList)) {
                // The request uses the city currently shown in citySpinner, which is the same city
                // the selection listener passes in.
                fetchWardNoListFromServer();
                isEmptyDescendants = true;
            } else {
                populateWardNoSpinner();
            }
        }

        // Emptying the list while a request is pending keeps the ward spinner from still showing
        // the previous city's wards.
        if (isEmptyDescendants) {
            wardNoCOList = new ArrayList<>();
            populateWardNoSpinner();
        }
    }

    /**
     * Same flow as the ward refresh, for the rural block spinner. An empty block list also empties
     * gram panchayats and villages through populateBlockTehsilSpinner.
     */
    private void refreshBlockSpinnerBySelectedCity(CityCO selectedCityCO) {
        boolean isEmptyDescendants = false;
        if (selectedCityCO == null) {
            isEmptyDescendants = true;
        } else {
            selectedCityCO.populateBlockTehsilCOList();
            blockTehsilCOList = selectedCityCO.blockTehsilCOList;
            if (AppValidate.isEmpty(blockTehsilCOList)) {
                fetchBlockTehsilListFromServer();
                isEmptyDescendants = true;
            } else {
                populateBlockTehsilSpinner();
            }
        }

        if (isEmptyDescendants) {
            blockTehsilCOList = new ArrayList<>();
            populateBlockTehsilSpinner();
        }
    }

    /**
     * Shows the block's panchayat count and refreshes its gram panchayats. With a null block, or
     * no records, the spinner is emptied, which in turn empties the village spinner.
     */
    private void refreshGramPanchayatSpinnerBySelectedBlock(BlockTehsilCO selectedBlockTehsilCO) {
        boolean isEmptyDescendants = false;
        if (selectedBlockTehsilCO == null) {
            isEmptyDescendants = true;
        } else {
            gramPanchayatCountTV.setText(selectedBlockTehsilCO.noOfPanchayats);
            selectedBlockTehsilCO.populateGramPanchayatList();
            gramPanchayatCOList = selectedBlockTehsilCO.gramPanchayatCOList;
            if (AppValidate.isEmpty(gramPanchayatCOList)) {
                // The request reads the block currently shown in blockSpinner, not the argument.
                fetchGramPanchayatListFromServer();
                isEmptyDescendants = true;
            } else {
                populateGramPanchayatSpinner();
            }
        }

        if (isEmptyDescendants) {
            gramPanchayatCOList = new ArrayList<>();
            populateGramPanchayatSpinner();
        }
    }

    /**
     * Last rural level: shows the panchayat's village count and fills the village spinner. When
     * the panchayat has no villages loaded, it requests them from the server.
     */
    private void refreshPanchayatVillageSpinnerBySelectedGramPanchayat(GramPanchayatCO selectedGramPanchayatCO) {
        boolean isEmptyDescendants = false;
        if (selectedGramPanchayatCO == null) {
            isEmptyDescendants = true;
        } else {
            villageCountTV.setText(selectedGramPanchayatCO.noOfVillages);
            selectedGramPanchayatCO.populatePanchayatVillageList();
            panchayatVillageCOList = selectedGramPanchayatCO.panchayatVillageList;
            if (AppValidate.isEmpty(panchayatVillageCOList)) {
                fetchPanchayatVillageListFromServer();
                isEmptyDescendants = true;
            } else {
                populatePanchayatVillageSpinner();
            }
        }

        if (isEmptyDescendants) {
            panchayatVillageCOList = new ArrayList<>();
            populatePanchayatVillageSpinner();
        }
    }

    /**
     * Swaps the visible container and refreshes only the child list for the new mode. The other
     * mode's spinner keeps its contents until that mode is shown again.
     */
    private void refreshByAreaType() {
        if (areaTypeSC.isChecked()) {
            urbanContainerLL.setVisibility(View.GONE);
            ruralContainerLL.setVisibility(View.VISIBLE);
            // The emptiness check comes first, so an empty city spinner passes null instead of
            // triggering the user message inside getSelectedCityCO.
            refreshBlockSpinnerBySelectedCity(AppValidate.isEmpty(citySpinner) ? null : getSelectedCityCO());
        } else {
            urbanContainerLL.setVisibility(View.VISIBLE);
            ruralContainerLL.setVisibility(View.GONE);
            refreshWardSpinnerBySelectedCity(AppValidate.isEmpty(citySpinner) ? null : getSelectedCityCO());
        }
    }

    /**
     * All buttons share this fragment's onClick. The selection listeners form the cascade: city to
     * ward or block, block to gram panchayat, gram panchayat to village. Ward and village spinners
     * get no listener because they are read only when Continue is pressed.
     */
    private void setListeners(View view) {
        view.findViewById(R.id.sc_button_continue).setOnClickListener(this);
        view.findViewById(R.id.sc_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.sc_button_refresh_city).setOnClickListener(this);
        view.findViewById(R.id.sc_button_refresh_ward_no).setOnClickListener(this);
        view.findViewById(R.id.sc_button_refresh_tehsils).setOnClickListener(this);
        view.findViewById(R.id.sc_button_refresh_gram_panchayat).setOnClickListener(this);
        view.findViewById(R.id.sc_button_refresh_villages).setOnClickListener(this);

        // Toggling the switch re-runs refreshByAreaType, so the container and the child list
        // follow the new mode.
        areaTypeSC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshByAreaType();
            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> spinnerObj, View v, int position,
                                       long id) {
                // Skips null items. The record is found by its shown name in cityList.
                if (spinnerObj.getItemAtPosition(position) != null) {
                    CityCO selectedCityCO = getSelectedCityCO(spinnerObj.getItemAtPosition(position).toString());
                    // Only the visible mode's child list is refreshed here; the other list is
                    // refreshed by refreshByAreaType when the switch changes.
                    if (areaTypeSC.isChecked()) {
                        refreshBlockSpinnerBySelectedCity(selectedCityCO);
                    } else {
                        refreshWardSpinnerBySelectedCity(selectedCityCO);
                    }
                    // The counts keep their previous values when no city matches the shown name.
                    if (selectedCityCO != null) {
                        wardCountTV.setText(selectedCityCO.noOfWards);
                        tehsilCountTV.setText(selectedCityCO.noOfBlocks);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Block selection drives the gram panchayat level, which then drives the village level
        // through its own listener.
        blockSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> spinnerObj, View v, int position,
                                       long id) {
                if (spinnerObj.getItemAtPosition(position) != null) {
                    refreshGramPanchayatSpinnerBySelectedBlock(getSelectedBlockCO(spinnerObj.getItemAtPosition(position).toString()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Gram panchayat selection refreshes the village spinner, the last rural level.
        gramPanchayatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> spinnerObj, View v, int position,
                                       long id) {
                if (spinnerObj.getItemAtPosition(position) != null) {
                    refreshPanchayatVillageSpinnerBySelectedGramPanchayat(getSelectedGramPanchayatCO(spinnerObj.getItemAtPosition(position).toString()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Must be called before the user can press Continue, because processSelection calls the
     * listener with no further setup.
     */
    public void setOnDialogClickListener(OnDialogFragmentListener listener) {
        mListener = listener;
    }

    /**
     * Requests wards for the city in citySpinner and records that city's code in
     * wardFetchCityCode, so the reply can be checked against whatever city is selected when it
     * arrives. With no city, only a message is shown and nothing is sent.
     */
    private void fetchWardNoListFromServer() {
        if (AppValidate.isEmpty(citySpinner)) {
            AppUtilities.showUserMessage(R.string.city_mandatory);
        } else {
            ConnectPrivateCloudBasic cPCB = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchWardNoList);
            cPCB.addReqParams("IS_LOGIN_REQUIRED", "N");
            wardFetchCityCode = getSelectedCityCO().code;
            cPCB.addReqParams("CODE", wardFetchCityCode);
            processCloudInteraction(cPCB);
        }
    }

    /**
     * Block counterpart of the ward request. The parent city's code is kept in blockFetchCityCode
     * for the same reply check.
     */
    private void fetchBlockTehsilListFromServer() {
        if (AppValidate.isEmpty(citySpinner)) {
            AppUtilities.showUserMessage(R.string.city_mandatory);
        } else {
            ConnectPrivateCloudBasic cPCB = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchBlockTehsilList);
            cPCB.addReqParams("IS_LOGIN_REQUIRED", "N");
            blockFetchCityCode = getSelectedCityCO().code;
            cPCB.addReqParams("CODE", blockFetchCityCode);
            processCloudInteraction(cPCB);
        }
    }

    /**
     * Requests gram panchayats for the block currently shown in blockSpinner, sending its code as
     * CODE. With no block, only the mandatory message is shown.
     */
    private void fetchGramPanchayatListFromServer() {
        if (AppValidate.isEmpty(blockSpinner)) {
            AppUtilities.showUserMessage(R.string.block_tehsil_mandatory);
        } else {
            ConnectPrivateCloudBasic cPCB = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchGramPanchayatList);
            cPCB.addReqParams("IS_LOGIN_REQUIRED", "N");
            cPCB.addReqParams("CODE", getSelectedBlockCO().code);
            processCloudInteraction(cPCB);
        }
    }

    /**
     * Requests villages for the gram panchayat in gramPanchayatSpinner. With none selected, it
     * only shows the mandatory message.
     */
    private void fetchPanchayatVillageListFromServer() {
        if (AppValidate.isEmpty(gramPanchayatSpinner)) {
            AppUtilities.showUserMessage(R.string.gram_panchayat_mandatory);
        } else {
            ConnectPrivateCloudBasic cPCB = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchPanchayatVillageList);
            cPCB.addReqParams("IS_LOGIN_REQUIRED", "N");
            cPCB.addReqParams("CODE", getSelectedGramPanchayatCO().code);
            processCloudInteraction(cPCB);
        }
    }

    /**
     * Returns the city for the spinner's current text. When the spinner is empty, it shows a user
     * message and returns null; callers that have already checked the spinner never reach that
     * path.
     */
    private CityCO getSelectedCityCO() {
        if (AppValidate.isEmpty(citySpinner)) {
            AppUtilities.showUserMessage(R.string.city_mandatory);
            return null;
        }

        return getSelectedCityCO(citySpinner.getSelectedItem().toString());
    }

    /**
     * Linear search by display name in which the first match wins. If two cities share a name, the
     * earlier one in cityList is returned. Returns null when no name matches.
     */
    private CityCO getSelectedCityCO(String selectedCityName) {
        for (CityCO cityCO : cityList) {
            if (cityCO.name.equals(selectedCityName)) {
                return cityCO;
            }
        }
        return null;
    }

    /**
     * Block version of the two-step lookup: an empty spinner gives a message and null; otherwise
     * the name is searched in blockTehsilCOList.
     */
    private BlockTehsilCO getSelectedBlockCO() {
        if (AppValidate.isEmpty(blockSpinner)) {
            AppUtilities.showUserMessage(R.string.block_tehsil_mandatory);
            return null;
        }

        return getSelectedBlockCO(blockSpinner.getSelectedItem().toString());
    }

    /**
     * Returns the first block whose name matches, or null when none does.
     */
    private BlockTehsilCO getSelectedBlockCO(String selectedBlockName) {
        for (BlockTehsilCO blockTehsilCO : blockTehsilCOList) {
            if (blockTehsilCO.name.equals(selectedBlockName)) {
                return blockTehsilCO;
            }
        }
        return null;
    }

    /**
     * Same two-step pattern, searching gramPanchayatCOList.
     */
    private GramPanchayatCO getSelectedGramPanchayatCO() {
        if (AppValidate.isEmpty(gramPanchayatSpinner)) {
            AppUtilities.showUserMessage(R.string.gram_panchayat_mandatory);
            return null;
        }

        return getSelectedGramPanchayatCO(gramPanchayatSpinner.getSelectedItem().toString());
    }

    private GramPanchayatCO getSelectedGramPanchayatCO(String selectedGramPanchayatName) {
        for (GramPanchayatCO gramPanchayatCO : gramPanchayatCOList) {
            if (gramPanchayatCO.name.equals(selectedGramPanchayatName)) {
                return gramPanchayatCO;
            }
        }
        return null;
    }

    /**
     * Matches the shown text against wardNo, the field the ward spinner displays. There is no
     * empty-spinner check here, so processSelection checks the spinner before calling.
     */
    private WardNoCO getSelectedWardNoCO() {
        String selectedWardName = wardSpinner.getSelectedItem().toString();
        for (WardNoCO wardNoCO : wardNoCOList) {
            if (wardNoCO.wardNo.equals(selectedWardName)) {
                return wardNoCO;
            }
        }
        return null;
    }

    /**
     * Name lookup in panchayatVillageCOList for the shown village. processSelection checks that
     * the spinner is not empty before calling.
     */
    private PanchayatVillageCO getSelectedVillageCO() {
        String selectedVillageName = villageSpinner.getSelectedItem().toString();
        for (PanchayatVillageCO panchayatVillageCO : panchayatVillageCOList) {
            if (panchayatVillageCO.name.equals(selectedVillageName)) {
                return panchayatVillageCO;
            }
        }
        return null;
    }

    /**
     * Sends the city request with no precondition. It is used at start when the DB has no cities
     * and by the city refresh button.
     */
    private void fetchCityListFromServer() {
        ConnectPrivateCloudBasic cPCB = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchCityList);
        cPCB.addReqParams("IS_LOGIN_REQUIRED", "N");
        processCloudInteraction(cPCB);
    }

    /**
     * Refresh buttons always go to the server, even when lists are already loaded, so they are how
     * newer data reaches a spinner that was filled from the DB or a parent record.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sc_button_refresh_city:
                fetchCityListFromServer();
                break;

            case R.id.sc_button_refresh_ward_no:
                fetchWardNoListFromServer();
                break;

            case R.id.sc_button_refresh_tehsils:
                fetchBlockTehsilListFromServer();
                break;

            case R.id.sc_button_refresh_gram_panchayat:
                fetchGramPanchayatListFromServer();
                break;

            case R.id.sc_button_refresh_villages:
                fetchPanchayatVillageListFromServer();
                break;

            case R.id.sc_button_cancel:
                dismiss();
                break;

            case R.id.sc_button_continue:
                processSelection();
                break;
        }
    }

    /**
     * Builds the result from the mode's leaf level: rural needs a village, urban needs a ward.
     * Parent codes come from the leaf and block records, not from the city spinner. An empty leaf
     * spinner shows its mandatory message, then the nothing-to-process message, and the dialog
     * stays open.
     */
    private void processSelection() {
        UserConstituencyCO selectedUserConstituencyCO = null;
        if (areaTypeSC.isChecked()) {
            if (AppValidate.isEmpty(villageSpinner)) {
                AppUtilities.showUserMessage(R.string.village_mandatory);
            } else {
                selectedUserConstituencyCO = new UserConstituencyCO();
                selectedUserConstituencyCO.isRural = true;
                // The gram panchayat code is taken from the village record's panchayatCode, not
                // from the gram panchayat spinner.
                selectedUserConstituencyCO.panchayatVillageCode = getSelectedVillageCO().code;
                selectedUserConstituencyCO.gramPanchayatCode = getSelectedVillageCO().panchayatCode;
                selectedUserConstituencyCO.blockCode = getSelectedBlockCO().code;
                // The city code comes from the selected block record's cityCode.
                selectedUserConstituencyCO.cityCode = getSelectedBlockCO().cityCode;
            }
        } else {
            if (AppValidate.isEmpty(wardSpinner)) {
                AppUtilities.showUserMessage(R.string.ward_no_mandatory);
            } else {
                selectedUserConstituencyCO = new UserConstituencyCO();
                selectedUserConstituencyCO.isRural = false;
                // Both the ward code and the city code come from the selected ward record.
                selectedUserConstituencyCO.wardCode = getSelectedWardNoCO().code;
                selectedUserConstituencyCO.cityCode = getSelectedWardNoCO().cityCode;
            }
        }

        if (selectedUserConstituencyCO == null) {
            AppUtilities.showUserMessage(R.string.nothing_to_process);
        } else {
            // Reached only with a built selection; the dialog closes right after handing it over.
            mListener.onConstituencySelection(selectedUserConstituencyCO, clickedFor);
            dismiss();
        }
    }

    /**
     * Dispatches on the reply's action, matched against each request's mobRole. Every branch reads
     * the LIST entry of the response map, converts each untyped Gson map into its record class and
     * saves each record with saveInDB before adding it to a list.
     */
    @Override
    protected void onNetworkSuccessResponse(NetworkResult _response) {
        if (NetworkInteractionActivities.fetchCityList.mobRole.equals(_response.getAction())) {
            // The response data is treated as a Gson LinkedTreeMap whose LIST entry holds one map
            // per record.
            ArrayList<LinkedTreeMap> cityMapList = (ArrayList) ((LinkedTreeMap) _response.getResponseData()).get("LIST");
            // cityList is replaced, not merged, so a refresh drops any city that is missing from
            // the reply.
            cityList = new ArrayList<>();
            for (LinkedTreeMap cityMap : cityMapList) {
                // Serialising the generic map back to JSON and parsing it as the record class lets
                // Gson apply its normal field mapping.
                String jsonString = AppController.gson.toJson(cityMap);
                CityCO cityCO = AppController.gson.fromJson(jsonString, CityCO.class);

                cityCO.saveInDB();

                cityList.add(cityCO);
            }

            populateCitySpinner();
        } else if (NetworkInteractionActivities.fetchWardNoList.mobRole.equals(_response.getAction())) {
            ArrayList<LinkedTreeMap> wardMapList = (ArrayList) ((LinkedTreeMap) _response.getResponseData()).get("LIST");
            // Records are collected in a local list first, so the shown list changes only if the
            // reply still belongs to the selected city.
            List<WardNoCO> fetchedWardNoCOList = new ArrayList<>();
            for (LinkedTreeMap wardMap : wardMapList) {
                String jsonString = AppController.gson.toJson(wardMap);
                WardNoCO wardNoCO = AppController.gson.fromJson(jsonString, WardNoCO.class);

                wardNoCO.saveInDB();

                fetchedWardNoCOList.add(wardNoCO);
            }

            // A late reply for a city that is no longer selected is stored but not shown.
            if (!AppValidate.isEmpty(citySpinner) && getSelectedCityCO().code.equals(wardFetchCityCode)) {
                wardNoCOList = fetchedWardNoCOList;
                populateWardNoSpinner();
            }
        } else if (NetworkInteractionActivities.fetchBlockTehsilList.mobRole.equals(_response.getAction())) {
            ArrayList<LinkedTreeMap> blockMapList = (ArrayList) ((LinkedTreeMap) _response.getResponseData()).get("LIST");
            // Same deferred assignment as the ward branch: the result replaces blockTehsilCOList
            // only when blockFetchCityCode still equals the selected city's code.
            List<BlockTehsilCO> fetchedBlockTehsilCOList = new ArrayList<>();
            for (LinkedTreeMap blockMap : blockMapList) {
                String jsonString = AppController.gson.toJson(blockMap);
                BlockTehsilCO blockTehsilCO = AppController.gson.fromJson(jsonString, BlockTehsilCO.class);

                blockTehsilCO.saveInDB();

                fetchedBlockTehsilCOList.add(blockTehsilCO);
            }

            // Example: a request is sent for city code A, then the user picks city B. When A's
            // reply arrives the codes differ, so its records are saved but the block spinner keeps
            // B's state.
            if (!AppValidate.isEmpty(citySpinner) && getSelectedCityCO().code.equals(blockFetchCityCode)) {
                blockTehsilCOList = fetchedBlockTehsilCOList;
                populateBlockTehsilSpinner();
            }
        } else if (NetworkInteractionActivities.fetchGramPanchayatList.mobRole.equals(_response.getAction())) {
            ArrayList<LinkedTreeMap> gramPanchayatMapList = (ArrayList) ((LinkedTreeMap) _response.getResponseData()).get("LIST");
            // Gram panchayat and village replies replace their list directly and then rebuild the
            // spinner.
            gramPanchayatCOList = new ArrayList<>();
            for (LinkedTreeMap gramPanchayatMap : gramPanchayatMapList) {
                String jsonString = AppController.gson.toJson(gramPanchayatMap);
                GramPanchayatCO gramPanchayatCO = AppController.gson.fromJson(jsonString, GramPanchayatCO.class);

                gramPanchayatCO.saveInDB();

                gramPanchayatCOList.add(gramPanchayatCO);
            }

            populateGramPanchayatSpinner();
        } else if (NetworkInteractionActivities.fetchPanchayatVillageList.mobRole.equals(_response.getAction())) {
            ArrayList<LinkedTreeMap> panchayatVillageMapList = (ArrayList) ((LinkedTreeMap) _response.getResponseData()).get("LIST");
            panchayatVillageCOList = new ArrayList<>();
            for (LinkedTreeMap panchayatVillageMap : panchayatVillageMapList) {
                String jsonString = AppController.gson.toJson(panchayatVillageMap);
                PanchayatVillageCO panchayatVillageCO = AppController.gson.fromJson(jsonString, PanchayatVillageCO.class);

                panchayatVillageCO.saveInDB();

                panchayatVillageCOList.add(panchayatVillageCO);
            }

            populatePanchayatVillageSpinner();
        }
    }

    /**
     * Shows village names in villageSpinner. When the record list or the resulting name list is
     * empty, it passes the spinner to AppUtilities.refreshSpinner instead of setting an adapter.
     * Village is the last rural level, so nothing below it is reset.
     */
    private void populatePanchayatVillageSpinner() {
        boolean isEmptyList = false;
        if (AppValidate.isEmpty(panchayatVillageCOList)) {
            isEmptyList = true;
        } else {
            boolean checkInAllowedPanchayatVillages = false;
            List allowedPanchayatVillages = null;
            if ("5".equals("6")) {
                if (PoliticalAppCustomizations.allowedPanchayatVillageArray.length > 0) {
                    checkInAllowedPanchayatVillages = true;
                    allowedPanchayatVillages = Arrays.asList(PoliticalAppCustomizations.allowedPanchayatVillageArray);
                }
            }

            PanchayatVillageCO panchayatVillageCO;
            // Names are collected because the adapter holds strings; getSelectedVillageCO maps the
            // chosen string back to a record.
            List<String> panchayatVillageNameList = new ArrayList<>();
            for (int i = 0; i < panchayatVillageCOList.size(); i++) {
                panchayatVillageCO = panchayatVillageCOList.get(i);
                if (checkInAllowedPanchayatVillages) {
                    if (allowedPanchayatVillages.contains(panchayatVillageCO.code)) {
                        panchayatVillageNameList.add(panchayatVillageCO.name);
                    }
                } else {
                    panchayatVillageNameList.add(panchayatVillageCO.name);
                }
            }

            if (AppValidate.isEmpty(panchayatVillageNameList)) {
                isEmptyList = true;
            } else {
                String[] panchayatVillageNameArray = new String[panchayatVillageNameList.size()];
                panchayatVillageNameArray = panchayatVillageNameList.toArray(panchayatVillageNameArray);

                // Uses the platform's simple spinner layouts for both the closed view and the
                // drop-down rows.
                ArrayAdapter<String> panchayatVillageAdapter = new ArrayAdapter<>(
                        getActivity(), android.R.layout.simple_spinner_item,
                        panchayatVillageNameArray);
                panchayatVillageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                villageSpinner.setAdapter(panchayatVillageAdapter);
                panchayatVillageAdapter.notifyDataSetChanged();
            }
        }

        if (isEmptyList) {
            AppUtilities.refreshSpinner(getActivity(), villageSpinner);
        }
    }

    /**
     * Builds the gram panchayat spinner the same way as the village spinner. When the result is
     * empty, it also empties the village list and spinner, so no village from an earlier panchayat
     * stays selectable.
     */
    private void populateGramPanchayatSpinner() {
        boolean isEmptyList = false;
        if (AppValidate.isEmpty(gramPanchayatCOList)) {
            isEmptyList = true;
        } else {
            boolean checkInAllowedGramPanchayats = false;
            List allowedGramPanchayats = null;
            if ("5".equals("6")) {
                if (PoliticalAppCustomizations.allowedGramPanchayatArray.length > 0) {
                    checkInAllowedGramPanchayats = true;
                    allowedGramPanchayats = Arrays.asList(PoliticalAppCustomizations.allowedGramPanchayatArray);
                }
            }

            GramPanchayatCO gramPanchayatCO;
            List<String> gramPanchayatNameList = new ArrayList<>();
            for (int i = 0; i < gramPanchayatCOList.size(); i++) {
                gramPanchayatCO = gramPanchayatCOList.get(i);
                if (checkInAllowedGramPanchayats) {
                    if (allowedGramPanchayats.contains(gramPanchayatCO.code)) {
                        gramPanchayatNameList.add(gramPanchayatCO.name);
                    }
                } else {
                    gramPanchayatNameList.add(gramPanchayatCO.name);
                }
            }

            if (AppValidate.isEmpty(gramPanchayatNameList)) {
                isEmptyList = true;
            } else {
                String[] gramPanchayatNameArray = new String[gramPanchayatNameList.size()];
                gramPanchayatNameArray = gramPanchayatNameList.toArray(gramPanchayatNameArray);

                ArrayAdapter<String> gramPanchayatAdapter = new ArrayAdapter<>(
                        getActivity(), android.R.layout.simple_spinner_item,
                        gramPanchayatNameArray);
                gramPanchayatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                gramPanchayatSpinner.setAdapter(gramPanchayatAdapter);
                gramPanchayatAdapter.notifyDataSetChanged();
            }
        }

        if (isEmptyList) {
            AppUtilities.refreshSpinner(getActivity(), gramPanchayatSpinner);
            panchayatVillageCOList = new ArrayList<>();
            populatePanchayatVillageSpinner();
        }
    }

    /**
     * Builds the block spinner. An empty result cascades to gram panchayats and, through them, to
     * villages. Example: a city with no blocks leaves all three rural spinners empty.
     */
    private void populateBlockTehsilSpinner() {
        boolean isEmptyList = false;
        if (AppValidate.isEmpty(blockTehsilCOList)) {
            isEmptyList = true;
        } else {
            boolean checkInAllowedBlocks = false;
            List allowedBlocks = null;
            if ("5".equals("6")) {
                if (PoliticalAppCustomizations.allowedBlocksArray.length > 0) {
                    checkInAllowedBlocks = true;
                    allowedBlocks = Arrays.asList(PoliticalAppCustomizations.allowedBlocksArray);
                }
            }

            BlockTehsilCO blockTehsilCO;
            List<String> blockNameList = new ArrayList<>();
            for (int i = 0; i < blockTehsilCOList.size(); i++) {
                blockTehsilCO = blockTehsilCOList.get(i);
                if (checkInAllowedBlocks) {
                    if (allowedBlocks.contains(blockTehsilCO.code)) {
                        blockNameList.add(blockTehsilCO.name);
                    }
                } else {
                    blockNameList.add(blockTehsilCO.name);
                }
            }

            if (AppValidate.isEmpty(blockNameList)) {
                isEmptyList = true;
            } else {
                String[] blockNameArray = new String[blockNameList.size()];
                blockNameArray = blockNameList.toArray(blockNameArray);

                ArrayAdapter<String> blockAdapter = new ArrayAdapter<>(
                        getActivity(), android.R.layout.simple_spinner_item,
                        blockNameArray);
                blockAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                blockSpinner.setAdapter(blockAdapter);
                blockAdapter.notifyDataSetChanged();
            }
        }

        if (isEmptyList) {
            AppUtilities.refreshSpinner(getActivity(), blockSpinner);
            gramPanchayatCOList = new ArrayList<>();
            populateGramPanchayatSpinner();
        }
    }

    /**
     * The ward spinner shows wardNo values, matching what getSelectedWardNoCO compares. Wards have
     * no child level, so an empty result resets only this spinner.
     */
    private void populateWardNoSpinner() {
        boolean isEmptyList = false;
        if (AppValidate.isEmpty(wardNoCOList)) {
            isEmptyList = true;
        } else {
            boolean checkInAllowedWards = false;
            List allowedWardNumbers = null;
            if ("5".equals("6")) {
                if (PoliticalAppCustomizations.allowedWardNumbersArray.length > 0) {
                    checkInAllowedWards = true;
                    allowedWardNumbers = Arrays.asList(PoliticalAppCustomizations.allowedWardNumbersArray);
                }
            }

            WardNoCO wardNoCO;
            List<String> wardNameList = new ArrayList<>();
            for (int i = 0; i < wardNoCOList.size(); i++) {
                wardNoCO = wardNoCOList.get(i);
                if (checkInAllowedWards) {
                    if (allowedWardNumbers.contains(wardNoCO.code)) {
                        wardNameList.add(wardNoCO.wardNo);
                    }
                } else {
                    wardNameList.add(wardNoCO.wardNo);
                }
            }

            if (AppValidate.isEmpty(wardNameList)) {
                isEmptyList = true;
            } else {
                String[] wardNameArray = new String[wardNameList.size()];
                wardNameArray = wardNameList.toArray(wardNameArray);

                ArrayAdapter<String> wardNoAdapter = new ArrayAdapter<>(
                        getActivity(), android.R.layout.simple_spinner_item,
                        wardNameArray);
                wardNoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                wardSpinner.setAdapter(wardNoAdapter);
                wardNoAdapter.notifyDataSetChanged();
            }
        }

        if (isEmptyList) {
            AppUtilities.refreshSpinner(getActivity(), wardSpinner);
        }
    }

    /**
     * Builds the city spinner. When the result is empty, both child lists are reset and their
     * spinners rebuilt, so no ward or block from an earlier list remains. When it is not empty,
     * the children are left to the city selection listener.
     */
    private void populateCitySpinner() {
        boolean isEmptyList = false;
        if (AppValidate.isEmpty(cityList)) {
            isEmptyList = true;
        } else {
            String[] cityNameArray;
            CityCO cityCO;
            List<String> cityNameList = new ArrayList<>();
            for (int i = 0; i < cityList.size(); i++) {
                boolean includeForDisplay = false;
                cityCO = cityList.get(i);
                if ("5".equals("6")) {
                    if (AppValidate.isEmpty(PoliticalAppCustomizations.restrictToCityCode)) {
                        includeForDisplay = true;
                    } else if (PoliticalAppCustomizations.restrictToCityCode.equals(cityCO.code)) {
                        includeForDisplay = true;
                    }
                } else {
                    includeForDisplay = true;
                }

                if (includeForDisplay) {
                    cityNameList.add(cityCO.name);
                }
            }

            if (AppValidate.isEmpty(cityNameList)) {
                isEmptyList = true;
            } else {
                cityNameArray = new String[cityNameList.size()];
                cityNameArray = cityNameList.toArray(cityNameArray);

                ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(
                        getActivity(), android.R.layout.simple_spinner_item,
                        cityNameArray);
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(cityAdapter);
                cityAdapter.notifyDataSetChanged();
            }
        }

        if (isEmptyList) {
            AppUtilities.refreshSpinner(getActivity(), citySpinner);
            wardNoCOList = new ArrayList<>();
            blockTehsilCOList = new ArrayList<>();
            populateWardNoSpinner();
            populateBlockTehsilSpinner();
        }
    }
}
