/*
 * Each character's counts in the two strings form two vectors, and the result is their dot product
 * over the product of their lengths.
 */
package com.obdavex.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 两个字符串按字符频次的余弦相似度（0~1）
 */
public class CosineSimilarity {
    private final String first;
    private final String second;

    public CosineSimilarity(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public Double similarity() {
        Map<Character, int[]> counts = new HashMap<>();
        for (char c : first.toCharArray()) counts.computeIfAbsent(c, k -> new int[2])[0]++;
        for (char c : second.toCharArray()) counts.computeIfAbsent(c, k -> new int[2])[1]++;
        double dot = 0, a = 0, b = 0;
        for (int[] n : counts.values()) {
            dot += n[0] * n[1];
            a += n[0] * n[0];
            b += n[1] * n[1];
        }
        // Either string empty gives 0.0; e.g. "ab" vs "abb": dot 1+2=3, a=2, b=5, so 3/√10 ≈ 0.95.
        return a == 0 || b == 0 ? 0.0 : dot / Math.sqrt(a * b);
    }
}
