/*
 * Resolves a domain by trying, in order, an IPv4-literal shortcut, a local lookup when the query
 * asks for it, an in-memory cache, and then the resolvers in round-robin order, with the local
 * lookup again as a last resort. queryRecords holds that path, and queryValue and resolveAddresses
 * turn its records into address strings and InetAddress objects. The cache and the shared
 * resolverIndex are guarded by locks on cache and resolvers. A fresh network answer is cut to
 * A/AAAA records before it is cached.
 */
package net.zalrorix;

import com.oblenor.lib.http.happydns.http.DomainNotOwn;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;

import net.zalrorix.cache.DnsCache;
import net.zalrorix.local.DnsResponseCache;

public final class HappyDnsResolver {

    /**
     * 本地解析服务
     */
    public final DnsResponseCache localResolver = new DnsResponseCache();

    /**
     * 所有的解析服务列表
     */
    public final Resolver[] resolvers;

    /**
     * 解析结果缓存
     */
    public final DnsCache cache;

    /**
     * 当前的网络状态
     */
    public volatile NetworkStatus networkState = null;

    /**
     * 指向 {@link #resolvers} 的下表，表示当前解析服务所在的下标
     */
    public volatile int resolverIndex = 0;

    /**
     * 解析策略
     */
    public final ResolverPolicy policy;

    public HappyDnsResolver(NetworkStatus networkState, Resolver[] resolvers) {
        this(networkState, resolvers, null);
    }

    public HappyDnsResolver(NetworkStatus networkState, Resolver[] custom, ResolverPolicy policy) {
        // A null state becomes NetworkStatus.WIFI, so queryRecords can call networkState.equals
        // without a null check.
        this.networkState = null == networkState ? NetworkStatus.WIFI : networkState;
        // Shallow copy, so later changes to the caller's array do not change which resolvers are
        // tried or their order; custom must not be null.
        resolvers = custom.clone();
        cache = new DnsCache();
        this.policy = null == policy ? new DefaultPolicy(null) : policy;
    }

    /**
     * 过滤掉无效的部分
     */
    public static DnsRecord[] filterValid(DnsRecord[] records) {
        // Returns null, never an empty array, both here and when every record is dropped.
        if (records == null || records.length == 0) {
            return null;
        }

        ArrayList<DnsRecord> list = new ArrayList<DnsRecord>(records.length);
        for (DnsRecord r : records) {

            if (r == null || (r.value == null || r.value.length() <= 0)) {
                continue;
            }
            // ttl 为 -1 的记录不过期
            boolean expired = (System.currentTimeMillis() / 1000L) - (r.timestamp + r.ttl) > 0 && r.ttl != -1;
            // A record lives while now, in seconds, is at most timestamp + ttl: with timestamp
            // 1000 and ttl 600 it is kept at 1600 and dropped at 1601.
            if (!expired) {
                list.add(r);
            }
        }
        return list.size() == 0 ? null : list.toArray(new DnsRecord[list.size()]);
    }

    private String[] queryValue(DnsQuery query) throws IOException {
        DnsRecord[] r = queryRecords(query);
        if (r == null || r.length == 0) {
            return null;
        }
        return recordsToAddresses(r);
    }

