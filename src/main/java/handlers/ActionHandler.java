package handlers;

import android.app.Dialog;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import home.HomeListener;
import rating.RatingDialogBuilder;

/** Mode 6: a good rating opens the app's store page. Mode 7: Home's tabs are plain dots, one per page. */
public final class ActionHandler implements RatingDialogBuilder.RatingListener, TabLayoutMediator.TabConfigurationStrategy {
    private final int mode;

    public ActionHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onRatingCleared(Dialog dialog, float rating) {
        if (mode == 6) {
            HomeListener.openStorePage(dialog.getContext(), dialog.getContext().getPackageName());
        }
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // mode 7: the tab's look comes from the layout's dot background
    }
}
