package f.t.a.f.sound;

/**
 * Type of sound to play.
 */
public enum SoundType {
    RIGHT,
    ERROR,
    /**
     * The only type that loops, and the only one resume restarts.
     */
    BACKGROUND,
    COIN
}
