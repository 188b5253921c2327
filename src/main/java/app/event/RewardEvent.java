/*
 * One-flag bus event: AdRewardManager posts true on ad close, and false on failure or when the ad
 * is not ready.
 */
package app.event;

public final class RewardEvent {
    public boolean rewarded;

    public RewardEvent(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public boolean isRewarded() {
        return rewarded;
    }
}
