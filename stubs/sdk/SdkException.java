// Stand-in for the Facebook SDK's FacebookException.
package sdk;

public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}
