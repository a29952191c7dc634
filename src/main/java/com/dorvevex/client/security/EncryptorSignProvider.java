/*
 * Implements SignProvider, which signs request parameter bytes under a given charset.
 */
package com.dorvevex.client.security;

import java.nio.charset.Charset;

public class EncryptorSignProvider implements SignProvider {
    @Override
    public String sign(byte[] plaintext, Charset charset) throws Exception {
        return null;
    }
}
