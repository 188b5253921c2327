/*
 * Holds one process-wide flag, false at start, read and written through instance.
 */
package f.t.a.f.base;

public final class SwitchState {
    public static final SwitchState instance = new SwitchState();
    public static boolean enabled = false;

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean z) {
        enabled = z;
    }
}
