/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.work.neweducation.bean;

public class Order {
}
