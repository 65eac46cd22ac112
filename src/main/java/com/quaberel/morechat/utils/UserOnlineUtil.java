/*
 * Declares an empty class with no fields or methods.
 */
package com.quaberel.morechat.utils;

public class UserOnlineUtil {
}
