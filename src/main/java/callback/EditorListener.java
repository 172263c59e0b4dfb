package callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bratetia.applysegmentation.FinishedWork;
import com.bratetia.applysegmentation.SubscriptionActivityForResult;

import java.io.File;
import java.io.Serializable;

// What the editor and its pack screens call back into the app with; it travels in the "listener" extra.
public class EditorListener implements Serializable {

  // Opens the paywall; its result comes back to the caller under requestCode.
  public static void launch(Activity activity, int requestCode) {
    activity.startActivityForResult(new Intent(activity, SubscriptionActivityForResult.class), requestCode);
  }

  // Hands a saved picture on to the result screen: on Q and later it shares this uri as it is, so
  // there it goes as the app's FileProvider content uri; before Q as the file uri, which it wraps.
  public void onSaved(Activity activity, File file) {
    Intent intent = new Intent(activity, FinishedWork.class);
    intent.setData(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file)
        : Uri.fromFile(file));
    activity.startActivity(intent);
  }
}
