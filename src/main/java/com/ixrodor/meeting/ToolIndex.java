/*
 * Holder class that cannot be instantiated from outside; it declares no members.
 */
package com.ixrodor.meeting;

public class ToolIndex {
    private ToolIndex() {
    }
}
