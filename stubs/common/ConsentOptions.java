// Stand-in for Google's UMP ConsentRequestParameters.Builder: its settings as one number.
package common;

public final class ConsentOptions {
    public final int flags;

    public ConsentOptions(int flags) {
        this.flags = flags;
    }
}
