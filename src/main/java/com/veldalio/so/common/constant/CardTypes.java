/*
 * Card type ids held as single-bit long values, plus a counter-driven generator for test ids.
 */
package com.veldalio.so.common.constant;

public final class CardTypes {

    /**
     * ID_CINEMA through ID_NEWSFLASH are the powers of two from 1 to 64, so no two ids share a
     * bit.
     */
    public static final long ID_CINEMA = 1;
    public static final long ID_LIVE = 2;

    public static final long ID_NEWS = 4;
    public static final long ID_WEATHER = 8;
    public static final long ID_NAVS = 16;
    public static final long ID_BILLBOARD = 32;

    public static final long ID_NEWSFLASH = 64;

    /* 模板测试id */
    public static final long ID_TEST = 0x80000000;

    /**
     * Shared by every caller of generateCardId and never reset here, so each call sees the count
     * left by the previous one.
     */
    public static int cusor = 0;

    /**
     * ID_TEST1 to ID_TEST12 continue the single-bit sequence directly above ID_NEWSFLASH, from
     * 0x80 (128) up to 0x40000 (262144).
     */
    public static final long ID_TEST1 = 0x00000080L;
    public static final long ID_TEST2 = 0x00000100L;
    public static final long ID_TEST3 = 0x00000200L;
    public static final long ID_TEST4 = 0x00000400L;
    public static final long ID_TEST5 = 0x00000800L;
    public static final long ID_TEST6 = 0x00001000L;
    public static final long ID_TEST7 = 0x00002000L;
    public static final long ID_TEST8 = 0x00004000L;
    public static final long ID_TEST9 = 0x00008000L;
    public static final long ID_TEST10 = 0x00010000L;
    public static final long ID_TEST11 = 0x00020000L;
    public static final long ID_TEST12 = 0x00040000L;

    /**
     * The counter is incremented before the shift, so the first call returns ID_TEST shifted right
     * by one bit, the second by two, and so on.
     */
    public static long generateCardId(long MODE) {
        cusor++;
        return ID_TEST >> cusor;
    }

}
