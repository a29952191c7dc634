/*
 * Immutable, serializable holder that pairs a signature algorithm name with its signature string;
 * both values are set once in the constructor and only read afterward.
 */
package com.dorvevex.client.http;

import java.io.Serializable;

public class SignatureInfo implements Serializable {
	private final static long serialVersionUID = -543749329564338898L;

	private final String signatureAlgorithm;
	private final String signatureInfo;

	public SignatureInfo(String signatureAlgorithm, String signatureInfo) {
		this.signatureAlgorithm = signatureAlgorithm;
		this.signatureInfo = signatureInfo;
	}

	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public String getSignatureInfo() {
		return signatureInfo;
	}
}
