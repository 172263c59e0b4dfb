/*
 * Home's helper for store links and picker errors. openStorePage is static, so other code can open
 * a store page without an instance.
 */
package home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.bratetia.applysegmentation.HomeActivity;

import apps.AppItem;
import picker.ImagePicker;

/** Home's listener for the other-apps pager (a tap opens that app's store page) and the picker's failures. */
public final class HomeListener implements ImagePicker.Callback {
    private final HomeActivity activity;

    public HomeListener(HomeActivity activity) {
        this.activity = activity;
    }

    public void onAppClicked(AppItem item) {
        openStorePage(activity, item.packageName);
    }

    @Override
    public void onPickerError(Throwable error) {
        // The error message is shown to the user as is.
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
