// Stand-in for the label printer SDK's com.module.mprinter.PrinterInfo: the printer PrinterKit is
// connected to (name), if any.
package com.module.mprinter;

public class PrinterInfo {
    private static volatile boolean connected;
    private static volatile String name;

    static void set(boolean isConnected, String printerName) {
        connected = isConnected;
        name = printerName;
    }

    public static boolean isConnect() {
        return connected;
    }

    /** The connected printer's name, or "" when none is connected. */
    public static String getName() {
        return name == null ? "" : name;
    }
}
