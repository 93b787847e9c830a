/*
 * Stand-in for the maker's obfuscated com.tormerio.app.alerts.a_2 (outside code). Nothing in the code
 * shows what a() does; here it does nothing.
 */
package com.tormerio.app.alerts;

public class a_2 {
    public static void a() {
    }
}
