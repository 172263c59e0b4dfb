// Stand-in for the Facebook SDK's callback of one activity request code.
package results;

import android.content.Intent;

public interface ActivityResultCallback {
    void onResult(int resultCode, Intent data);
}
