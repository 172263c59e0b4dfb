// Stand-in for Google's UMP ConsentRequestParameters, built from its options.
package consentparams;

import common.ConsentOptions;

public final class ConsentRequestParams {
    public final ConsentOptions options;

    public ConsentRequestParams(ConsentOptions options) {
        this.options = options;
    }
}
