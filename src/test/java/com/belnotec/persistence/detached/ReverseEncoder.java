/*
 * Stores text reversed and reads it back by reversing it again, so decoding undoes encoding. The
 * array forms apply the single-string form to each element and return a new array.
 */
package com.belnotec.persistence.detached;

import org.apache.commons.lang.StringUtils;

/**
 * Test encoder: the stored form is the text reversed.
 */
public class ReverseEncoder implements DaoEncoder
{
    @Override
    public String encode(String content) {
        return StringUtils.reverse(content);
    }

    @Override
    public String decode(String content) {
        return StringUtils.reverse(content);
    }

    @Override
    public String[] encode(String[] content) {
        String[] result = new String[content.length];
        for (int i = 0; i < content.length; i++) {
            result[i] = encode(content[i]);
        }
        return result;
    }

    @Override
    public String[] decode(String[] content) {
        // Reversing text twice gives back the original, so decoding an array can reuse the array
        // encode.
        return encode(content);
    }
}
