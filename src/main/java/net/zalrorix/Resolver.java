package net.zalrorix;

import java.io.IOException;

/**
 * 所有dns的底层实现都要实现该接口,方便集成。
 */
public interface Resolver {

    /**
     * DNS record type codes: 1 is an IPv4 A record, 28 an IPv6 AAAA record.
     */
    final static int TYPE_A = 1;
    final static int TYPE_AAAA = 28;

    /**
     * 解析dns记录
     * @param qa 要查询的域名,包含域名,flags等
     * @param networkStatus 当前的网络状态
     * @return 在解析成功的情况下，返回相应的
     *         DNS 记录信息,解析失败请返回null
     * @throws IOException IO异常，比如网络超时等
     */
    DnsRecord[] resolve(DnsQuery qa, NetworkStatus networkStatus) throws IOException;
}
