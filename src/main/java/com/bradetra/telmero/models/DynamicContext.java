/*
 * Process-wide holder for a pair of double coordinates, shared through one lazily created
 * instance.
 */
package com.bradetra.telmero.models;

public class DynamicContext {

    private static DynamicContext instance = null;
    public double gLat = 0;
    public double gLong = 0;

    protected DynamicContext() {
        // Exists only to defeat instantiation.
    }
    /**
     * Builds the instance on the first call and returns that same object afterwards. Its
     * coordinates stay 0 until assigned.
     */
    public static DynamicContext getInstance() {
        if(instance == null) {
            instance = new DynamicContext();
        }
        return instance;
    }

}
