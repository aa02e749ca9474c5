/*
 * Defines three permission states, visible only inside this package.
 */
package com.work.neweducation.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
