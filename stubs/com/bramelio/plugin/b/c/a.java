// Stand-in for a billing SDK helper that api.a creates before packing the device info; it holds
// nothing here.
package com.bramelio.plugin.b.c;

public class a {
}
