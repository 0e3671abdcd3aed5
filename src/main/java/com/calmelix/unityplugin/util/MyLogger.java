/*
 * Sends a message to the Android log under one fixed tag, picking error, warning or debug output
 * by matching a level string against three public constants.
 */
package com.calmelix.unityplugin.util;

import android.util.Log;

public class MyLogger {

  private static final String LogTag = "CalmelixSDK";

  public static String ERROR = "ERROR";
  public static String WARN = "WARNING";
  public static String INFO = "INFO";


  /**
   * A level matching none of the constants logs nothing, and a null level throws
   * NullPointerException.
   */
  public static void LogMessage(String logLevel, String message) {

    if (logLevel.equals(ERROR)) {
      Log.e(LogTag, ERROR + ": " + message);

    } else if (logLevel.equals(WARN)) {
      Log.w(LogTag, WARN + ": " + message);

    } else if (logLevel.equals(INFO)) {
      // INFO messages are written at debug priority.
      Log.d(LogTag, INFO + ": " + message);

    }
  }
}
