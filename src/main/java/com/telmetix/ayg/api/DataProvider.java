/*
 * Declares an empty public class; it holds no fields or methods.
 */
package com.telmetix.ayg.api;

public class DataProvider {
}
