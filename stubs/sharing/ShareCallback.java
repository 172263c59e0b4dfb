// Stand-in for the Facebook SDK's FacebookCallback of a share.
package sharing;

import android.content.Intent;

public interface ShareCallback {
    void onShareResult(int resultCode, Intent data);
}
