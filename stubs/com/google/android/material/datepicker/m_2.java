// Stand-in for an obfuscated Material date picker class: a plain stand-in, nothing to show here.
package com.google.android.material.datepicker;

public class m_2 {
    public void D() {
    }
}
