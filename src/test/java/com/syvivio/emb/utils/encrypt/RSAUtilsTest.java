/*
 * Encrypts a JSON text with a freshly generated 1024-bit RSA public key, passed in the same JSON
 * form the server's PublicVO uses. It then decrypts the result with the matching private key using
 * RSA/ECB/PKCS1Padding. The text is longer than one RSA block, so the test fixes how blocks are
 * laid out. Bytes that are not a public key must give null.
 */
package com.syvivio.emb.utils.encrypt;

import com.pelderen.server.domain.vo.encryption.PublicVO;
import com.syvivio.emb.utils.json.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

    @Test
    public void textLongerThanOneBlockIsDecryptedByThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // With a 1024-bit key each PKCS#1 v1.5 block holds at most 117 plaintext bytes and
        // encrypts to exactly 128 bytes.
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        PublicVO publicVO = new PublicVO();
        publicVO.setPublicKey(Base64Utils.encode(keyPair.getPublic().getEncoded()));
        publicVO.setKeyAlgorithm("RSA");
        // The prefix is 36 characters; the loop adds 70 characters for secret0 to secret9 and 80
        // for secret10 to secret19, and the closing adds 2, for 188 bytes in all. That needs two
        // blocks.
        StringBuilder text = new StringBuilder("{\"mobile\":\"13800000000\",\"password\":\"");
        for (int i = 0; i < 20; i++) {
            text.append("secret").append(i);
        }
        String plain = text.append("\"}").toString();

        String encrypted = RSAUtils.combineRSAInfo(plain, JsonUtils.tojson(publicVO));

        assertNotNull(encrypted);
        byte[] bytes = Base64Utils.decode(encrypted);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Decrypting each 128-byte slice on its own and joining the results must give the plain
        // text. So combineRSAInfo has to encrypt chunk by chunk, join the cipher blocks in order,
        // then Base64-encode the whole.
        for (int i = 0; i < bytes.length; i += 128) {
            out.write(cipher.doFinal(bytes, i, 128));
        }
        assertEquals(plain, out.toString("UTF-8"));
    }

    @Test
    public void aKeyThatIsNoPublicKeyGivesNull() {
        PublicVO publicVO = new PublicVO();
        publicVO.setPublicKey(Base64Utils.encode("not a key".getBytes()));
        publicVO.setKeyAlgorithm("RSA");
        // Bytes that do not decode to an RSA public key give null rather than an exception.
        assertNull(RSAUtils.combineRSAInfo("text", JsonUtils.tojson(publicVO)));
    }
}
