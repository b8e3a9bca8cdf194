package unnamed;

/**
 * The text-to-speech helper a TTSRepository holds. Nothing calls a member of it yet.
 */
public final class TtsHelper {
}
