/*
 * Stand-in for an old browser's Java runtime API, which CDApplet's code reaches only when
 * java.vendor names that browser. It grants nothing and does nothing.
 */
package com.ms.security;

public class PermissionID {
    public static final PermissionID EXEC = new PermissionID();
}
