// Plain stand-in for the OpenSet ad SDK (com.kc.openset, not served): the answer that every ad request gets: no ad.
package com.kc.openset;

final class NoAd {
    static final String CODE = "0";
    static final String MESSAGE = "no ad";

    private NoAd() {
    }
}
