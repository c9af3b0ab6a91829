/*
 * Supplies DaoEncoder instances through one no-argument create method.
 */
package com.belnotec.persistence.detached;

public interface DaoEncoderFactory
{
    public DaoEncoder create();
}
