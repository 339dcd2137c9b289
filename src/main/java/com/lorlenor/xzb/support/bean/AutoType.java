package com.lorlenor.xzb.support.bean;

import java.io.Serializable;

/**
 * Marker interface with no members; implementing it only makes a bean Serializable.
 */
public interface AutoType extends Serializable {
}
