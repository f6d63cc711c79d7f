/*
 * Holds the article text size as one of four letter codes, persisted through PrefUtil, and maps
 * the code to a numeric size for text views.
 */
package com.veldalio.so.news;

import com.veldalio.so.utility.PrefUtil;

public class FontSizeManager {
    public static final String FONT_SIZE_S = "S";
    public static final String FONT_SIZE_M = "M";
    public static final String FONT_SIZE_L = "L";
    public static final String FONT_SIZE_XL = "XL";
    /**
     * Public and static: it reads M until getInstance first runs and loads the stored preference,
     * and writing it directly skips persistence.
     */
    public static String fontSize = FONT_SIZE_M;
    private static FontSizeManager instance;

    private FontSizeManager() {
        fontSize = PrefUtil.getIsFontSize();
    }

    public static FontSizeManager getInstance() {
        // The first call builds the manager, which reads the stored preference once.
        return instance == null ? (instance = new FontSizeManager()) : instance;
    }

    public void setFontSize(String size) {
        fontSize = size;
        PrefUtil.setIsFontSize(size);
    }

    public String getFontSizeStr() {
        return fontSize;
    }

    /**
     * S gives 12, M 16, L 20 and XL 24; any other code gives 14, while a null code makes the
     * string switch throw NullPointerException.
     */
    public int getFontSizeInt() {
        int size = 14;

        switch (fontSize) {
            case FONT_SIZE_S:
                size = 12;
                break;
            case FONT_SIZE_M:
                size = 16;
                break;
            case FONT_SIZE_L:
                size = 20;
                break;
            case FONT_SIZE_XL:
                size = 24;
                break;
            default:
                size = 14;
                break;
        }

        return size;
    }
}