    public final DnsRecord[] queryRecords(DnsQuery query) throws IOException {
        DnsRecord[] records = null;
        IOException lastException = null;

        // Null or whitespace-only domains fail at once with an IOException.
        if (query.domain == null || query.domain.trim().length() == 0) {
            throw new IOException("empty domain " + query.domain);
        }
        // A dotted IPv4 literal is answered with one TYPE_A (1) record holding the literal itself,
        // skipping the local lookup, the cache and every resolver, and is not cached.
        boolean isIp = isIpAddress(query.domain);
        if (isIp) {
            records = new DnsRecord[1];
            records[0] = new DnsRecord(query.domain, 1, -1, new Date().getTime(), 0);
        } else {

            // 优先从本地查询，未命中时再访问网络
            if (query.localOnly) {
                // A valid local answer returns before the cache or any resolver is touched; an
                // empty or expired one falls through to them.
                records = filterValid(localResolver.lookup(query, networkState));
                if (records != null && records.length > 0) {
                    return records;
                }
            }
            // read cache
            synchronized (cache) {
                // On WIFI, refreshLocalIp reports whether the local address differs from the last
                // one seen; if so the cache is emptied, the index restarts at 0, and this query
                // goes straight to the resolvers. NetUtils.localIp starts empty, so the first WIFI
                // query that finds an address takes this branch.
                if (networkState.equals(NetworkStatus.WIFI) && NetUtils.refreshLocalIp()) {
                    cache.clear();
                    // The resolvers lock is taken while cache is held; code needing both must take
                    // them in this order.
                    synchronized (resolvers) {
                        //更新IP后，服务从第一个服务开始
                        resolverIndex = 0;
                    }
                } else {
                    // Cached entries are rechecked for expiry, so a stale hit counts as a miss.
                    records = filterValid(cache.get(query.domain));
                    if (records != null && records.length > 0) {
                        return records;
                    }
                }
            }
            // idx is a snapshot of the shared start index, and each resolver is tried once with
            // wrapping: with three resolvers and idx 2 the order is 2, 0, 1.
            int idx = resolverIndex;
            for (int i = 0; i < resolvers.length; i++) {
                // 轮询所有的服务器解析域名，可以实现故障转移功能，如果某个域名解析出现异常，就继续切换到下一个域名解析
                int id = (idx + i) % resolvers.length;
                // Network state and local address are captured before each attempt so the check
                // after it can tell whether either changed meanwhile.
                NetworkStatus n = networkState;
                String oldIP = NetUtils.getLocalIp();
                try {
                    records = resolvers[id].resolve(query, networkState);
                } catch (DomainNotOwn e) {
                    continue;
                } catch (IOException e) {
                    // Only the last failure survives; non-IO exceptions are wrapped so it can be
                    // rethrown as an IOException.
                    lastException = e;
                    e.printStackTrace();
                } catch (Exception e) {
                    lastException = new IOException(e);
                    e.printStackTrace();
                }
                String newIP = NetUtils.getLocalIp();
                // The loop stops on an answer, or when the network state object or local address
                // changed during the attempt; the remaining resolvers are then not tried.
                if (n != networkState || (records != null && records.length != 0) || !oldIP.equals(newIP)) {
                    break;
                }
                // A failed attempt moves the shared index one step, wrapping to 0, only if no
                // other thread moved it since idx was taken; with three resolvers, 2 becomes 0.
                synchronized (resolvers) {
                    if (resolverIndex == idx) {
                        resolverIndex++;
                        if (resolverIndex == resolvers.length) {
                            resolverIndex = 0;
                        }
                    }
                }
            }
            if (records != null && records.length != 0) {
                // Null entries and any type other than TYPE_A (1) or TYPE_AAAA (28) are dropped
                // before caching.
                ArrayList<DnsRecord> list = new ArrayList<DnsRecord>(records.length);
                int count = records.length;
                for (int i = 0; i < count; i++) {
                    DnsRecord r = records[i];
                    if (r == null) {
                        continue;
                    }
                    boolean isIPv4 = r.type == Resolver.TYPE_A;
                    boolean isIPv6 = r.type == Resolver.TYPE_AAAA;
                    boolean enable = isIPv4 || isIPv6;
                    if (enable) {
                        list.add(r);
                    }
                }
                records = list.toArray(new DnsRecord[list.size()]);
                if (records.length == 0) {
                    // An answer with no address records ends the query here, leaving the cache
                    // untouched and skipping the local fallback.
                    throw new UnknownHostException("no A/AAAA records");
                }
                synchronized (cache) {
                    cache.put(query.domain, records);
                }
            } else {
                // The local lookup runs here only when localOnly did not already try it at the
                // start.
                if (!query.localOnly) {
                    records = filterValid(localResolver.lookup(query, networkState));
                    if (records != null && records.length != 0) {
                        return records;
                    }
                }
                // The domain-named UnknownHostException covers runs where no resolver threw, such
                // as all returning null or raising DomainNotOwn.
                if (lastException == null) {
                    throw new UnknownHostException(query.domain);
                }
                throw lastException;
            }
        }

        return records;
    }

    // 粗略判断是否为 IPv4 地址
    private static boolean isIpAddress(String ip) {
        if (ip == null) {
            return false;
        }
        // Seven to fifteen characters fits four dot-separated numbers of one to three digits; any
        // hyphen rules the string out.
        if (ip.length() < 7 || ip.length() > 15) {
            return false;
        }
        if (ip.contains("-")) {
            return false;
        }
        // Any octet parsed before a dot that exceeds 255 rejects the string. A non-numeric segment
        // throws NumberFormatException, which returns false, so example.com fails on parsing
        // example.
        try {
            int x = 0;
            int y = ip.indexOf('.');
            if (y != -1 && Integer.parseInt(ip.substring(x, y)) > 255) {
                return false;
            }

            x = y + 1;
            y = ip.indexOf('.', x);
            if (y != -1 && Integer.parseInt(ip.substring(x, y)) > 255) {
                return false;
            }

            x = y + 1;
            y = ip.indexOf('.', x);
            if (y != -1 && Integer.parseInt(ip.substring(x, y)) > 255
                    && Integer.parseInt(ip.substring(y + 1, ip.length() - 1)) > 255
                    && ip.charAt(ip.length() - 1) != '.') {
                return false;
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String[] recordsToAddresses(DnsRecord[] records) {
        if (records == null || records.length == 0) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>(records.length);
        for (DnsRecord r : records) {
            list.add(r.value);
        }
        return list.size() == 0 ? null : list.toArray(new String[list.size()]);
    }

    /**
     * getByName on numeric text builds the address without a further lookup; null comes back when
     * queryValue finds nothing.
     */
    public final InetAddress[] resolveAddresses(DnsQuery query) throws IOException {
        String[] hostAddresses = queryValue(query);
        if ((hostAddresses != null && hostAddresses.length != 0)) {
            InetAddress[] addresses = new InetAddress[hostAddresses.length];
            for (int i = 0; i < hostAddresses.length; i++) {
                addresses[i] = InetAddress.getByName(hostAddresses[i]);
            }
            return addresses;
        }
        return null;
    }
}
