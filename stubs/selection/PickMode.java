// Stand-in for the image picker library's selection mode.
package selection;

public enum PickMode {
    SINGLE,
    MULTI
}
