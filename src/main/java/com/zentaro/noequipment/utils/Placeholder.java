/*
 * Declares an empty public class with no fields or methods.
 */
package com.zentaro.noequipment.utils;

public class Placeholder {
}
