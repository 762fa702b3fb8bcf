// Stand-in: Acrolinx server; scores the percentage of words of at most 12 letters.
package com.acrolinx.server;

import com.google.common.base.Splitter;

import java.util.List;

public class AcrolinxServer {
    public int check(String text, String languageKey) {
        List<String> words = Splitter.onPattern("\\P{L}+").omitEmptyStrings().splitToList(text);
        if (words.isEmpty()) {
            throw new IllegalArgumentException("Empty text in " + languageKey);
        }
        return (int) (100 * words.stream().filter(word -> word.length() <= 12).count() / words.size());
    }
}
