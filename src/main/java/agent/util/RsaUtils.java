/*
 * Encrypts text with an RSA public key given as Base64-encoded X.509 bytes, then Base64-encodes
 * the ciphertext with Base64Utils.
 */
package agent.util;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {
	
	public static byte[] encryptByPublicKey(String data,String key)throws Exception{
		// getBytes uses the platform's default charset.
		byte[] dataBytes = data.getBytes();
		byte[] keyBytes = Base64Utils.decode(key);
		X509EncodedKeySpec x509 = new X509EncodedKeySpec(keyBytes);
		PublicKey publicK =KeyFactory.getInstance("RSA").generatePublic(x509);

		Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		ci.init(Cipher.ENCRYPT_MODE, publicK);
		int inputLen = dataBytes.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] byteTmp;
		int i = 0;
		// 对数据分段加密
		while (inputLen - offSet > 0) {
			if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
				byteTmp = ci.doFinal(dataBytes, offSet, MAX_ENCRYPT_BLOCK);
			} else {
				byteTmp = ci.doFinal(dataBytes, offSet, inputLen - offSet);
			}
			out.write(byteTmp, 0, byteTmp.length);
			i++;
			offSet = i * MAX_ENCRYPT_BLOCK;
		}
		byte[] encryptedData = out.toByteArray();
		out.close();
		return encryptedData;
	}
	private static final int MAX_ENCRYPT_BLOCK = 117;
	
	public static String encryptToBase64(String data,String key) throws Exception{
		byte[] encry = encryptByPublicKey(data, key);
		return Base64Utils.encode(encry);
	}
	
}
