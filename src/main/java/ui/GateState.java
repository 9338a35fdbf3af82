package ui;

/**
 * Which full-screen gate covers the page, if any.
 */
public enum GateState {
    /**
     * No gate: the page is visible and pull to refresh reloads it.
     */
    NONE,
    OFFLINE,
    MAINTENANCE,
    FORCE_UPDATE
}
