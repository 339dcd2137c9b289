/*
 * Marker interface: implementing it makes a type Serializable without adding any methods.
 */
package com.lorlenor.xzb.support.bean;

import java.io.Serializable;

public interface AutoType extends Serializable {
}
