package unnamed;

/**
 * isEquivalentTo compares this request with another Request.
 */
public interface Request {
    void a();

    boolean c();

    void clear();

    boolean isEquivalentTo(Request other);

    /** Returns true if this request is running. */
    boolean isRunning();

    boolean j();

    void k();

    boolean l();
}
