/*
 * Empty class with no fields or methods.
 */
package com.prisalin.agentapp.function.in_warehouse.activity;

public class PlaceholderActivity {
}
