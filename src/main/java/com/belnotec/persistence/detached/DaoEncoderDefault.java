/*
 * An identity encoder: every method returns its argument unchanged, including the same array
 * reference for array input. A null input therefore comes back as null.
 */
package com.belnotec.persistence.detached;

public class DaoEncoderDefault implements DaoEncoder
{
    @Override
    public String encode(String content) {
        return content;
    }

    @Override
    public String decode(String content) {
        return content;
    }

    @Override
    public String[] encode(String[] content) {
        return content;
    }

    @Override
    public String[] decode(String[] content) {
        return content;
    }
}
