/*
 * Shows one family member loaded from local storage by the CODE argument: photo, gender icon,
 * name, member and user codes, date of birth and age, marital status, blood group, qualification,
 * occupation, mobile number and email. initializeUIValues binds the views, sets the edit button
 * from the BOOLEAN argument, draws the member with populateMemberUI and then calls refreshData,
 * which asks the server for a newer copy when the local one is due. The reply in
 * onVolleyNetworkSuccessResponse replaces, merges and saves the member and redraws. The edit
 * button opens CreateFamilyMember in EDIT mode.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.CreateFamilyMemberCO;
import in.co.minedor.pa23.co.FamilyMemberCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.ISysCodes;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.Date;

public class ViewFamilyMember extends AbstractFamilyNavigationFragment {

    private String TAG = ViewFamilyMember.class.getSimpleName();

    /**
     * Loaded once in initializeUIValues and replaced by the server copy on a reply.
     * populateMemberUI draws this field as it stands rather than re-reading storage.
     */
    private FamilyMemberCO familyMemberCO;
    private TextView nameTV, memberCodeTV, userCodeTV, dobTV, ageTV, maritalStatusTV, bloodGroupTV, qualificationTV, occupationTV, mobileNoTV, emailIdTV;
    private LinearLayout dobLL;
    private ImageView imageIV, genderIV;
    private View familyNavigationView;
    private Button editButton;
    private boolean isCloseFamilyMember, isDistantFamilyMember;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_family_member;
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
        String memberCode = getArguments().getString("CODE");
        // A missing BOOLEAN argument counts as not close, which hides the edit button.
        isCloseFamilyMember = getArguments().getBoolean("BOOLEAN", false);

        familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(memberCode);

        imageIV = view.findViewById(R.id.vfm_iv_family_image);
        genderIV = view.findViewById(R.id.vfm_iv_gender);
        nameTV = view.findViewById(R.id.vfm_tv_name);
        memberCodeTV = view.findViewById(R.id.vfm_tv_member_code);
        userCodeTV = view.findViewById(R.id.vfm_tv_mw_user_code);
        dobTV = view.findViewById(R.id.vfm_tv_dob);
        ageTV = view.findViewById(R.id.vfm_tv_age);
        maritalStatusTV = view.findViewById(R.id.vfm_tv_marital_status);
        bloodGroupTV = view.findViewById(R.id.vfm_tv_bg);
        qualificationTV = view.findViewById(R.id.vfm_tv_qualification);
        occupationTV = view.findViewById(R.id.vfm_tv_occupation);
        mobileNoTV = view.findViewById(R.id.vfm_tv_mobile_no);
        emailIdTV = view.findViewById(R.id.vfm_tv_email_id);
        dobLL = view.findViewById(R.id.vfm_ll_dob_container);
        familyNavigationView = view.findViewById(R.id.vfm_layout_family_navigation);
        editButton = view.findViewById(R.id.vfm_button_edit);

        imageIV.setOnClickListener(getViewImageListener());
        if (isCloseFamilyMember) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }
        // Clicks reach onViewClick through this fragment.
        editButton.setOnClickListener(this);

        isDistantFamilyMember = false;
        // The local copy is drawn before refreshData possibly sends a request; a newer copy
        // redraws the screen when its reply arrives.
        populateMemberUI();
        refreshData();
    }

    private void populateMemberUI() {
        // Passes the member with NAVIGATION_FOR_MEMBER, where ViewFamily passes the male member
        // with NAVIGATION_FOR_FAMILY.
        processFamilyNavigation(familyNavigationView, familyMemberCO, ISysCodes.NAVIGATION_FOR_MEMBER);

        // The same file name ViewFamily builds for member rows, so both screens reuse one cached
        // image.
        String imageName = AppUtilities.getPublicStorageDirectory(true, "Families", Utilities.getTempImageName(familyMemberCO.code + "_member"));
        AppUtilities.loadImageUsingVolley(imageIV, familyMemberCO.getFileInfoCO(), imageName);

        nameTV.setText(familyMemberCO.name);
        memberCodeTV.setText(familyMemberCO.code);
        userCodeTV.setText(familyMemberCO.userCode);

        qualificationTV.setText(familyMemberCO.qualification);
        occupationTV.setText(familyMemberCO.occupation);

        mobileNoTV.setText(familyMemberCO.mobileNo);
        emailIdTV.setText(familyMemberCO.emailID);

        // bloodGroup is a numeric string mapped by Utilities.getBloodGroupString. When it is empty
        // the text view is cleared, so a redraw does not keep the previous text.
        if (AppValidate.isNotEmpty(familyMemberCO.bloodGroup)) {
            bloodGroupTV.setText(Utilities.getBloodGroupString(Integer.valueOf(familyMemberCO.bloodGroup)));
        } else {
            bloodGroupTV.setText("");
        }

        // Only "M" shows the male icon; any other value, including null, shows the female icon.
        if ("M".equals(familyMemberCO.gender)) {
            genderIV.setImageResource(R.drawable.male_icon);
        } else {
            genderIV.setImageResource(R.drawable.female_icon);
        }

        // Only "M" shows Married; any other value, including null, shows Single.
        if ("M".equals(familyMemberCO.maritalStatus)) {
            maritalStatusTV.setText("Married");
        } else {
            maritalStatusTV.setText("Single");
        }

        // dob is a millisecond timestamp held as a string. Unlike the years-married line in
        // ViewFamily, an age under one year is still shown, as 0.
        if (AppValidate.isEmpty(familyMemberCO.dob)) {
            dobLL.setVisibility(View.GONE);
        } else {
            dobLL.setVisibility(View.VISIBLE);
            dobTV.setText(Utilities.getDateString(Long.valueOf(familyMemberCO.dob)));
            ageTV.setText(AppUtilities.getMessage(R.string.year_representation_string, new Object[]{Utilities.getAge(new Date(Long.valueOf(familyMemberCO.dob)))}));
        }
    }

    /**
     * Can only show the edit button; both flags false leaves its visibility unchanged.
     */
    @Override
    public void refreshUIByCloseness(boolean isCloseFamilyMember, boolean isDistantFamilyMember) {
        this.isCloseFamilyMember = isCloseFamilyMember;
        this.isDistantFamilyMember = isDistantFamilyMember;
        if (isCloseFamilyMember || isDistantFamilyMember) {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a request when Utilities.isRefreshRequired, given the last local sync time and 5,
     * reports one is due. modifiedOn passes through Utilities.getNotNullValue before it is sent.
     */
    private void refreshData() {
        if (Utilities.isRefreshRequired(familyMemberCO.modifiedOnApp, 5)) {
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.refreshOrgFamilyMember);
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", Utilities.getNotNullValue(familyMemberCO.modifiedOn));
            connectPrivateCloudVolley.addReqParams("CODE", familyMemberCO.code);
            connectPrivateCloudVolley.addReqParams("ORG_ID", familyMemberCO.orgCode);
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }

    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        // The reply's OBJECT map is turned back into JSON, parsed as a FamilyMemberCO and merged
        // with the local record.
        LinkedTreeMap familyMemberCOMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        if (familyMemberCOMap != null) {
            String jsonString = AppController.gson.toJson(familyMemberCOMap);
            familyMemberCO = AppController.gson.fromJson(jsonString, FamilyMemberCO.class);
            familyMemberCO.mergeRemoteWithLocal();
        }

        // The sync time is stamped and saved even without a new object, restarting the interval
        // that refreshData checks; the screen is redrawn only when an object arrived.
        familyMemberCO.modifiedOnApp = Long.toString(new Date().getTime());
        familyMemberCO.saveInDB();
        if (familyMemberCOMap != null)
            populateMemberUI();
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // No action is handled here; every reply goes to the base class.
        super.onNetworkSuccessResponse(response);
    }

    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.vfm_button_edit:
                // The editor receives an EDIT action with the member and org codes, passed as the
                // parcelable OBJECT argument.
                CreateFamilyMemberCO createFamilyMemberCO = new CreateFamilyMemberCO();
                createFamilyMemberCO.action = "EDIT";
                createFamilyMemberCO.familyMemberCode = familyMemberCO.code;
                createFamilyMemberCO.orgCode = familyMemberCO.orgCode;

                Bundle bundle = new Bundle();
                bundle.putParcelable("OBJECT", createFamilyMemberCO);
                loadFragment(new CreateFamilyMember(), CreateFamilyMember.class.getName(), bundle);
                break;

            default:
                super.onViewClick(view);
                break;
        }
    }
}
