package helpers;

import java.util.ArrayList;

/** The subscription product ids the splash checks purchases against. */
public final class SkuList extends ArrayList<String> {
}
