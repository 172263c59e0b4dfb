package listeners;

import com.bratetia.applysegmentation.SubscriptionActivityForResult;

import ui.YesListener;

/** SubscriptionActivityForResult's introduction dialog (mode 6): "got it" closes the paywall, as the editor's yes does. */
public class DialogClickHandler extends YesListener {
    public DialogClickHandler(SubscriptionActivityForResult activity, int mode) {
        super(activity, mode);
    }
}
