package com.selmevan.finderfree;

/**
 * The callback interface used for notify something was done.
 */
public interface Callback {
    /**
     * Invoke this method when something was done.
     *
     * @param params optional parameters
     */
    void dispatch(Object... params);
}
