package com.selmevan.finderfree;

/**
 * A path filter that accepts all path denoted files.
 */
public final class AcceptAllFilter implements PathFilter {
    /**
     * Accepts every path, including null, so nothing is ever filtered out.
     */
    @Override
    public final boolean accepts(String path) {
        return true;
    }

    @Override
    public final boolean accepts(String path, long size) {
        return true;
    }
}
