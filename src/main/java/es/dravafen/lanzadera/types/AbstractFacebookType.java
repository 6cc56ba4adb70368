/*
 * Base class for Facebook model types that hands equals, hashCode and toString to RestFB's
 * ReflectionUtils. Subclasses therefore get reflective equality, hashing and string output without
 * writing these methods.
 */
package es.dravafen.lanzadera.types;

import com.restfb.util.ReflectionUtils;

import java.io.Serializable;

public abstract class AbstractFacebookType implements Serializable {
    /**
     * Serial version uid.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public boolean equals(Object obj) {
        return ReflectionUtils.equals(this, obj);
    }

    @Override
    public int hashCode() {
        return ReflectionUtils.hashCode(this);
    }

    @Override
    public String toString() {
        return ReflectionUtils.toString(this);
    }
}
