package com.selmevan.finderfree;

/**
 * Detects whether or not a file or a path can be accepted by some rules.
 */
public interface PathFilter {
    /**
     * Checks specified path.
     * 
     * @param path the path string to be checked
     * @return true for accepted, false for denial
     */
    boolean accepts(String path);

    /**
     * Checks specified file denoted by specified path and size.
     * 
     * @param path the path string of the file
     * @param size the length of the file in bytes
     * @return true for accepted, false for denial
     */
    boolean accepts(String path, long size);
}
