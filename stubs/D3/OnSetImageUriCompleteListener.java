// Stand-in for the image cropper's OnSetImageUriCompleteListener: told when a photo has loaded or failed.
package D3;

import android.net.Uri;

import com.theartofdev.edmodo.cropper.CropImageView;

public interface OnSetImageUriCompleteListener {
    void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
}
