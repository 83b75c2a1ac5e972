/*
 * Shows the current profile image, loaded from the URL kept in the profileImg preference, and lets
 * the user pick a new one at 400 by 400 and upload it. The upload is a multipart editProfileImage
 * request. On success, the path the server returns replaces that preference. selectedImage carries
 * the picked bitmap from the selector callback to processSubmit, and validation refuses to submit
 * while it is null.
 */
package in.co.minedor.pa23.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.internal.LinkedTreeMap;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppController;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.ConnectPrivateCloudBasic;
import in.co.minedor.pa23.common.UserException;
import in.co.minedor.pa23.constants.NetworkInteractionActivities;

public class SelectProfileImage extends AbstractFormFragment {
    /**
     * Passed to the base class through onCreateExtra.
     */
    private String TAG = SelectProfileImage.class.getSimpleName();
    private ImageView profileImageView;
    private Bitmap selectedImage;

    @Override
    protected int getViewResource() {
        return R.layout.f_select_profile_image;
    }

    @Override
    protected void onCreateExtra() {
        super.onCreateExtra(TAG);
    }

    @Override
    protected boolean isRefresheable() {
        return false;
    }

    /**
     * Besides binding the views, this resets selectedImage to null, so a submit after the views
     * are set up needs a fresh pick.
     */
    @Override
    protected void initializeUIValues(View view) {
        profileImageView = (ImageView) view.findViewById(R.id.imageview_spi_profile_image);
        view.findViewById(R.id.button_spi_select_image).setOnClickListener(this);
        view.findViewById(R.id.button_spi_submit).setOnClickListener(this);

        // Setting default values
        selectedImage = null;
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
        // The response data must be a map whose profileImg entry is a String.
        String profileImageServerPath = (String) ((LinkedTreeMap) response.getResponseData()).get("profileImg");
        AppUtilities.writeToPref("profileImg", profileImageServerPath);
        // The image view is not reloaded here, because it already shows the bitmap picked earlier.
        showUserMessage(R.string.edit_profile_image_success_message);
    }

    @Override
    protected void populateUIValues() {
        // The same placeholder drawable is used while loading and on error.
        AppController.getInstance().getImageLoader().get(AppUtilities.readFromPref("profileImg"),
                ImageLoader.getImageListener(profileImageView, R.drawable.ic_custom_profile_1, R.drawable.ic_custom_profile_1));
    }

    @Override
    protected void customValidateData() throws UserException {
        if (selectedImage == null) {
            showUserMessage("Please select a new image first");
            // Shows the message and clears the flag instead of throwing UserException.
            isValidData = false;
        }
    }

    @Override
    protected void processSubmit() {
        ConnectPrivateCloudBasic connectPrivateCloudBasic = new ConnectPrivateCloudBasic(NetworkInteractionActivities.editProfileImage);
        // The bitmap itself is handed to the request as its extra parameter for the multipart
        // upload.
        connectPrivateCloudBasic.setExtraParam(selectedImage);
        processCloudMultiPartInteraction(connectPrivateCloudBasic);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.button_spi_select_image:
                startImageSelector();
                break;
            case R.id.button_spi_submit:
                validateAndProcessSubmit();
                break;
        }
    }

    private void startImageSelector() {
        Bundle bundle = new Bundle();
        // The requested size goes to the selector; the bitmap it returns is shown at once and kept
        // for the upload.
        bundle.putInt("IMAGE_WIDTH", 400);
        bundle.putInt("IMAGE_HEIGHT", 400);
        startProfileImageSelector(bundle, new FetchImage.ImageSelectionListener() {
            @Override
            public void onImageSelected(Bitmap photo) {
                profileImageView.setImageBitmap(photo);
                selectedImage = photo;
            }
        });
    }
}
