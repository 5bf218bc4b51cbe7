package com.xiaomi.ad.common.pojo;

/**
 * Stand-in for the Xiaomi ad SDK's ad event (an ad service, not rebuilt): what the player did with an ad.
 */
public class AdEvent {
    public static final String SHOW = "SHOW";
    public static final String CLOSE = "CLOSE";

    private final String type;

    public AdEvent(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AdEvent[" + type + "]";
    }
}
