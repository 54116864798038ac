package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's Event: a posted event that a listener may cancel. */
public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }

    /**
     * Forge throws for non-cancelable events; this stub never does.
     */
    public void setCanceled(boolean canceled) { this.canceled = canceled; }

    /** The type argument a generic listener is filtered by; null for a plain event. */
    public Class<?> getGenericType() { return null; }
}
