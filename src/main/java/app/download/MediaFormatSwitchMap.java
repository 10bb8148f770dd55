/*
 * Table from MediaFormat ordinal to a small case number: 1 for M4A, 2 for MPEG_4, 3 for WEBMA, 4
 * for WEBMA_OPUS, 5 for MP3, and 0 for every other format.
 */
package app.download;

import org.schabi.newpipe.extractor.MediaFormat;

// Ordinal lookup table for switches over MediaFormat.
public abstract class MediaFormatSwitchMap {
    public static final int[] $SwitchMap$org$schabi$newpipe$extractor$MediaFormat;

    static {
        // Sized by the number of constants present at run time, so any ordinal is a valid index
        // and unlisted formats keep the default 0.
        int[] mapping = new int[MediaFormat.values().length];
        // Each entry is guarded on its own: if the MediaFormat on the class path lacks that
        // constant, only that entry stays 0 and the rest are still filled.
        try {
            mapping[MediaFormat.M4A.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MediaFormat.MPEG_4.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MediaFormat.WEBMA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MediaFormat.WEBMA_OPUS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MediaFormat.MP3.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$org$schabi$newpipe$extractor$MediaFormat = mapping;
    }
}
