// Stand-in for Crashlytics' Answers kit, the event answers (stubs/): the app only creates it.
package com.crashlytics.android.answers;

public class Answers {
}
