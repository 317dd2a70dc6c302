// Stand-in for the billing SDK's holder of the environment checker: core.b.a.h() returns y.
package com.bramelio.plugin.core.b;

final class b {
    static final a y = new a();
}
