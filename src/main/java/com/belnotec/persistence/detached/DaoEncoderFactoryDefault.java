/*
 * Builds encoders from a configurable class and falls back to the identity encoder when no class
 * has been set. Each call to create returns a new instance.
 */
package com.belnotec.persistence.detached;

public class DaoEncoderFactoryDefault implements DaoEncoderFactory
{
    private Class<? extends DaoEncoder> encoderCls;

    @Override
    public DaoEncoder create() {
        if (encoderCls == null) {
            return new DaoEncoderDefault();
        }
        try {
            // The class needs an accessible no-argument constructor. Any reflective failure is
            // wrapped in an unchecked exception that names the class.
            return encoderCls.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Can not create " + encoderCls.getName(), e);
        }
    }

    public Class<? extends DaoEncoder> getEncoderCls() {
        return encoderCls;
    }

    public void setEncoderCls(Class<? extends DaoEncoder> encoderCls) {
        this.encoderCls = encoderCls;
    }
}
