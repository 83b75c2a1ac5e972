/*
 * Shows one image full screen and lets the user save it, share it or open its folder. The image
 * comes either from a stored file record named by the CODE argument, decoded from its local path,
 * or, when CODE is empty, from a bitmap passed in as the OBJECT argument, in which case the folder
 * button is hidden. onViewClick handles the three buttons, and what saving does depends on whether
 * a file record was loaded.
 */
package in.co.minedor.pa23.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.minedor.pa23.activity.R;
import in.co.minedor.pa23.co.FileInfoCO;
import in.co.minedor.pa23.co.NetworkResult;
import in.co.minedor.pa23.common.AppUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;

import java.io.File;

public class ViewImage extends AbstractFragment {

    private String TAG = ViewImage.class.getSimpleName();

    /**
     * Stays null when the bitmap was passed in directly; the save branch checks this.
     */
    private FileInfoCO fileInfoCO;
    private ImageView imageIV;
    private Bitmap imageBitmap;

    @Override
    protected int getViewResource() {
        return R.layout.f_view_image;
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
        String fileInfoCode = getArguments().getString("CODE");
        // With no CODE, there is no file on disk to show a path for or to open a folder from, so
        // the folder button is hidden.
        if (AppValidate.isEmpty(fileInfoCode)) {
            imageBitmap = getArguments().getParcelable("OBJECT");
            view.findViewById(R.id.iv_ib_image_directory).setVisibility(View.GONE);
        } else {
            fileInfoCO = FileInfoCO.getFileInfoCO(fileInfoCode);
            imageBitmap = BitmapFactory.decodeFile(fileInfoCO.localPath);
            ((TextView) view.findViewById(R.id.iv_tv_image_local_path)).setText(fileInfoCO.localPath);
        }

        imageIV = view.findViewById(R.id.iv_iv_image);
        view.findViewById(R.id.iv_ib_save).setOnClickListener(this);
        view.findViewById(R.id.iv_ib_share).setOnClickListener(this);
        view.findViewById(R.id.iv_ib_image_directory).setOnClickListener(this);

        imageIV.setImageBitmap(imageBitmap);
    }

    @Override
    protected void onNetworkSuccessResponse(NetworkResult response) {
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {

            case R.id.iv_ib_image_directory:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // Reached only with a file record, since the button is hidden when none was
                // loaded.
                File file = new File(fileInfoCO.localPath);
                Uri uri = Uri.parse(file.getParentFile().getAbsolutePath());
                intent.setDataAndType(uri, "*/*");
                startActivity(Intent.createChooser(intent, "Open folder"));

                break;

            case R.id.iv_ib_save:
                // A passed-in bitmap is written to a new file under "Images"; a file-backed image
                // is already on disk, so only its path is reported.
                if (fileInfoCO == null) {
                    String filePath = AppUtilities.getPublicStorageDirectory(true, "Images", Utilities.getTempImageName());
                    if (AppValidate.isNotEmpty(filePath)) {
                        AppUtilities.writeImageToPath(filePath, imageBitmap);
                        showUserMessage("Image saved in : " + filePath);
                    }
                } else {
                    showUserMessage("Image saved in : " + fileInfoCO.localPath);

                }
                break;
            case R.id.iv_ib_share:
                // The bitmap is written to a temporary file first, so sharing passes a file Uri
                // rather than the bitmap itself.
                String imagePath = AppUtilities.writeImageToTemp(Utilities.getTempImageName(), imageBitmap);
                shareImage(Uri.fromFile(new File(imagePath)));
                break;
        }
    }
}
