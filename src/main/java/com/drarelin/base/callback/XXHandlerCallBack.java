/*
 * Callback taking an int code and a message; the default ignores both.
 */
package com.drarelin.base.callback;

public class XXHandlerCallBack {
     public void callBackIntString(int nmessage,String msg)
    {}

}
