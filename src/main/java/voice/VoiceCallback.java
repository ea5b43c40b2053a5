package voice;

/**
 * What VoiceInputHelper reports while it listens. Every method has an empty default, so a caller
 * overrides only what it needs.
 */
public interface VoiceCallback {

    /** The recogniser is listening. */
    default void onStart() {
    }

    /** The recognised text (digits only when the helper was made for numbers). */
    default void onResult(String text) {
    }

    /** Listening stopped without a result: why, for the user. */
    default void onError(String message) {
    }

    /** Listening is over (after a result or an error). */
    default void onEnd() {
    }
}
