/*
 * Stand-in for an old browser's Java runtime API, which CDApplet's code reaches only when
 * java.vendor names that browser. It grants nothing and does nothing.
 */
package netscape.security;

public class PrivilegeManager {
    public static PrivilegeManager getPrivilegeManager() {
        return new PrivilegeManager();
    }

    public static void enablePrivilege(String target) {
    }
}
