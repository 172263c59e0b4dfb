package collection;

import java.util.ArrayList;

/** The paywall's subscription product ids, in plan order. */
public class SimpleList extends ArrayList {
}
