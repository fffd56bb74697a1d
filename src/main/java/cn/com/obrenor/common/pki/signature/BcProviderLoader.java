/*
 * Registers the Bouncy Castle provider when this class is first initialised, so that later lookups
 * naming the provider "BC" can succeed.
 */
package cn.com.obrenor.common.pki.signature;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * bc加载提供安全服务
 */
public abstract class BcProviderLoader {
    static {
        //先移除sun提供安全实现
        Security.removeProvider("SunEC");
        // The null check skips registration when BC is already installed.
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }
}
