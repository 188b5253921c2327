// A plain stand-in for the ad SDK, which is not available here; written from the app's calls.
package f.c.d.c;

/** Ad info handed to the listeners. */
public class a {
    private final String placementId;

    public a(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "AdInfo{placementId=" + placementId + "}";
    }
}
