/*
 * Plain mutable holder of an int flag and three string keys, with no behaviour.
 */
package com.drarelin.base;

public class MsgObject {
    public int m_flag = 0;
    public String m_skey1 = new String("");
    public String m_skey2 = new String("");
    public String m_skey3 = new String("");
}
