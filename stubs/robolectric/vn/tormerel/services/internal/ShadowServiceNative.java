/*
 * Handles come from one counter shared by all instances, so the first is 1; the signature never
 * uses the handle.
 */
package vn.tormerel.services.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the vendor's signing library {@code libnative-service-lib} behind ServiceNative
 * (registered in robolectric.properties). Each instance gets its own handle; the signature is the
 * hex SHA-256 of "packageName|apiVersion|environment", so it changes with each of them.
 */
@Implements(ServiceNative.class)
public class ShadowServiceNative {
  private static final AtomicLong handles = new AtomicLong();

  @Implementation
  protected long nativeInitialize() {
    return handles.incrementAndGet();
  }

  @Implementation
  protected String nativeGenerateSignature(long handle, String packageName, String apiVersion, String environment) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256")
          .digest((packageName + "|" + apiVersion + "|" + environment).getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
