/*
 * Holds the app's custom push-message permission name as one string constant.
 */
package com.norlelix.worker;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.norlelix.worker.permission.JPUSH_MESSAGE";
  }
}
