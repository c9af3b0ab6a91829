/*
 * Declares paired encode and decode transforms for a single string and for a string array.
 */
package com.belnotec.persistence.detached;

public interface DaoEncoder
{
    public String encode(String content);

    public String decode(String content);

    public String[] encode(String[] content);

    public String[] decode(String[] content);
}
