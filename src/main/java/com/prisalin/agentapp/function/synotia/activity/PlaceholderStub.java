/*
 * Declares an empty public class with no fields or methods.
 */
package com.prisalin.agentapp.function.synotia.activity;

public class PlaceholderStub {
}
