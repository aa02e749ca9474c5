/*
 * Declares nothing, so every instance is stateless and behaviourless.
 */
package com.work.neweducation.model;

public class OkorNOmodel {
}
