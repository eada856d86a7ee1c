package pa.purplelibrarian.dokoedemodoor.util;

/**
 * A type of {@link Unidirectional} holding a {@code Boolean}.
 */
public final class UnidirectionalBoolean extends Unidirectional<Boolean> {

    public UnidirectionalBoolean() {
        super(false);
    }

    public void set() {
        super.set(true);
    }

    /**
     * Runs function only while the flag is false; if it throws, the flag stays false and a later
     * call runs it again.
     */
    public void executeOnce(Runnable function) {
        if (!object) {
            function.run();
            set();
        }
    }
}
