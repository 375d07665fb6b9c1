// Stands in for Crashlytics: a kit for Fabric that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
