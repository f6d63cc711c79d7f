/*
 * Long bit-flag constants for card types, plus a static counter that produces successively shifted
 * IDs from the ID_TEST constant.
 */
package com.veldalio.so.common.model.search;

public final class CardTypes {

    public static int cusor = 0;

    // 实际为高位算起的第N位
    public static long generateCardId(long id) {
        // The counter is static and shared, and it is bumped before each shift. The first call
        // returns ID_TEST >> 1 = -0x40000000L and the second returns -0x20000000L. The arithmetic
        // shift keeps the high sign bits set.
        cusor++;
        return ID_TEST >> cusor;
    }

    public static final long ID_TEST = -0x80000000L; // 测试用
    public static final long ID_TEST1 = 1L << 7;
    public static final long ID_TEST2 = 1L << 8;
    public static final long ID_TEST3 = 1L << 9;
    public static final long ID_TEST4 = 1L << 10;
    public static final long ID_TEST5 = 1L << 11;
    public static final long ID_TEST6 = 1L << 12;
    public static final long ID_TEST7 = 1L << 13;
    public static final long ID_TEST8 = 1L << 14;
    public static final long ID_TEST9 = 1L << 15;
    public static final long ID_TEST10 = 1L << 16;
    public static final long ID_TEST11 = 1L << 17;
    public static final long ID_TEST12 = 1L << 18;


    /**
     * Each constant here, and each test ID from bit 7 up, is a distinct single bit, so any of them
     * can be OR-ed into one long mask without overlapping.
     */
    public static final long ID_CINEMA = 1L << 0;
    public static final long ID_LIVE = 1L << 1;
    public static final long ID_NEWS = 1L << 2;
    public static final long ID_WEATHER = 1L << 3;
    public static final long ID_NAVS = 1L << 4;
    public static final long ID_BILLBOARD = 1L << 5;
    public static final long ID_NEWSFLASH = 1L << 6;



}
