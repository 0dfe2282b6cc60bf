/*
 * A match outcome: one of three fixed values, including UNKNOWN.
 */
package com.obdavex.Widget.match;

public enum MatchResult {
    CORRECT, INCORRECT, UNKNOWN
}
