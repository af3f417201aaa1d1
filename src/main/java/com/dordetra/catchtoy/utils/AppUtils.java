/*
 * Finds the device's address for requests by walking every network interface and its addresses.
 */
package com.dordetra.catchtoy.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class AppUtils {
    /**
     * The first IPv4 address of this device that is not a loopback one, or 127.0.0.1.
     */
    public static String getIp(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses are checked in the order the system lists them, and
                    // the first match wins; IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The error is only printed, and the method falls through to the loopback fallback.
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
