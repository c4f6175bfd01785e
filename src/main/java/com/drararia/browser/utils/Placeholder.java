/*
 * An empty public class in the utils package, with no fields, constructors or methods.
 */
package com.drararia.browser.utils;

public class Placeholder {
}
