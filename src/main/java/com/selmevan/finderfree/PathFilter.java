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
     * Checks specified file denoted by specified path and date.
     * 
     * @param path the path string of the file
     * @param modifiedDate the date information of the file
     * @return true for accepted, false for denial
     */
    boolean accepts(String path, long modifiedDate);
}
