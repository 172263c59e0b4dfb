// Stand-in for Google Mobile Ads' client singleton: holds the factory of ad loader builders.
package adclient;

public class ClientSingleton {
    public static final ClientSingleton instance = new ClientSingleton();

    public final Object clientFactory = new Object();
}
