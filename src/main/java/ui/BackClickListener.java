/*
 * My Work's back button does exactly what the system back key does, because the click goes to the
 * activity's onBackPressed.
 */
package ui;

import android.view.View;

import com.bratetia.applysegmentation.MyWorkActivity;

/** My Work's back button. */
public class BackClickListener implements View.OnClickListener {
    public final MyWorkActivity activity;

    public BackClickListener(MyWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
