package hik.common.hi.core.function.config;

/** Switches of the core (the time-difference switch set from the portal's settings). */
public class HiConfig {
    private static final HiConfig INSTANCE = new HiConfig();
    /**
     * volatile, so a switch set on one thread is seen by readers on other threads.
     */
    private volatile boolean timeDiffSwitchOn;

    public static HiConfig getInstance() {
        return INSTANCE;
    }

    public void setTimeDiffSwitchOn(boolean on) {
        timeDiffSwitchOn = on;
    }

    public boolean isTimeDiffSwitchOn() {
        return timeDiffSwitchOn;
    }
}
