package com.zalviria.sdk.utils;

import android.graphics.Color;

/**
 * Parses the colours of the study's resources: "rgb(r,g,b)" or "#RRGGBB" / "#AARRGGBB". Empty or
 * unreadable text gives -1 (opaque white), which callers treat as "not set".
 */
public class ColorUtils {

    public static int parseColor(String value) {
        if (value == null) {
            return -1;
        }
        String text = value.trim();
        try {
            if (text.startsWith("rgb(") && text.endsWith(")")) {
                String[] parts = text.substring(4, text.length() - 1).split(",");
                if (parts.length == 3) {
                    return Color.rgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                            Integer.parseInt(parts[2].trim()));
                }
            } else if (text.startsWith("#")) {
                return Color.parseColor(text);
            }
        } catch (IllegalArgumentException e) {
            return -1;
        }
        return -1;
    }

    public static int hex2argb(String value) {
        return parseColor(value);
    }
}
