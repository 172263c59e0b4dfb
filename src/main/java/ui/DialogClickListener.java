package ui;

import com.bratetia.applysegmentation.SubscriptionActivity;

/** SubscriptionActivity's no-internet dialog (mode 5): OK closes the paywall, as the editor's yes does. */
public class DialogClickListener extends YesListener {
    public DialogClickListener(SubscriptionActivity activity, int mode) {
        super(activity, mode);
    }
}
