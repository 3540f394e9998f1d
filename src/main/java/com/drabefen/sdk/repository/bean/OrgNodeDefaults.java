/*
 * Fallbacks for IOrgNode: getId and getType both return 0 (type 0 is CONTACT), and updateNode does
 * nothing.
 */
package com.drabefen.sdk.repository.bean;

public final class OrgNodeDefaults {

    public static long getId(IOrgNode node) {
        return 0;
    }

    public static int getType(IOrgNode node) {
        return 0;
    }

    public static void updateNode(IOrgNode node, IOrgNode target) {
    }
}
