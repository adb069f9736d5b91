package com.brarovik.cup_lib.business;

/**
 * Marker interface of the business (step table) classes.
 */
public interface BusinessConstant {
}
