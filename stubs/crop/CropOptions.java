// Stand-in for the image cropper's options (CropImageOptions): what the crop screen reads.
package crop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.theartofdev.edmodo.cropper.CropImageView;

public class CropOptions implements Parcelable {
    public boolean skipCrop = false;
    public Uri outputUri = Uri.EMPTY;
    public Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
    public int outputQuality = 90;
    public int reqWidth = 0;
    public int reqHeight = 0;
    public CropImageView.RequestSizeOptions requestSizeOptions = CropImageView.RequestSizeOptions.NONE;
    public int rotationDegrees = 90;

    public CropOptions() {
    }

    protected CropOptions(Parcel in) {
        skipCrop = in.readByte() != 0;
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        outputFormat = Bitmap.CompressFormat.valueOf(in.readString());
        outputQuality = in.readInt();
        reqWidth = in.readInt();
        reqHeight = in.readInt();
        requestSizeOptions = CropImageView.RequestSizeOptions.values()[in.readInt()];
        rotationDegrees = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (skipCrop ? 1 : 0));
        dest.writeParcelable(outputUri, flags);
        dest.writeString(outputFormat.name());
        dest.writeInt(outputQuality);
        dest.writeInt(reqWidth);
        dest.writeInt(reqHeight);
        dest.writeInt(requestSizeOptions.ordinal());
        dest.writeInt(rotationDegrees);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
        @Override
        public CropOptions createFromParcel(Parcel in) {
            return new CropOptions(in);
        }

        @Override
        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };
}
