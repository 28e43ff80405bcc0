/*
 * Declares an empty public class with no fields or methods.
 */
package cn.evlevo.ble.common.utils;

public class SwipeBackHelperUtils {

}
