package com.tencent.tme.https.dns;

import com.tencent.tme.biz.network.Configs;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the maker's HTTP DNS helper (not served): the IPv4 addresses of the long connection's host
 * (Configs.domainConn, set from the SDK config), resolved by the system resolver.
 */
public class HttpDnsManager {
    public static Collection<String> getIpList() {
        ArrayList<String> ips = new ArrayList<>();
        String host = Configs.domainConn;
        if (host == null || host.isEmpty()) {
            return ips;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            // unresolved: no address
        }
        return ips;
    }
}
