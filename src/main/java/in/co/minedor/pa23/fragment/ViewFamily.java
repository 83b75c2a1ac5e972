/*
 * Shows one family loaded from local storage by the CODE argument: its picture, name, description,
 * address, son and daughter counts, anniversary, both guardians and one row per child.
 * initializeUIValues binds the views and sets the edit button from the BOOLEAN argument. It then
 * draws the family through populateFamilyUI, which calls populateGuardians and then
 * populateChildren, and finally calls refreshData, which asks the server for a newer copy when the
 * local one is due. The server's copy arrives in onVolleyNetworkSuccessResponse, which merges it,
 * saves it and redraws. A removeFamilyChild reply arriving in onNetworkSuccessResponse deletes the
 * child and its member locally before redrawing. Tapping a guardian or child opens
 * ViewFamilyMember, and the edit button opens EditFamily.
 */
package in.co.minedor.pa23.fragment;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.FamilyCO;
import in.co.minedor.pa23.co.FamilyChildCO;
import in.co.minedor.pa23.co.FamilyMemberCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.ConnectPrivateCloudVolley;
import in.co.minedor.pa23.common.Utilities;
import in.co.minedor.pa23.constants.ISysCodes;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

import java.util.Date;

public class ViewFamily extends AbstractFamilyNavigationFragment {

    private String TAG = ViewFamily.class.getSimpleName();

    /**
     * Looked up again by code on every populateFamilyUI call, so the screen shows what storage
     * holds, including changes saved by the network handlers.
     */
    private FamilyCO familyCO;
    private TextView nameTV, descriptionTV, addressTV, sonsTV, daughtersTV, anniversaryTV, marriageYearsTV;
    private View maleMemberView, femaleMemberView, familyNavigationView;
    private Button editButton;
    private ImageView familyIV;
    private LinearLayout childrenLL, childrenMetadataLL;
    /**
     * Set from the BOOLEAN argument and by refreshUIByCloseness; the close flag also travels to
     * ViewFamilyMember when a member row is tapped.
     */
    private boolean isCloseFamilyMember, isDistantFamilyMember;
    private AlertDialog childOptionDialog;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_family;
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
        // A missing BOOLEAN argument counts as not close, which hides the edit button below.
        isCloseFamilyMember = getArguments().getBoolean("BOOLEAN", false);
        String familyCode = getArguments().getString("CODE");
        // Loaded here so the family code can be shown before populateFamilyUI runs.
        familyCO = FamilyCO.getFamilyCOByCode(familyCode);
        familyIV = view.findViewById(R.id.vf_iv_family_image);
        nameTV = view.findViewById(R.id.vf_tv_name);
        descriptionTV = view.findViewById(R.id.vf_tv_description);
        addressTV = view.findViewById(R.id.vf_tv_address);
        sonsTV = view.findViewById(R.id.vf_tv_sons);
        daughtersTV = view.findViewById(R.id.vf_tv_daughters);
        anniversaryTV = view.findViewById(R.id.vf_tv_anniversary);
        marriageYearsTV = view.findViewById(R.id.vf_tv_marriage_years);
        maleMemberView = view.findViewById(R.id.vf_layout_male_head);
        femaleMemberView = view.findViewById(R.id.vf_layout_female_head);
        childrenLL = view.findViewById(R.id.vf_ll_child_list);
        childrenMetadataLL = view.findViewById(R.id.vf_ll_child_metadata);
        familyNavigationView = view.findViewById(R.id.vf_layout_family_navigation);
        editButton = view.findViewById(R.id.vf_button_edit);

        ((TextView) view.findViewById(R.id.vf_tv_family_code)).setText(familyCO.code);
        // The fragment itself is the click listener; the edit button's id is handled in
        // onViewClick.
        editButton.setOnClickListener(this);
        familyIV.setOnClickListener(getViewImageListener());

