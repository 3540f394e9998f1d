/*
 * Builds an HS256-signed JWT string with jjwt from one shared, lazily created instance. Callers
 * chain setHeadClaims and setPayloadClaims, then call getSignToken with the secret. The two claim
 * maps are instance state that every caller of the singleton shares. Each setter clears its map
 * before refilling it, so the last setter calls made before signing decide the token's claims.
 */
package com.drabefen.sdk.digest;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

/**
 * 使用第三方jar包 jjwt 生成JWT
 */
public class JWTGenerator {

    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the lock
     * in getInstance.
     */
    private static volatile JWTGenerator jwtGenerator;

    /**
     * jwt 头部
     */
    private Map<String, Object> headerClaims = new HashMap<>();

    /**
     * jwt 内容
     */
    private Map<String, Object> payloadClaims = new HashMap<>();

    private JWTGenerator() {
    }

    public static JWTGenerator getInstance() {
        if (jwtGenerator == null) {
            synchronized (JWTGenerator.class) {
                // Second check inside the lock, so two threads that both passed the first check
                // still create only one instance.
                if (jwtGenerator == null) {
                    jwtGenerator = new JWTGenerator();
                }
            }
        }
        return jwtGenerator;
    }

    /**
     * 生成jwt
     * alg + typ + appKey + version -> BASE64URL(alg + typ) +
     * "." + BASE64URL(appKey + version) +
     * HMACSHA256(
     *   base64UrlEncode(header) + "." + base64UrlEncode(payload),
     *   secret
     * )
     *
     * @param secret 密钥
     * @return jwt
     */
    public String getSignToken(String secret) {
        // jjwt's hmacShaKeyFor rejects keys shorter than 256 bits, so the secret must encode to at
        // least 32 UTF-8 bytes; a null secret throws NullPointerException here.
        SecretKey key = Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
        return Jwts.builder()
                .setHeader(headerClaims)
                .addClaims(payloadClaims)
                .signWith(key, SignatureAlgorithm.HS256)
                .compact();
    }

    /**
     * 创建头部信息
     *
     * @return JWTGenerator
     */
    public JWTGenerator setHeadClaims() {
        headerClaims.clear();
        headerClaims.put("alg", "HS256");
        headerClaims.put("typ", "JWT");
        return this;
    }

    /**
     * 创建内容
     *
     * @param appKey 平台AppKey
     * @return JWTGenerator
     */
    public JWTGenerator setPayloadClaims(String appKey) {
        payloadClaims.clear();
        payloadClaims.put("appKey", appKey);
        // Stored as an Integer, so the claim serializes as the JSON number 1, not a string.
        payloadClaims.put("version", 1);
        return this;
    }
}
