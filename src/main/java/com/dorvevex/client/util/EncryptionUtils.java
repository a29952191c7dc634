/*
 * Checks a signature against a certificate's public key, taking the algorithm from the name of the
 * certificate's own signature algorithm.
 */
package com.dorvevex.client.util;

import java.security.Signature;
import java.security.cert.X509Certificate;

public abstract class EncryptionUtils {

	/**
	 * 用证书的公钥验签, 算法取证书的签名算法
	 */
	public static boolean verifySign(byte[] plaintext, byte[] signature, X509Certificate certificate) throws Exception {
		Signature verifier = Signature.getInstance(certificate.getSigAlgName());
		verifier.initVerify(certificate);
		verifier.update(plaintext);
		return verifier.verify(signature);
	}
}
