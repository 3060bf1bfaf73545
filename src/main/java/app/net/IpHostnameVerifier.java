/*
 * Checks TLS hostnames by first classifying the host as a dotted IPv4 literal and then handing the
 * hostname and session to the platform default HostnameVerifier. Both branches make that same
 * call, so the result is always the default verifier's answer.
 */
package app.net;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.StringUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 自定义主机名验证器，用于验证IP地址格式的主机名
 *
 * <p>该验证器扩展了默认的主机名验证逻辑，增加了对IP地址格式主机名的支持。
 * 无论主机名是否为IP地址格式，均使用系统默认验证策略校验证书。</p>
 *
 * <p>主要功能：</p>
 * <ul>
 *   <li>识别IP地址格式的主机名</li>
 *   <li>对IP地址格式主机名按证书中的IP地址进行验证</li>
 *   <li>对非IP地址格式委托给系统默认验证器</li>
 * </ul>
 */
public final class IpHostnameVerifier implements HostnameVerifier {

    /**
     * 验证主机名和SSL会话的有效性
     *
     * <p>验证流程：</p>
     * <ol>
     *   <li>检查主机名长度（7-15个字符）且不包含连字符</li>
     *   <li>按点号拆分主机名，要求恰好四段且每段为1-3位数字，逐段检查数值是否不超过255</li>
     *   <li>识别为IP地址格式时同样使用系统默认验证器校验证书中的IP地址</li>
     *   <li>否则使用系统默认验证器进行验证</li>
     * </ol>
     *
     * @param hostname 待验证的主机名
     * @param session  SSL会话对象
     * @return 验证成功返回true，失败返回false
     */
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        LogUtil.d("hostname:{} session:{}", hostname, session);
        boolean isIpAddress = false;

        if (hostname != null && hostname.length() >= 7 && hostname.length() <= 15 && !hostname.contains("-")) {
            try {
                // The -1 limit keeps trailing empty parts, so 10.20.30. splits into four parts
                // with an empty last one and is rejected.
                String[] segments = hostname.split("\\.", -1);

                if (segments.length == 4) {
                    isIpAddress = true;

                    for (String ipSegment : segments) {
                        if (StringUtils.isEmpty(ipSegment) || !ipSegment.matches("[0-9]{1,3}")
                                || Integer.parseInt(ipSegment) > 255) {
                            isIpAddress = false;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                isIpAddress = false;
                LogUtil.e(e);
            }
        }

        if (isIpAddress) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        } else {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
