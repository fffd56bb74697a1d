/*
 * Holds an RSA private key parsed once from PEM key material and produces Base64 SHA256withRSA
 * signatures. Construction throws SDKException if the key cannot be loaded. Signing is also gated
 * on a ready flag that starts false: until setReady(true) is called, sign throws SIGN_NOT_READY.
 */
package com.obrenor.contract.intent.sdk.service;

import cn.com.obrenor.common.pki.tools.KeyPairTools;
import cn.com.obrenor.common.pki.tools.Pkcs1Tools;

import com.obrenor.contract.intent.sdk.config.InitConfig;
import com.obrenor.contract.intent.sdk.config.KeyMaterial;
import com.obrenor.contract.intent.sdk.exception.SDKException;
import com.obrenor.contract.intent.sdk.util.PemUtils;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.util.Base64;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

/**
 * 签名服务（含预检逻辑）
 * 提供“文件/材料准备 -> 本地校验 -> 签名”的统一入口，缺失或非法配置直接给出错误。
 *
 */
@Slf4j
public class DefaultSigner {
    private final PrivateKey privateKey;
    /**
     * The flag is volatile, so a setReady call on one thread is visible to threads that sign.
     */
    @Getter
    private volatile boolean ready = false;

    /**
     * 构造 Signer 并立即加载文件/材料，保证后续签名可用。
     *
     * @param config 初始化配置（包含密钥材料）
     */
    public DefaultSigner(InitConfig config) {
        KeyMaterial keyMaterial = config.getKeyMaterial();
        try {

            // 解析 PEM 格式私钥
            byte[] der = PemUtils.pemToDer(keyMaterial.getPrivateKey());
            this.privateKey = KeyPairTools.parsePrivateKey(der, "RSA");

        } catch (Exception e) {
            throw new SDKException("加载私钥失败", e);
        }
    }

    /**
     * 对字节数组签名（SHA256withRSA，返回 Base64）。
     */
    public String sign(byte[] data) {
        if (!ready) {
            throw new SDKException("SIGN_NOT_READY", "签名服务未就绪，证书或企业未绑定");
        }

        // This guards against the key parser returning null without throwing.
        if (privateKey == null) {
            throw new SDKException("PRIVATE_KEY_NULL", "私钥未加载");
        }
        try {
            byte[] sig = Pkcs1Tools.sha256WithRsa(data, privateKey);
            return Base64.getEncoder().encodeToString(sig);
        } catch (Exception e) {
            // Any failure in the signing library is wrapped in an SDKException, with the original
            // exception kept as its cause.
            throw new SDKException("签名失败", e);
        }
    }

    /**
     * 对字符串签名（UTF-8）。
     */
    public String sign(String data) throws SDKException {
        // The string is signed as its UTF-8 bytes, so a verifier must encode it the same way.
        return sign(data.getBytes(StandardCharsets.UTF_8));
    }

    public void setReady(boolean ready) {
        this.ready = ready;
        log.info("签名服务就绪状态: {}", ready);
    }
}
