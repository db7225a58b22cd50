/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarelin.caichengyu;

public class caichengyu  {

}
