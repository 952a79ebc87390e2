package hayden.swb.tracker;

record PlayerBorderState(boolean wasOutside, long reEntryTick, float lastHealth) {
    /**
     * -1 marks no pending re-entry or no recorded health.
     */
    static final long NO_REENTRY = -1L;
    static final float NO_HEALTH = -1f;
}
