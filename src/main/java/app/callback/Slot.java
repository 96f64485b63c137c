/*
 * Plain mutable holder for an index, a count and an enabled flag.
 */
package app.callback;

public final class Slot {

    public int index;
    public boolean enabled;
    public int count;

    public Slot(int index, int count, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
        this.count = count;
    }

}