        if (isCloseFamilyMember) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        isDistantFamilyMember = false;
        // The local copy is drawn first, and refreshData only sends a request; any newer copy
        // redraws the screen when its reply arrives. Because this call comes first, timestamps
        // cleared by populateGuardians are already in place when refreshData checks them.
        populateFamilyUI();
        refreshData();
        // Marks this family as read in local storage, keyed by its code and org code.
        AppDbUtilities.updateFamilyReadByFamilyAndOrgId(familyCO.code, familyCO.orgCode);
    }

    private void populateFamilyUI() {
        // Re-reading by the CODE argument means each redraw, for example after a child is removed,
        // reflects the saved record and not a stale in-memory one.
        String familyCode = getArguments().getString("CODE");
        familyCO = FamilyCO.getFamilyCOByCode(familyCode);

        // Navigation is built from the male member only, so a family with only a female member
        // gets no navigation strip.
        if (familyCO.getMaleMemberCO() == null) {
            familyNavigationView.setVisibility(View.GONE);
        } else {
            familyNavigationView.setVisibility(View.VISIBLE);
            processFamilyNavigation(familyNavigationView, familyCO.getMaleMemberCO(), ISysCodes.NAVIGATION_FOR_FAMILY);
        }

        // The cached image file is named from the family code plus "_family" under the "Families"
        // public directory, so each family keeps its own file.
        String imageName = AppUtilities.getPublicStorageDirectory(true, "Families", Utilities.getTempImageName(familyCO.code + "_family"));
        AppUtilities.loadImageUsingVolley(familyIV, familyCO.getFileInfoCO(), imageName);
        nameTV.setText(familyCO.name);
        descriptionTV.setText(familyCO.description);
        addressTV.setText(familyCO.address);
        sonsTV.setText(familyCO.sons);
        daughtersTV.setText(familyCO.daughters);
        // anniversary is a millisecond timestamp held as a string; when it is empty, both the date
        // and the years-married text are hidden.
        if (AppValidate.isEmpty(familyCO.anniversary)) {
            anniversaryTV.setVisibility(View.GONE);
            marriageYearsTV.setVisibility(View.GONE);
        } else {
            anniversaryTV.setVisibility(View.VISIBLE);
            marriageYearsTV.setVisibility(View.VISIBLE);
            anniversaryTV.setText(Utilities.getDateString(Long.valueOf(familyCO.anniversary)));
            Integer marriageYears = Utilities.getAge(new Date(Long.valueOf(familyCO.anniversary)));
            // A marriage of less than a year gives an age of 0, so only the date is shown and the
            // years line is hidden.
            if (marriageYears < 1) {
                marriageYearsTV.setVisibility(View.GONE);
            } else {
                marriageYearsTV.setText(AppUtilities.getMessage(R.string.year_representation_string, new Object[]{marriageYears}));
            }
        }
        populateGuardians();
        populateChildren();
    }

    /**
     * Utilities.isRefreshRequired gets the last local sync time and 5. When a refresh is due, the
     * request carries the server-side modifiedOn along with the family and org codes, and the
     * reply goes to onVolleyNetworkSuccessResponse.
     */
    private void refreshData() {
        if (Utilities.isRefreshRequired(familyCO.modifiedOnApp, 5)) {
            ConnectPrivateCloudVolley connectPrivateCloudVolley = new ConnectPrivateCloudVolley(NetworkInteractionActivities.refreshOrgFamily);
            connectPrivateCloudVolley.addReqParams("MODIFIED_ON", familyCO.modifiedOn);
            connectPrivateCloudVolley.addReqParams("CODE", familyCO.code);
            connectPrivateCloudVolley.addReqParams("ORG_ID", familyCO.orgCode);
            processVolleySilentCloudInteraction(connectPrivateCloudVolley);
        }
    }


    /**
     * With no child records, the rows are cleared. The metadata block is hidden only when both
     * counts are below 1. For example, sons "2" and daughters "0" with no records leaves the block
     * showing the counts.
     */
    private void populateChildren() {
        if (AppValidate.isEmpty(familyCO.getFamilyChildCOList())) {
            childrenLL.removeAllViews();
            if (Integer.valueOf(familyCO.sons) < 1 && Integer.valueOf(familyCO.daughters) < 1) {
                childrenMetadataLL.setVisibility(View.GONE);
            }
        } else {
            childrenMetadataLL.setVisibility(View.VISIBLE);
            // Existing rows are removed before adding so that repeated redraws do not duplicate
            // children.
            childrenLL.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (FamilyChildCO familyChildCO : familyCO.getFamilyChildCOList()) {
                // Each child row is inflated without a parent and filled by the same
                // populateFamilyMember used for the guardian views.
                View inflatedLayout = inflater.inflate(R.layout.c_family_member_item, null, false);
                populateFamilyMember(inflatedLayout, familyChildCO.getFamilyMemberCO());

                childrenLL.addView(inflatedLayout);
            }
        }
    }


    /**
     * Each guardian view is shown only when that member exists. If neither exists, both timestamps
     * are cleared and saved, so the next refresh check sees no sync time and any request carries
     * an empty MODIFIED_ON.
     */
    private void populateGuardians() {
        boolean isAnyGuardianFound = false;
        if (familyCO.getMaleMemberCO() != null) {
            isAnyGuardianFound = true;
            maleMemberView.setVisibility(View.VISIBLE);
            populateFamilyMember(maleMemberView, familyCO.getMaleMemberCO());
        } else {
            maleMemberView.setVisibility(View.GONE);
        }

        if (familyCO.getFemaleMemberCO() != null) {
            isAnyGuardianFound = true;
            femaleMemberView.setVisibility(View.VISIBLE);
            populateFamilyMember(femaleMemberView, familyCO.getFemaleMemberCO());
        } else {
            femaleMemberView.setVisibility(View.GONE);
        }

        if (!isAnyGuardianFound) {
            familyCO.modifiedOnApp = "";
            familyCO.modifiedOn = "";
            familyCO.saveInDB();
        }
    }

    /**
     * Fills a member row with name, occupation, qualification and an age in brackets; for example,
     * a dob giving age 34 shows "[ 34 ]". The image name uses the member code plus "_member", the
     * same name ViewFamilyMember builds, so both screens share one cached file.
     */
    private void populateFamilyMember(View view, final FamilyMemberCO familyMemberCO) {
        ((TextView) view.findViewById(R.id.fmi_tv_name)).setText(familyMemberCO.name);
        ((TextView) view.findViewById(R.id.fmi_tv_occupation)).setText(familyMemberCO.occupation);
        ((TextView) view.findViewById(R.id.fmi_tv_qualification)).setText(familyMemberCO.qualification);

        if (AppValidate.isEmpty(familyMemberCO.dob)) {
            view.findViewById(R.id.fmi_tv_age).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.fmi_tv_age).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.fmi_tv_age)).setText(String.format("[ %s ]", String.valueOf(Utilities.getAge(new Date(Long.valueOf(familyMemberCO.dob))))));
        }

        String imageName = AppUtilities.getPublicStorageDirectory(true, "Families", Utilities.getTempImageName(familyMemberCO.code + "_member"));
        AppUtilities.loadImageUsingVolley((ImageView) view.findViewById(R.id.fmi_iv_profile_image), familyMemberCO.getFileInfoCO(), imageName);

        (view.findViewById(R.id.fmi_rv_outer_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCloseFamilyMember is read when the row is tapped, not when it was drawn, so a
                // later refreshUIByCloseness call changes what is passed on.
                Bundle bundle = new Bundle();
                bundle.putString("CODE", familyMemberCO.code);
                bundle.putBoolean("BOOLEAN", isCloseFamilyMember);
                loadFragment(new ViewFamilyMember(), ViewFamilyMember.class.getName(), bundle);
            }
        });
    }

    /**
     * The reply's OBJECT map is turned back into JSON and parsed as a FamilyCO, then merged with
     * the local record.
     */
    @Override
    protected void onVolleyNetworkSuccessResponse(NetworkResult response) {
        LinkedTreeMap familyCOMap = (LinkedTreeMap) ((LinkedTreeMap) response.getResponseData()).get("OBJECT");
        if (familyCOMap != null) {
            String jsonString = AppController.gson.toJson(familyCOMap);
            familyCO = AppController.gson.fromJson(jsonString, FamilyCO.class);
            familyCO.mergeRemoteWithLocal();
        }

        // The sync time is stamped and saved even when the server sent no object, which restarts
        // the interval that refreshData checks.
        familyCO.modifiedOnApp = Long.toString(new Date().getTime());
        familyCO.saveInDB();
        // The screen is redrawn only when a new object arrived; populateFamilyUI then reads the
        // saved, merged copy back by code.
        if (familyCOMap != null)
            populateFamilyUI();
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // For a removeFamilyChild reply, CODE names the child record and the optional CODE2 names
        // its member, and both are deleted locally. Any other action goes to the base class, and
        // the screen is redrawn in either case.
        if (NetworkInteractionActivities.removeFamilyChild.mobRole.equals(response.getAction())) {
            String childCode = (String) ((LinkedTreeMap) response.getResponseData()).get("CODE");
            FamilyChildCO familyChildCO = FamilyChildCO.getFamilyChildCOByCode(childCode);
            familyChildCO.removeFromDB();

            String memberCode = (String) ((LinkedTreeMap) response.getResponseData()).get("CODE2");

            if (AppValidate.isNotEmpty(memberCode)) {
                FamilyMemberCO familyMemberCO = FamilyMemberCO.getFamilyMemberCOByCode(memberCode);
                if (familyMemberCO != null) {
                    familyMemberCO.removeFromDB();
                }
            }
        } else {
            super.onNetworkSuccessResponse(response);
        }
        populateFamilyUI();
    }

    /**
     * Can only show the edit button; a call with both flags false leaves its visibility as it was.
     */
    @Override
    public void refreshUIByCloseness(boolean isCloseFamilyMember, boolean isDistantFamilyMember) {
        this.isCloseFamilyMember = isCloseFamilyMember;
        this.isDistantFamilyMember = isDistantFamilyMember;
        if (isCloseFamilyMember || isDistantFamilyMember) {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onViewClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // EditFamily receives only the family code.
            case R.id.vf_button_edit:
                bundle = new Bundle();
                bundle.putString("CODE", familyCO.code);
                loadFragment(new EditFamily(), EditFamily.class.getName(), bundle);
                break;

            default:
                super.onViewClick(view);
                break;
        }
    }
}
