/*
 * Lets the user pick a family member by code and hands the matching FamilyMemberCO to a
 * caller-registered listener. processSubmit first asks FamilyMemberCO for a member with that code,
 * and only when that returns null does it send a fetchFamilyMember cloud request with CODE and
 * ORG_ID. onNetworkSuccessResponse turns the response's OBJECT map into a FamilyMemberCO, saves it
 * and reports it the same way. The arguments bundle is read in onCreateView, and
 * setOnDialogClickListener must be called before a member is found, because mListener is used
 * without a null check.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.CreateFamilyMemberCO;
import in.co.minedor.pa23.co.FamilyMemberCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class SelectFamilyMemberDialog extends AbstractFormDialogFragment implements View.OnClickListener {
    private EditText memberCodeET;
    private OnDialogFragmentListener mListener;
    private CreateFamilyMemberCO createFamilyMemberCO;
    /**
     * Read from the CLICKED_FOR argument and passed back unchanged with every result, on both the
     * cached and the network path.
     */
    private int clickedFor;
    private String orgId;

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // The response data must be a map whose OBJECT entry is itself a map, or the casts throw;
        // serialising that tree back to JSON and parsing it again is how the untyped map becomes a
        // typed FamilyMemberCO.
        LinkedTreeMap familyMemberMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        String jsonString = AppController.gson.toJson(familyMemberMap);
        FamilyMemberCO familyMemberCO = AppController.gson.fromJson(jsonString, FamilyMemberCO.class);
        // Stored before the listener runs, so the member is saved even if the listener throws.
        familyMemberCO.saveInDB();
        mListener.onDialogInteraction(familyMemberCO, clickedFor);
        dismiss();
    }

    @Override
    protected void customValidateData() throws UserException {
        runValidation(R.string.member_code_string, memberCodeET, false, true, 0, 12, 21);
    }

    @Override
    protected void processSubmit() {
        // A non-null result skips the network entirely.
        FamilyMemberCO familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(memberCodeET.getText().toString());
        if (familyMemberCO == null) {
            ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.fetchFamilyMember);
            connectPrivateCloudBasic.addReqParams("CODE", memberCodeET.getText().toString());
            // orgId comes from the ORG_ID argument and is sent as-is, including null when the
            // caller left it out.
            connectPrivateCloudBasic.addReqParams("ORG_ID", orgId);
            processCloudInteraction(connectPrivateCloudBasic);
        } else {
            mListener.onDialogInteraction(familyMemberCO, clickedFor);
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_select_family_member_dialog, container, false);

        getDialog().setTitle(R.string.select_family_member_string);

        // getArguments() is dereferenced directly, so showing this dialog without an arguments
        // bundle fails here.
        createFamilyMemberCO = getArguments().getParcelable("OBJECT");
        clickedFor = getArguments().getInt("CLICKED_FOR");
        orgId = getArguments().getString("ORG_ID");
        // Defaults to true, so the create-new section stays visible unless the caller passes false
        // under BOOLEAN.
        boolean showAddOption = getArguments().getBoolean("BOOLEAN",true);

        memberCodeET = (EditText) view.findViewById(R.id.sfmd_et_member_code);

        if(!showAddOption) {
            view.findViewById(R.id.sfmd_ll_create_new_container).setVisibility(View.GONE);
        }

        setListeners(view);

        setAllEditableViews(memberCodeET);
        return view;
    }

    private void setListeners(View view) {
        view.findViewById(R.id.sfmd_button_cancel).setOnClickListener(this);
        view.findViewById(R.id.sfmd_button_continue).setOnClickListener(this);
        view.findViewById(R.id.sfmd_button_create_new).setOnClickListener(this);
    }

    public void setOnDialogClickListener(OnDialogFragmentListener mListener) {
        this.mListener = mListener;
    }

    public interface OnDialogFragmentListener {
        void onDialogInteraction(FamilyMemberCO familyMemberCO, int clickedFor);
    }

    @Override
    public void onClick(View v) {
        // Errors from an earlier validation are cleared before any button is handled, including
        // cancel.
        removeViewValidationErrors();
        switch(v.getId()) {
            case R.id.sfmd_button_create_new:
                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", createFamilyMemberCO);
                // The OBJECT received in the arguments is forwarded to CreateFamilyMember, and
                // this dialog closes once that fragment is loaded.
                loadFragment(new CreateFamilyMember(), CreateFamilyMember.class.getName(), bundle);
                dismiss();
                break;
            case R.id.sfmd_button_cancel:
                dismiss();
                break;
            case R.id.sfmd_button_continue:
                validateAndProcessSubmit();
                break;
        }
    }
}
