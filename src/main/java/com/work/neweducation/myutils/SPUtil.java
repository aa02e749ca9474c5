/*
 * Declares a public class that has no fields or methods.
 */
package com.work.neweducation.myutils;

public class SPUtil {

}
