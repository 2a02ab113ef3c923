/*
 * Declares an empty class that has no fields, methods or constructor of its own.
 */
package com.torretro.vissapp.javabean;

public class HistoryPrice {
}
