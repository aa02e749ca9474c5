/*
 * Package-private interface declaring a single method, getName, which returns a String.
 */
package com.work.neweducation.piblicui;

interface Service_1 {
    public String getName();
}
