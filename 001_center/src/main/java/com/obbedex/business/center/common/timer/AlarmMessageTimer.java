/*
 * Declares a class with no fields or methods.
 */
package com.obbedex.business.center.common.timer;

public class AlarmMessageTimer {
}
