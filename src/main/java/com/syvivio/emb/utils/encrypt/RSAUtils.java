/*
 * Encrypts a string with an RSA public key delivered as JSON. combineRSAInfo parses the JSON into
 * key text and algorithm name, encryptByPublicKey decodes the Base64 X.509 key and encrypts the
 * bytes chunk by chunk with PKCS#1 padding, and the joined ciphertext is Base64-encoded. Any
 * failure gives null.
 */
package com.syvivio.emb.utils.encrypt;

import android.annotation.SuppressLint;
import android.util.Log;

import com.syvivio.emb.utils.json.JsonUtils;
import com.pelderen.server.domain.vo.encryption.PublicVO;

import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密工具类
 * 
 * 
 */
public class RSAUtils {

	/**
	 * 分段加密的块大小
	 */
	private static final int MAX_ENCRYPT_BLOCK = 117;

	/**
	 * 使用公钥分段加密
	 */
	@SuppressLint("TrulyRandom")
	public static byte[] encryptByPublicKey(byte[] data, String publicKey, String keyAlgorithm) throws Exception {
		byte[] keyBytes = Base64Utils.decode(publicKey);
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
		// 取得公钥
		KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
		Key publicK = keyFactory.generatePublic(x509KeySpec);
		// 对数据加密
		Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicK);
		int blockSize = cipher.getBlockSize();// 获得加密块大小

		int outputSize = cipher.getOutputSize(data.length);// 获得加密块加密后块大小
		int leavedSize = data.length % blockSize;
		// Ceiling division: for example 250 bytes with a block size of 117 gives 3 chunks.
		int blocksSize = leavedSize != 0 ? data.length / blockSize + 1 : data.length / blockSize;
		byte[] encryptedData = new byte[outputSize * blocksSize];
		// Each doFinal encrypts one chunk on its own and writes it at offset i times outputSize.
		for (int i = 0; data.length - i * blockSize > 0; i++) {
			if (data.length - i * blockSize > blockSize) {
				cipher.doFinal(data, i * blockSize, blockSize, encryptedData, i * outputSize);
			} else {
				// The last chunk takes the remainder, for example 250 minus 234 leaves 16 bytes.
				cipher.doFinal(data, i * blockSize, data.length - i * blockSize, encryptedData, i * outputSize);
			}

		}
		return encryptedData;
	}

	/**
	 * 
	 * @param loginparams
	 *            加密信息
	 * @param publickey
	 *            公钥
	 */
	public static String combineRSAInfo(String loginparams, String publickey) {
		byte[] encryBytes;
		try {
			PublicVO publicVO = JsonUtils.toObject(publickey, PublicVO.class);
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			encryBytes = RSAUtils.encryptByPublicKey(loginparams.getBytes(), publicVO.getPublicKey(),
					publicVO.getKeyAlgorithm());

			return Base64Utils.encode(encryBytes);
		} catch (Exception e) {
			Log.d("", "加密失败");
		}
		// Null means parsing or encryption failed.
		return null;
	}
}
