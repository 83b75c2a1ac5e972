/*
 * A dialog that resolves a family code typed by the user to a FamilyCO and hands it to a listener,
 * along with the CLICKED_FOR code. processSubmit looks the code up in local storage first and asks
 * the cloud, with the code and ORG_ID, only when it is not found. The cloud response is parsed,
 * saved and passed on the same way. Both paths notify the listener and then dismiss, so
 * setOnDialogClickListener must be called before submitting.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.FamilyCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class SelectFamilyDialog extends AbstractFormDialogFragment
        implements View.OnClickListener {

    private OnDialogFragmentListener mListener;

    private int clickedFor;
    private String orgId;
    private EditText familyCodeET;

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // The response data is expected to be a map whose OBJECT key holds the family as a Gson
        // tree map, which is turned back into JSON to parse it as FamilyCO.
        LinkedTreeMap familyMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");

        String jsonString = AppController.gson.toJson(familyMap);
        FamilyCO familyCO = AppController.gson.fromJson(jsonString, FamilyCO.class);
        // Saving before notifying means a later submit of the same code is resolved locally by
        // getFamilyCOByCode without a network call.
        familyCO.saveInDB();

        mListener.onDialogInteraction(familyCO, clickedFor);
        dismiss();
    }

    @Override
    protected void customValidateData() throws UserException {
        runValidation(R.string.family_code_string, familyCodeET, false,
                true, 0, 12, 21);
    }

    @Override
    protected void processSubmit() {
        // A local lookup comes first; a null result is the only case that reaches the network.
        FamilyCO familyCO = FamilyCO.getFamilyCOByCode(familyCodeET.getText().toString());

        if (familyCO == null) {
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchFamilyByCode);
            connectPrivateCloudBasic.addReqParams("CODE", familyCodeET.getText().toString());
            connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);

            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            mListener.onDialogInteraction(familyCO, clickedFor);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_select_family_dialog, container, false);

        getDialog().setTitle(R.string.select_family_string);

        clickedFor = getArguments().getInt("CLICKED_FOR");
        orgId = getArguments().getString("ORG_ID");

        familyCodeET = (EditText) view.findViewById(R.id.sfd_et_member_code);

        setListeners(view);
        setAllEditableViews(familyCodeET);

        return view;
    }

    private void setListeners(View view) {
        view.findViewById(R.id.sfd_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.sfd_button_continue).setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogFragmentListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        // Errors from an earlier attempt are cleared on every click, so only the current
        // validation's errors are shown.
        removeViewValidationErrors();

        switch (v.getId()) {
            case R.id.sfd_button_cancel:
                dismiss();
                break;
            case R.id.sfd_button_continue:
                validateAndProcessSubmit();
                break;
        }
    }

    public interface OnDialogFragmentListener {
        void onDialogInteraction(FamilyCO familyCO, int clickedFor);
    }
}
