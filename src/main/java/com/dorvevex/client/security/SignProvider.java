package com.dorvevex.client.security;

import java.nio.charset.Charset;

public interface SignProvider {

    /**
     * 对请求参数签名
     *
     * @param plaintext
     *            原文
     * @param charset
     *            字符编码
     */
    String sign(byte[] plaintext, Charset charset) throws Exception;
}
