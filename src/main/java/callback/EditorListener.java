package callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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

  // Hands a saved picture on to the result screen.
  public void onSaved(Activity activity, File file) {
    Intent intent = new Intent(activity, FinishedWork.class);
    intent.setData(Uri.fromFile(file));
    activity.startActivity(intent);
  }
}
