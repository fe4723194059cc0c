package com.drarerio.kidsapp.FrameUtils;

/**
 * Names shared by the activities, fragments and the music service.
 */
public class StringUtils {
    // One preferences file for the whole app: the fragments read the soundBtn flag that
    // MainActivity writes.
    public static final String PREFS_NAME = "kidsapp_prefs";
}
