// Stand-in for the image cropper's OnCropImageCompleteListener: told when a crop has been written.
package D3;

import com.theartofdev.edmodo.cropper.CropImageView;

import crop.CropResult;

public interface OnCropImageCompleteListener {
    void onCropImageComplete(CropImageView view, CropResult result);
}
