package in.co.minedor.pa23.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.IOException;
import java.io.InputStream;

import in.co.minedor.pa23.common.AppUtilities;

/**
 * A fragment without a view, added by tag. Once created it lets the user take a photo or pick an
 * image from the gallery, hands the picture to the listener and removes itself. Arguments:
 * "IMAGE_WIDTH" and "IMAGE_HEIGHT" (optional) give the size of the bitmap handed back; without
 * them the picture keeps its own size.
 */
public class FetchImage extends Fragment {

    private static final int REQUEST_SELECT_IMAGE = 1;

    private ImageSelectionListener listener;

    public FetchImage() {
    }

    public void setListener(ImageSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment is still waiting for the result of the first request.
        if (savedInstanceState == null) {
            startActivityForResult(getImageChooserIntent(), REQUEST_SELECT_IMAGE);
        }
    }

    /**
     * The gallery is the chooser's main entry and the camera an extra one.
     */
    private Intent getImageChooserIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        return chooserIntent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bitmap photo = getBitmapFromResult(data);
                if (photo != null && listener != null) {
                    listener.onImageSelected(getSizedBitmap(photo));
                }
            }
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /**
     * The gallery returns the picture's Uri; the camera, without an output file, returns a small
     * bitmap in the "data" extra.
     */
    private Bitmap getBitmapFromResult(Intent data) {
        Bitmap photo = null;
        if (data.getData() != null) {
            try {
                InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                photo = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (IOException e) {
                AppUtilities.processException(e, "FetchImage getBitmapFromResult", null, data.getData());
            }
        } else if (data.getExtras() != null) {
            photo = (Bitmap) data.getExtras().get("data");
        }
        return photo;
    }

    private Bitmap getSizedBitmap(Bitmap photo) {
        int width = getArguments().getInt("IMAGE_WIDTH");
        int height = getArguments().getInt("IMAGE_HEIGHT");
        if (width > 0 && height > 0) {
            return Bitmap.createScaledBitmap(photo, width, height, true);
        }
        return photo;
    }

    public interface ImageSelectionListener {
        void onImageSelected(Bitmap photo);
    }
}
