package pa.purplelibrarian.dokoedemodoor.util;

/**
 * Bit values for the flags argument of a block-setting call. Combine them with bitwise OR:
 * TRIGGER_NEIGHBOR_BLOCKS | SEND_TO_CLIENT gives 3.
 */
public class SetBlockFlags {
    public static final int TRIGGER_NEIGHBOR_BLOCKS = 1;
    public static final int SEND_TO_CLIENT = 1 << 1;
    public static final int PREVENT_RERENDER = 1 << 2;
    public static final int RERENDER_IN_MAIN_THREAD = 1 << 3;
    public static final int PREVENT_NEIGHBOR_REACTIONS = 1 << 4;
    public static final int PREVENT_NEIGHBOR_REACTIONS_FROM_DROPS = 1 << 5;
    public static final int IS_MOVED = 1 << 6;
}
