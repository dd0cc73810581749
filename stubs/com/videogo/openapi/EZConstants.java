/*
 * Stand-in for the cloud-video SDK's constants (com.videogo.openapi.EZConstants).
 */
package com.videogo.openapi;

public class EZConstants {

    public enum EZPlaybackRate {
        EZ_PLAYBACK_RATE_1(1), EZ_PLAYBACK_RATE_2(2), EZ_PLAYBACK_RATE_4(4), EZ_PLAYBACK_RATE_8(8),
        EZ_PLAYBACK_RATE_16(16);

        public final int speed;

        EZPlaybackRate(int speed) {
            this.speed = speed;
        }
    }

    public enum EZCloudPlaybackRate {
        EZ_CLOUD_PLAYBACK_RATE_1(1), EZ_CLOUD_PLAYBACK_RATE_4(4), EZ_CLOUD_PLAYBACK_RATE_8(8),
        EZ_CLOUD_PLAYBACK_RATE_16(16), EZ_CLOUD_PLAYBACK_RATE_32(32);

        public final int speed;

        EZCloudPlaybackRate(int speed) {
            this.speed = speed;
        }
    }

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2), VIDEO_LEVEL_SUPERCLEAR(3);

        private final int level;

        EZVideoLevel(int level) {
            this.level = level;
        }

        public int getVideoLevel() {
            return level;
        }
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    public enum EZPTZCommand {
        EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandZoomIn,
        EZPTZCommandZoomOut
    }
}
