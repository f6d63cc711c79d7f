/*
 * Defines card identifiers as single-bit long flags, so several can be combined in one mask, and
 * produces further identifiers from a shared call counter.
 */
package com.veldalio.so.search.common;

public final class CardTypes {
    public static final long ID_TEST12 = 1 << 18;
    public static final long ID_TEST11 = 1 << 17;
    public static final long ID_TEST10 = 1 << 16;
    public static final long ID_TEST9 = 1 << 15;
    public static final long ID_TEST8 = 1 << 14;
    public static final long ID_TEST7 = 1 << 13;
    public static final long ID_TEST6 = 1 << 12;
    public static final long ID_TEST5 = 1 << 11;
    public static final long ID_TEST4 = 1 << 10;
    public static final long ID_TEST3 = 1 << 9;
    public static final long ID_TEST2 = 1 << 8;
    public static final long ID_TEST1 = 1 << 7;
    public static final long ID_NEWSFLASH = 1 << 6;
    public static final long ID_BILLBOARD = 1 << 5;
    public static final long ID_NAVS = 1 << 4;
    public static final long ID_WEATHER = 1 << 3;
    public static final long ID_NEWS = 1 << 2;
    public static final long ID_LIVE = 1 << 1;
    public static final long ID_CINEMA = 1;
    /**
     * Integer.MIN_VALUE widened to long keeps its sign, so this value is negative with every bit
     * from 31 upward set.
     */
    public static final long ID_TEST = Integer.MIN_VALUE;

    /**
     * Shared counter that each generateCardId call advances; nothing resets it.
     */
    public static int cusor = 0;

    /**
     * The result depends only on the call count, not on id: shifting the negative ID_TEST right
     * keeps it negative, so the first call gives -2^30 and the 31st gives -1; long shifts use the
     * count's low six bits, so the 64th returns ID_TEST.
     */
    public static long generateCardId(long id) {
        ++cusor;
        return (ID_TEST >> cusor);
    }
}
