package com.crashlytics.android.answers;

/**
 * Stand-in for the Answers custom event: a named event that Answers logs.
 */
public class CustomEvent {

    final String name;

    public CustomEvent(String name) { this.name=name; }
}
