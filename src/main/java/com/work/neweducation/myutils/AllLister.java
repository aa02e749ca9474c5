/*
 * Stateless empty class with neither fields nor methods declared.
 */
package com.work.neweducation.myutils;

public class AllLister {
}
