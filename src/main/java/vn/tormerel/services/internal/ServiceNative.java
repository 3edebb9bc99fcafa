/*
 * Wraps a native library loaded once at class initialization: each instance gets a handle from
 * native code, and signature requests pass that handle back with their three strings.
 */
package vn.tormerel.services.internal;

public class ServiceNative {

  static{
    System.loadLibrary("native-service-lib");
  }

  private long nativeHandle;

  ServiceNative(){
    nativeHandle = nativeInitialize();
  }

  private native synchronized long nativeInitialize();

  private native synchronized String nativeGenerateSignature(long handle, String packageName, String apiVersion, String environment);

  String generateSignature(String packageName, String apiVersion, String environment) {
    return nativeGenerateSignature(nativeHandle, packageName, apiVersion, environment);
  }
}
