/*
 * Declares an empty public class in this package with no members.
 */
package com.prisalin.agentapp.function.main.activity;

public class UnusedStubA {
}
