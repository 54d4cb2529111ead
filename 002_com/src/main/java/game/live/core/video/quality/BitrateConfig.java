/*
 * Picks the encoder bitrate for quality types 1 to 3. Each type's string config is parsed with its
 * constant as the fallback, and then the toggle with that type's id returns the final value, using
 * the parsed value as its default. Any other type returns HIGHEST_BITRATE without reading config
 * or toggles.
 */
package game.live.core.video.quality;

import app.screen.record.core.util.NumberUtils;

import sdk.config.ConfigStore;
import sdk.config.FeatureToggle;

public class BitrateConfig {
    public static final int LOW_BITRATE = 1200000;
    public static final int NORMAL_BITRATE = 2500000;
    public static final int HIGHEST_BITRATE = 4000000;

    /**
     * Bitrate for the given quality type. The configured value is read first,
     * then the config store may override it.
     */
    public static int getBitrate(int videoQuality){
        int defaultBitrate = HIGHEST_BITRATE;
        switch (videoQuality){
            case 1:
                defaultBitrate = NumberUtils.parseInt(ConfigStore.instance.getString("LowBitrate"), LOW_BITRATE);
                defaultBitrate = FeatureToggle.getInt(101201, defaultBitrate);
                break;
            case 2:
                defaultBitrate = NumberUtils.parseInt(ConfigStore.instance.getString("NormalBitrate"), NORMAL_BITRATE);
                defaultBitrate = FeatureToggle.getInt(101202, defaultBitrate);
                break;
            case 3:
                defaultBitrate = NumberUtils.parseInt(ConfigStore.instance.getString("HighestBitrate"), HIGHEST_BITRATE);
                defaultBitrate = FeatureToggle.getInt(101203, defaultBitrate);
                break;

        }
        return defaultBitrate;
    }
}
