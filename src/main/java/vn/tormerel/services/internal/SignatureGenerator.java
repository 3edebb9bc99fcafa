/*
 * Produces app signatures through ServiceNative from a weakly held Context taken from the
 * ServiceConfig. The access key is read once, in the constructor, from the application's manifest
 * meta-data. Each getSignature call sends the package name, the fixed version "2.0.0" and an
 * environment string to native code. The environment is "production" when the installer is one of
 * two listed package names and "development" otherwise; once the Context is gone, signature and
 * environment come back empty.
 */
package vn.tormerel.services.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import app.service.request.ServiceConfig;

public class SignatureGenerator {
  private final ServiceNative nativeService;
  private final String accessKeyName = "vn.tormerel.services.ACCESS_KEY";
  private String accessKey;
  /**
   * Weak so this object does not keep the Context alive; every reader calls get() and handles
   * null.
   */
  private final WeakReference<Context> contextRef;

  public SignatureGenerator(ServiceConfig serviceConfig){
    nativeService = new ServiceNative();
    contextRef = new WeakReference<>(serviceConfig.getContext());
    accessKey = readAccessKey(contextRef.get());
  }

  private boolean isInstalledFromStore(Context context){
    List<String> validInstallers = Arrays.asList("com.android.vending", "com.google.android.feedback");
    // getInstallerPackageName can return null, which counts as not installed from the store.
    String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
    return installer != null && validInstallers.contains(installer);
  }

  private String readAccessKey(Context context){
    if(context == null){
      return "";
    }
    String accessKey = "";
    try {
      Bundle metaData = context.getPackageManager()
              .getApplicationInfo(
                      context.getPackageName(),
                      PackageManager.GET_META_DATA)
              .metaData;
      if (metaData != null) {
        // Bundle.getString returns null for a missing key, so accessKey can end up null rather
        // than empty.
        accessKey = metaData.getString(accessKeyName);
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return accessKey;
  }

  private String getEnvironment(){
    Context context = contextRef.get();
    if(context != null){
      String environment;
      if(isInstalledFromStore(context)){
        environment = "production";
      }
      else{
        environment = "development";
      }
      return environment;
    }
    return "";
  }

  public String getAccessKey() {
    return accessKey;
  }

  public Context getContext(){
    return contextRef.get();
  }

  public String getSignature(){
    Context context = contextRef.get();
    if(context == null){
      return "";
    }
    return nativeService.generateSignature(context.getPackageName(), "2.0.0", getEnvironment());
  }
}
